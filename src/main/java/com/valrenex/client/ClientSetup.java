/*
 * Registers client mod-bus hooks that tie the recoloured blocks into resource loading. A generated
 * client resource pack is offered at the top of the pack list. The baked block models of the six
 * recoloured shapes are swapped for one shared RecoloredBlockModel. Every resource reload flags
 * the sprite manager for re-initialisation, which the render tick handler's tryInit call then gets
 * a chance to perform.
 */
package com.valrenex.client;

import com.valrenex.client.model.RecoloredBlockModel;
import com.valrenex.client.pack.GeneratedPackResources;
import com.valrenex.client.texture.RecoloredSpriteManager;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "valrenex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    /**
     * Model paths matched within the valrenex namespace; a recoloured block whose path is missing
     * here keeps its ordinary baked model.
     */
    private static final Set<String> RECOLORED_BLOCKS = Set.of(
        "recolored_block", "recolored_slab", "recolored_stair",
        "recolored_wall", "recolored_fence", "recolored_pane"
    );

    /**
     * Adds the generated resource pack as a required pack at the top of the
     * list. Only CLIENT_RESOURCES is handled.
     */
    @SubscribeEvent
    public static void onAddPackFinders(AddPackFindersEvent event) {
        if (event.getPackType() == PackType.CLIENT_RESOURCES) {
            event.addRepositorySource(consumer -> {
                // The pack is marked required and placed at the top, and its contents come from
                // GeneratedPackResources, built from the pack id.
                Pack pack = Pack.m_245429_("bbc_generated", Component.m_237113_("BBC Generated"), true,
                    s -> new GeneratedPackResources(s), PackType.CLIENT_RESOURCES, Pack.Position.TOP,
                    PackSource.f_10528_);
                // A null pack is not passed to the consumer, so nothing is added in that case.
                if (pack != null) {
                    consumer.accept(pack);
                }
            });
        }
    }

    @SubscribeEvent
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        // A single model instance is shared by every matching entry.
        RecoloredBlockModel customModel = new RecoloredBlockModel();
        Map<ResourceLocation, BakedModel> models = event.getModels();
        // Swap in the custom model for the non-inventory variants of our blocks
        for (Map.Entry<ResourceLocation, BakedModel> entry : models.entrySet()) {
            // Only ModelResourceLocation keys carry a variant. Entries with the inventory variant
            // keep their normal model, so only placed-block variants are replaced.
            if (entry.getKey() instanceof ModelResourceLocation mrl) {
                if ("valrenex".equals(mrl.m_135827_())
                        && RECOLORED_BLOCKS.contains(mrl.m_135815_())
                        && !"inventory".equals(mrl.m_119448_())) {
                    // setValue changes the map in place without adding or removing keys, so the
                    // iteration over entrySet is not disturbed.
                    entry.setValue(customModel);
                }
            }
        }
    }

    /**
     * Marks the sprite manager as needing re-init after every resource reload.
     */
    @SubscribeEvent
    public static void onRegisterReloadListeners(
            RegisterClientReloadListenersEvent event) {
        // The listener only sets a flag; no sprite work runs during the reload itself.
        event.registerReloadListener(
            (ResourceManagerReloadListener) resourceManager ->
                RecoloredSpriteManager.getInstance().markNeedsReInit());
    }
}
