/*
 * Checks client rendering of recoloured blocks. Saving a palette and drawing a frame stitches a
 * generated area into the block atlas. A recoloured model reuses the source block's quads but
 * remaps their UVs into an uploaded slot of that area, whose pixels are the source texture with
 * the mapping applied. Further tests cover empty mappings, unknown palettes, render types,
 * per-render-type quads, least-recently-used slot reuse, resets on reload and on leaving, and the
 * dynamic texture cache. Every test boots through joinAndSave or TestHost.boot, which sets the
 * shared minecraft field.
 */
package com.valrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.NativeImage;
import com.valrenex.block.BlockShapeCategory;
import com.valrenex.block.RecoloredBlockProperties;
import com.valrenex.client.PaletteClientCache;
import com.valrenex.client.texture.DynamicTextureCache;
import com.valrenex.client.texture.RecoloredSpriteManager;
import com.valrenex.color.ColorExtractor;
import com.valrenex.color.ColorMapping;
import com.valrenex.init.ModBlocks;
import com.valrenex.init.ModItems;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;

class RenderingTest {
    /**
     * ARGB mapping shared by most tests: 0xFF808080 to red and 0xFF606060 to green.
     */
    private static final Map<Integer, Integer> TWO = Map.of(0xFF808080, 0xFFFF0000, 0xFF606060, 0xFF00FF00);
    /**
     * Stone's sprite id, used as the texture key for slot lookups and cache lookups.
     */
    private static final ResourceLocation STONE = new ResourceLocation("minecraft", "block/stone");
    /**
     * Fixed seed, so repeated model calls can be compared.
     */
    private static final RandomSource RANDOM = RandomSource.m_216335_(1);

    private static Minecraft minecraft;

    /**
     * The save after joining fills palette 0 with a FULL_BLOCK mapping. One frame is then drawn so
     * the atlas area exists before the test looks.
     */
    private static ServerPlayer joinAndSave(String block, Map<Integer, Integer> colors) throws Exception {
        minecraft = TestHost.boot();
        ServerPlayer player = TestHost.join();
        player.m_150109_().m_6836_(0, new ItemStack(ModItems.COLOR_PALETTE.get()));
        TestHost.save(block, BlockShapeCategory.FULL_BLOCK, colors);
        minecraft.runFrame();
        return player;
    }

    /**
     * Default state of the full recoloured block with the given palette index.
     */
    private static BlockState recoloured(int palette) {
        return ModBlocks.RECOLORED_BLOCK.get().m_49966_().m_61124_(RecoloredBlockProperties.PALETTE, palette);
    }

    private static TextureAtlas atlas() {
        return minecraft.m_91304_().m_119428_(InventoryMenu.f_39692_);
    }

    @Test
    void theGeneratedAreaIsStitchedAndFoundOnTheNextFrame() throws Exception {
        joinAndSave("minecraft:stone", TWO);
        // The area must be in the block atlas under its own id, have 256 from m_246492_, and be
        // opaque white at (200, 100). It must also be the same sprite object that the manager
        // hands out.
        TextureAtlasSprite area = atlas().m_118316_(RecoloredSpriteManager.ATLAS_SPRITE_LOC);
        assertEquals(RecoloredSpriteManager.ATLAS_SPRITE_LOC, area.m_245424_().m_246162_());
        assertEquals(256, area.m_245424_().m_246492_());
        assertEquals(0xFFFFFFFF, area.getPixelRGBA(0, 200, 100));
        assertSame(area, RecoloredSpriteManager.getInstance().getAtlasSprite());

        ResourceLocation stair = new ResourceLocation("valrenex", "recolored_stair");
        // State 77 is an arbitrary stair variant. Its model must be a RecoloredBlockModel,
        // different from the stair's inventory model and from vanilla oak stairs' model.
        BakedModel custom = minecraft.m_91304_().getModel(new ModelResourceLocation(stair,
                ModBlocks.RECOLORED_STAIR.get().getStateDefinition().getPossibleStates().get(77).variant()));
        assertEquals("RecoloredBlockModel", custom.getClass().getSimpleName());
        assertNotEquals(custom, minecraft.m_91304_().getModel(new ModelResourceLocation(stair, "inventory")));
        assertNotEquals(custom, minecraft.m_91289_().m_110910_(TestHost.block("minecraft:oak_stairs").m_49966_()));
    }

    @Test
    void aRecolouredBlockDrawsStoneQuadsThroughAnUploadedSlot() throws Exception {
        joinAndSave("minecraft:stone", TWO);
        BakedModel model = minecraft.m_91289_().m_110910_(recoloured(0));
        BlockState stone = TestHost.block("minecraft:stone").m_49966_();
        List<BakedQuad> stoneQuads = minecraft.m_91289_().m_110910_(stone).m_213637_(stone, Direction.NORTH, RANDOM);
        // Right after the first frame, the model returns stone's quads unchanged. After two more
        // frames the same call returns quads remapped into the slot.
        assertEquals(stoneQuads, model.m_213637_(recoloured(0), Direction.NORTH, RANDOM));

        // The two frames must raise allChangedCount by exactly one.
        int rebuilds = minecraft.f_91060_.allChangedCount;
        minecraft.runFrame();
        minecraft.runFrame();
        assertEquals(rebuilds + 1, minecraft.f_91060_.allChangedCount);

        TextureAtlasSprite area = RecoloredSpriteManager.getInstance().getAtlasSprite();
        NativeImage texture = NativeImage.m_85058_(minecraft.m_91098_().m_215593_(
                new ResourceLocation("minecraft", "textures/block/stone.png")).m_215507_());
        // The source texture is sampled at (2x, 2y) for each of the slot's 16 by 16 pixels.
        // Colours outside the mapping keep their value, and pixel reads come back in ABGR order,
        // hence the conversions.
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                int argb = ColorExtractor.abgrToArgb(texture.m_84985_(2 * x, 2 * y));
                assertEquals(ColorExtractor.argbToAbgr(TWO.getOrDefault(argb, argb)),
                        atlas().getPixels().m_84985_(area.getX() + x, area.getY() + y));
            }
        }

        // Each vertex is 8 ints, with ints 4 and 5 holding u and v. A vertex at the original
        // sprite's low u edge must move to slot[0], any other to slot[2]. v must fall between
        // slot[1] and slot[3], and int 0 is copied unchanged.
        float[] slot = RecoloredSpriteManager.getInstance().getSlotUVs(0);
        BakedQuad quad = model.m_213637_(recoloured(0), Direction.NORTH, RANDOM).get(0);
        BakedQuad original = stoneQuads.get(0);
        for (int i = 0; i < 4; i++) {
            float u = Float.intBitsToFloat(quad.m_111303_()[i * 8 + 4]);
            float v = Float.intBitsToFloat(quad.m_111303_()[i * 8 + 5]);
            boolean low = Float.intBitsToFloat(original.m_111303_()[i * 8 + 4]) == original.m_173410_().m_118409_();
            assertEquals(low ? slot[0] : slot[2], u, 1e-6);
            assertTrue(v >= slot[1] && v <= slot[3]);
            assertEquals(original.m_111303_()[i * 8], quad.m_111303_()[i * 8]);
        }
        // The remapped quad must point at the generated area, not at stone's sprite.
        assertSame(area, quad.m_173410_());
    }

    @Test
    void emptyMappingsUnknownSlotsAndRenderTypes() throws Exception {
        // An empty mapping gives stone's quads unchanged, and palette 3, which was never saved,
        // gives no quads at all.
        joinAndSave("minecraft:stone", Map.of());
        BlockState stone = TestHost.block("minecraft:stone").m_49966_();
        assertEquals(minecraft.m_91289_().m_110910_(stone).m_213637_(stone, Direction.UP, RANDOM),
                minecraft.m_91289_().m_110910_(recoloured(0)).m_213637_(recoloured(0), Direction.UP, RANDOM));
        assertTrue(minecraft.m_91289_().m_110910_(recoloured(3)).m_213637_(recoloured(3), Direction.UP, RANDOM).isEmpty());

        // Saving glass pane fills palette 1. Render types follow each palette's source block, so
        // palette 0 (stone) gets m_110451_ and palette 1 gets cutout.
        TestHost.save("minecraft:glass_pane", BlockShapeCategory.PANE, TWO);
        BakedModel model = minecraft.m_91289_().m_110910_(recoloured(1));
        assertEquals(List.of(RenderType.m_110451_()), model.getRenderTypes(recoloured(0), RANDOM, ModelData.EMPTY).asList());
        assertEquals(List.of(RenderType.cutout()), model.getRenderTypes(recoloured(1), RANDOM, ModelData.EMPTY).asList());
    }

    @Test
    void quadsAreAskedOfTheOriginalForTheRenderTypeBeingDrawn() throws Exception {
        minecraft = TestHost.boot();
        // Wraps every glass pane model so that quads come out only for cutout. The reload makes
        // the new listener take effect.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(EventPriority.NORMAL, false,
                ModelEvent.ModifyBakingResult.class, event -> event.getModels().replaceAll((location, model) ->
                        location.toString().startsWith("minecraft:glass_pane") ? new CutoutQuadsOnly(model) : model));
        minecraft.reloadResources();
        joinAndSave("minecraft:glass_pane", TWO);
        BakedModel model = minecraft.m_91289_().m_110910_(recoloured(0));
        // The recoloured model must pass the requested render type on to the source model. The
        // other type therefore gets nothing, and cutout gets the single up-face quad.
        assertTrue(model.getQuads(recoloured(0), Direction.UP, RANDOM, ModelData.EMPTY, RenderType.m_110451_()).isEmpty());
        assertEquals(1, model.getQuads(recoloured(0), Direction.UP, RANDOM, ModelData.EMPTY, RenderType.cutout()).size());
    }

    /** A model that hands out its quads only for the render type they belong to, as multi-layer models do. */
    private record CutoutQuadsOnly(BakedModel model) implements BakedModel {
        /**
         * A null type is treated like cutout, so callers that give no render type still get quads.
         */
        @Override
        public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType type) {
            return type == null || type == RenderType.cutout() ? model.m_213637_(state, side, rand) : List.of();
        }

        @Override
        public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource rand) {
            return model.m_213637_(state, side, rand);
        }

        @Override
        public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data) {
            return model.getRenderTypes(state, rand, data);
        }

        /**
         * Fixed flag values. m_6160_ comes from the wrapped model, while m_7343_ and m_7442_
         * return the f_111734_ and f_111786_ constants.
         */
        @Override public boolean m_7541_() { return true; }
        @Override public boolean m_7539_() { return true; }
        @Override public boolean m_7547_() { return true; }
        @Override public boolean m_7521_() { return false; }
        @Override public TextureAtlasSprite m_6160_() { return model.m_6160_(); }
        @Override public ItemOverrides m_7343_() { return ItemOverrides.f_111734_; }
        @Override public ItemTransforms m_7442_() { return ItemTransforms.f_111786_; }
    }

    @Test
    void theLeastRecentlyUsedSlotIsReused() throws Exception {
        ServerPlayer player = joinAndSave("minecraft:stone", TWO);
        RecoloredSpriteManager sprites = RecoloredSpriteManager.getInstance();
        // 257 uploads of distinct single-entry mappings, with a frame and a server tick after
        // every 32. No frame follows the 257th upload until the lookups below begin.
        for (int i = 0; i < 257; i++) {
            sprites.requestUpload(STONE, new ColorMapping(Map.of(1, i)), null);
            if (i % 32 == 31) {
                minecraft.runFrame();
                player.f_8924_.tick();
            }
        }
        // The first mapping is looked up before the frame that processes the 257th upload.
        // Afterwards slot 0 keeps it, slot 1's mapping is gone and slot 2 is untouched, so the
        // slot reused is the least recently used one, not simply the oldest.
        assertEquals(0, sprites.getSlotIndex(STONE, new ColorMapping(Map.of(1, 0))));
        minecraft.runFrame();
        assertEquals(1, sprites.getSlotIndex(STONE, new ColorMapping(Map.of(1, 256))));
        assertEquals(-1, sprites.getSlotIndex(STONE, new ColorMapping(Map.of(1, 1))));
        assertEquals(2, sprites.getSlotIndex(STONE, new ColorMapping(Map.of(1, 2))));
    }

    @Test
    void reloadsReinitialiseAndLeavingClearsTheCaches() throws Exception {
        joinAndSave("minecraft:stone", TWO);
        // Created before the reload and the leave, so that leaving can be checked to unregister
        // it.
        ResourceLocation cached = DynamicTextureCache.getInstance().getOrCreate(STONE, new ColorMapping(TWO));

        // A resource reload resets the sprite manager until the next frame initialises it again.
        minecraft.reloadResources();
        assertFalse(RecoloredSpriteManager.getInstance().isInitialized());
        minecraft.runFrame();
        assertTrue(RecoloredSpriteManager.getInstance().isInitialized());

        // The upload gives leaving a slot to clear. Leaving must also empty the client palette
        // cache and unregister the cached texture.
        RecoloredSpriteManager.getInstance().ensureUploaded(STONE, new ColorMapping(TWO));
        minecraft.leaveWorld();
        assertNull(PaletteClientCache.get(0));
        assertEquals(-1, RecoloredSpriteManager.getInstance().getSlotIndex(STONE, new ColorMapping(TWO)));
        assertNull(minecraft.m_91097_().getTexture(cached));
    }

    @Test
    void dynamicTexturesAreCachedPerTextureAndMapping() throws Exception {
        ServerPlayer player = joinAndSave("minecraft:stone", TWO);
        DynamicTextureCache cache = DynamicTextureCache.getInstance();
        // The same texture with an equal mapping returns the same id, and pixel (0, 0) comes out
        // as the mapped red. A texture that cannot be found gives null.
        ResourceLocation first = cache.getOrCreate(STONE, new ColorMapping(TWO));
        assertEquals(first, cache.getOrCreate(STONE, new ColorMapping(TWO)));
        assertEquals(ColorExtractor.argbToAbgr(0xFFFF0000), minecraft.m_91097_().getTexture(first).getPixels().m_84985_(0, 0));
        assertNull(cache.getOrCreate(new ResourceLocation("minecraft", "block/missing"), new ColorMapping(TWO)));

        player.f_8924_.tick();
        // With 511 more distinct mappings the cache holds 512 entries and the first texture is
        // still open. One more entry evicts the first texture, which is unregistered, so asking
        // for it again yields a new id.
        for (int i = 0; i < 511; i++) cache.getOrCreate(STONE, new ColorMapping(Map.of(1, i)));
        assertFalse(minecraft.m_91097_().getTexture(first).getPixels().isClosed());
        cache.getOrCreate(STONE, new ColorMapping(Map.of(2, 3)));
        assertNull(minecraft.m_91097_().getTexture(first));
        assertNotEquals(first, cache.getOrCreate(STONE, new ColorMapping(TWO)));
    }
}
