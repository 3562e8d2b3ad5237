// Stand-in for Minecraft 1.20.1: stitches the block atlas and bakes a model for every block state and item on reload.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.ForgeRegistries;

public class ModelManager {
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
    private Map<ResourceLocation, BakedModel> models = Map.of();
    private BakedModel missingModel;

    public TextureAtlas m_119428_(ResourceLocation location) { return atlases.get(location); }

    public BakedModel getModel(ModelResourceLocation location) { return models.getOrDefault(location, missingModel); }

    public BakedModel getMissingModel() { return missingModel; }

    public void reload(ResourceManager resources, TextureManager textures, IEventBus modBus) {
        TextureAtlas atlas = TextureAtlas.stitch(InventoryMenu.f_39692_, resources);
        textures.m_118495_(InventoryMenu.f_39692_, atlas);
        atlases.put(InventoryMenu.f_39692_, atlas);
        TextureAtlasSprite missing = atlas.m_118316_(TextureAtlas.MISSING);
        missingModel = SimpleBakedModel.cube(missing, missing);

        Map<ResourceLocation, BakedModel> baked = new HashMap<>();
        for (Block block : ForgeRegistries.BLOCKS.getValues()) {
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
            // No model or blockstate JSON is read: each block becomes a cube from block/<path>,
            // with block/<path>_top on the ends when that sprite exists, where Minecraft bakes its
            // JSON models.
            TextureAtlasSprite side = atlas.m_118316_(new ResourceLocation(id.m_135827_(), "block/" + id.m_135815_()));
            TextureAtlasSprite top = atlas.m_118316_(new ResourceLocation(id.m_135827_(), "block/" + id.m_135815_() + "_top"));
            BakedModel model = block.m_7514_(block.m_49966_()) == RenderShape.INVISIBLE ? SimpleBakedModel.empty(missing)
                    : SimpleBakedModel.cube(side, top == missing ? side : top);
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                baked.put(new ModelResourceLocation(id, state.variant()), model);
            }
        }
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            TextureAtlasSprite sprite = atlas.m_118316_(new ResourceLocation(id.m_135827_(), "item/" + id.m_135815_()));
            baked.put(new ModelResourceLocation(id, "inventory"), SimpleBakedModel.cube(sprite, sprite));
        }
        // Forge's event also carries the ModelBakery; only the map is passed here.
        modBus.post(new ModelEvent.ModifyBakingResult(baked));
        models = baked;
    }
}
