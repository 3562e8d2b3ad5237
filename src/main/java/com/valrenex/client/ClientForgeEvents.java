/*
 * Handles two client-side Forge-bus events. When a client-side level unloads, it empties the
 * dynamic texture cache, the recoloured sprite manager and the client palette cache. At the start
 * of each render tick, it drives the sprite manager through initialisation, pending uploads and
 * any requested renderer rebuild.
 */
package com.valrenex.client;

import com.valrenex.client.texture.DynamicTextureCache;
import com.valrenex.client.texture.RecoloredSpriteManager;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "valrenex", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientForgeEvents {

    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event) {
        if (event.getLevel().m_5776_()) { // client level
            // All three caches are cleared together, so no texture, sprite or palette entry from
            // the old level carries over to the next one.
            DynamicTextureCache.getInstance().clearAll();
            RecoloredSpriteManager.getInstance().clearAll();
            PaletteClientCache.clear();
        }
    }

    /**
     * At the start of each render tick, processes pending sprite uploads and
     * triggers a level renderer rebuild when one was requested.
     */
    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;

        RecoloredSpriteManager mgr = RecoloredSpriteManager.getInstance();
        // tryInit is called before processPendingUploads on every tick, so uploads always follow
        // that frame's initialisation attempt.
        mgr.tryInit();
        mgr.processPendingUploads();

        // The rebuild flag is consumed as it is read, so one request causes at most one rebuild.
        // The rebuild is skipped when the game has no level renderer.
        if (mgr.consumeNeedsRebuild()) {
            if (Minecraft.m_91087_().f_91060_ != null) {
                Minecraft.m_91087_().f_91060_.m_109818_();
            }
        }
    }
}
