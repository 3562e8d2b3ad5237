package com.valrenex.client.model;

import com.valrenex.block.RecoloredBlockProperties;
import com.valrenex.client.PaletteClientCache;
import com.valrenex.client.texture.RecoloredSpriteManager;
import com.valrenex.color.ColorMapping;
import com.valrenex.color.PaletteEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Single baked model used for ALL recolored block states.
 *
 * Rendering pipeline:
 *   1. Look up PaletteEntry for the state's palette index
 *   2. Get the original block's BakedModel
 *   3. Get the original block's quads (full fidelity — any model type)
 *   4. For each quad: compute UV remap from original sprite to atlas slot
 *   5. Return remapped quads
 */
@OnlyIn(Dist.CLIENT)
public class RecoloredBlockModel implements BakedModel {

    @Override
    public List<BakedQuad> m_213637_(
            @Nullable BlockState state,
            @Nullable Direction side,
            RandomSource rand) {
        // Delegates to the five-argument form with empty model data and no render type.
        return getQuads(state, side, rand, ModelData.EMPTY, null);
    }

    @Override
    public List<BakedQuad> getQuads(
            @Nullable BlockState state,
            @Nullable Direction side,
            RandomSource rand,
            ModelData extraData,
            @Nullable RenderType renderType) {

        if (state == null) return Collections.emptyList();

        // Get palette index from state property
        int paletteIdx;
        try {
            // A state without the PALETTE property throws here; such states render nothing.
            paletteIdx = state.m_61143_(RecoloredBlockProperties.PALETTE);
        } catch (Exception e) {
            return Collections.emptyList();
        }

        PaletteEntry entry = PaletteClientCache.get(paletteIdx);
        // An index with no cached entry renders nothing, not the original block.
        if (entry == null) return Collections.emptyList();

        ResourceLocation origBlockId = entry.originalBlockId();
        ColorMapping mapping = entry.colorMapping();

        // Reconstruct the original block's full state for correct model lookup
        BlockState origState = reconstructStateForRendering(origBlockId, state);
        if (origState == null) return Collections.emptyList();

        // Get original model
        BakedModel origModel = Minecraft.m_91087_().m_91289_()
                .m_110910_(origState);

        // Get original quads — full fidelity regardless of model type, for the requested render
        // type and with the model data passed on
        List<BakedQuad> origQuads = origModel.getQuads(origState, side, rand, extraData, renderType);

        // If no mapping, return original quads unchanged
        if (mapping == null || mapping.isEmpty()) {
            // The original list is returned as-is without a copy.
            return origQuads;
        }

        RecoloredSpriteManager spriteManager = RecoloredSpriteManager.getInstance();
        if (!spriteManager.isInitialized()) return origQuads;

        // Get the full atlas sprite to apply final UVs to
        TextureAtlasSprite slotAtlasSprite = spriteManager.getAtlasSprite();
        if (slotAtlasSprite == null) return origQuads;

        // Remap each quad's UVs to the slot in our atlas
        List<BakedQuad> result = new ArrayList<>(origQuads.size());
        // Each quad is mapped by its own sprite, so faces using different textures get different
        // slots.
        for (BakedQuad quad : origQuads) {
            TextureAtlasSprite origSprite = quad.m_173410_();
            ResourceLocation origTexLoc = origSprite.m_245424_().m_246162_();

            // Find slot for this texture + mapping
            int slotIndex = spriteManager.getSlotIndex(origTexLoc, mapping);
            // Until a slot exists, this quad keeps its original texture. A later call, once a slot
            // is found, returns the remapped quad.
            if (slotIndex < 0) {
                // Not in atlas yet — request it and return original for now
                spriteManager.requestUpload(origTexLoc, mapping, null);
                result.add(quad);
                continue;
            }

            // remapQuad reads these as [u0, v0, u1, v1].
            float[] slotUVs = spriteManager.getSlotUVs(slotIndex);
            result.add(remapQuad(quad, origSprite, slotUVs, slotAtlasSprite));
        }
        return result;
    }

    /**
     * Remap a quad's UV coordinates from the original sprite to the slot in our atlas.
     *
     * The quad's UVs lie within the original sprite's bounds in the block atlas;
     * they are re-normalized to the slot bounds.
     *
     * BakedQuad vertex data (8 ints per vertex):
     *   [0-2] position x,y,z
     *   [3]   color
     *   [4]   u (float packed as int)
     *   [5]   v (float packed as int)
     *   [6]   lightmap
     *   [7]   normal
     */
    private BakedQuad remapQuad(BakedQuad original,
                                 TextureAtlasSprite fromSprite,
                                 float[] toUVs,
                                 TextureAtlasSprite atlasSprite) {
        // The copy keeps the original model's vertex data unchanged, since this array is written
        // below.
        int[] vertices = original.m_111303_().clone();

        float fromU0 = fromSprite.m_118409_();
        float fromV0 = fromSprite.m_118411_();
        float fromURange = fromSprite.m_118410_() - fromU0;
        float fromVRange = fromSprite.m_118412_() - fromV0;

        float toU0 = toUVs[0], toV0 = toUVs[1];
        float toURange = toUVs[2] - toU0;
        float toVRange = toUVs[3] - toV0;

        // Four vertices at a stride of 8 ints, so the array must hold at least 32.
        for (int i = 0; i < 4; i++) {
            int offset = i * 8;
            float u = Float.intBitsToFloat(vertices[offset + 4]);
            float v = Float.intBitsToFloat(vertices[offset + 5]);

            // Normalize within original sprite
            float uNorm = fromURange != 0 ? (u - fromU0) / fromURange : 0f;
            float vNorm = fromVRange != 0 ? (v - fromV0) / fromVRange : 0f;

            // Re-map to slot
            float newU = toU0 + uNorm * toURange;
            float newV = toV0 + vNorm * toVRange;

            // Raw bits are written back because the vertex array stores floats as ints.
            vertices[offset + 4] = Float.floatToRawIntBits(newU);
            vertices[offset + 5] = Float.floatToRawIntBits(newV);
        }

        // The other fields are carried over from the original quad. The sprite is replaced with
        // the slot atlas sprite, since the new UVs point into that atlas.
        return new BakedQuad(vertices,
                original.m_111305_(),
                original.m_111306_(),
                atlasSprite,
                original.m_111307_());
    }

    /**
     * Reconstruct a BlockState of the original block with properties from
     * our recolored block state. Returns null if the original block is not registered.
     */
    @Nullable
    private BlockState reconstructStateForRendering(ResourceLocation origBlockId,
                                                     @Nullable BlockState placedState) {
        Block origBlock = ForgeRegistries.BLOCKS.getValue(origBlockId);
        if (origBlock == null) return null;

        BlockState origState = origBlock.m_49966_();
        if (placedState == null) return origState;

        // Copy all properties that exist on both the placed state and the original block state
        for (Property<?> prop : placedState.m_61147_()) {
            // PALETTE exists only on the recoloured block and is never copied.
            if (prop == RecoloredBlockProperties.PALETTE) continue;
            // Properties the original block lacks are skipped; properties it has but the placed
            // state lacks keep their defaults.
            if (origState.m_61138_(prop)) {
                origState = copyProperty(origState, placedState, prop);
            }
        }
        return origState;
    }

    @SuppressWarnings("unchecked")
    private <T extends Comparable<T>> BlockState copyProperty(
            BlockState target, BlockState source, Property<T> property) {
        // This generic helper lets the wildcard Property carry a matching value type.
        return target.m_61124_(property, source.m_61143_(property));
    }

    @Override public boolean m_7541_()          { return true; }
    @Override public boolean m_7539_()          { return true; }
    @Override public boolean m_7547_()          { return true; }
    @Override public boolean m_7521_()          { return false; }

    /**
     * This is always the stone sprite from the InventoryMenu.f_39692_ atlas, whatever the palette
     * entry.
     */
    @SuppressWarnings("deprecation")
    @Override
    public TextureAtlasSprite m_6160_() {
        // Particle icon — return stone as fallback
        return Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_)
                .apply(new ResourceLocation("minecraft", "block/stone"));
    }

    @Override
    public TextureAtlasSprite getParticleIcon(ModelData data) {
        return m_6160_();
    }

    @Override public ItemOverrides m_7343_() { return ItemOverrides.f_111734_; }
    @Override public ItemTransforms m_7442_() { return ItemTransforms.f_111786_; }

    /**
     * Delegate render type selection to the original block's model,
     * falling back to solid.
     */
    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state,
                                              RandomSource rand,
                                              ModelData data) {
        // Any exception here, including a missing PALETTE property, falls through to the fallback
        // below.
        try {
            int idx = state.m_61143_(RecoloredBlockProperties.PALETTE);
            PaletteEntry entry = PaletteClientCache.get(idx);
            if (entry != null) {
                Block block = ForgeRegistries.BLOCKS.getValue(entry.originalBlockId());
                if (block != null) {
                    // This uses the original block's default state, not the reconstructed one, so
                    // the copied properties do not affect the render types.
                    BlockState origState = block.m_49966_();
                    BakedModel origModel = Minecraft.m_91087_()
                            .m_91289_().m_110910_(origState);
                    return origModel.getRenderTypes(origState, rand, ModelData.EMPTY);
                }
            }
        } catch (Exception ignored) {}
        return ChunkRenderTypeSet.of(RenderType.m_110451_());
    }
}
