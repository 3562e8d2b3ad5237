// Stand-in for Minecraft 1.20.1: a plain cube model, each face culled by its side; cutout when its textures have holes.
package net.minecraft.client.resources.model;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.data.ModelData;

public class SimpleBakedModel implements BakedModel {
    /** The corners of each face, in Direction order, as x, y, z in block units. */
    private static final int[][] CORNERS = {
        {0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1},
        {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
        {1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0},
        {0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1},
        {0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1},
        {1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0}
    };

    private final Map<Direction, List<BakedQuad>> faces = new EnumMap<>(Direction.class);
    private final TextureAtlasSprite particle;
    private final ChunkRenderTypeSet renderTypes;

    private SimpleBakedModel(TextureAtlasSprite particle, ChunkRenderTypeSet renderTypes) {
        this.particle = particle;
        this.renderTypes = renderTypes;
    }

    /** A model with no quads, as air has. */
    public static SimpleBakedModel empty(TextureAtlasSprite particle) {
        return new SimpleBakedModel(particle, ChunkRenderTypeSet.of(RenderType.m_110451_()));
    }

    /** A cube with the side sprite around and the end sprite on top and bottom. */
    public static SimpleBakedModel cube(TextureAtlasSprite side, TextureAtlasSprite end) {
        // Any pixel below full alpha picks cutout, otherwise solid, never translucent; Minecraft
        // takes the layer from the model's render_type or from ItemBlockRenderTypes.
        boolean holes = hasHoles(side) || hasHoles(end);
        SimpleBakedModel model = new SimpleBakedModel(side,
                ChunkRenderTypeSet.of(holes ? RenderType.cutout() : RenderType.m_110451_()));
        for (Direction direction : Direction.values()) {
            TextureAtlasSprite sprite = direction == Direction.UP || direction == Direction.DOWN ? end : side;
            model.faces.put(direction, List.of(face(direction, sprite)));
        }
        return model;
    }

    private static boolean hasHoles(TextureAtlasSprite sprite) {
        for (int y = 0; y < sprite.m_245424_().m_245330_(); y++) {
            for (int x = 0; x < sprite.m_245424_().m_246492_(); x++) {
                if ((sprite.getPixelRGBA(0, x, y) >>> 24) != 0xFF) return true;
            }
        }
        return false;
    }

    private static BakedQuad face(Direction direction, TextureAtlasSprite sprite) {
        int[] corners = CORNERS[direction.ordinal()];
        float[] us = {sprite.m_118409_(), sprite.m_118409_(), sprite.m_118410_(), sprite.m_118410_()};
        float[] vs = {sprite.m_118411_(), sprite.m_118412_(), sprite.m_118412_(), sprite.m_118411_()};
        int normal = (direction.stepX * 127 & 0xFF) | (direction.stepY * 127 & 0xFF) << 8 | (direction.stepZ * 127 & 0xFF) << 16;
        int[] vertices = new int[32];
        for (int i = 0; i < 4; i++) {
            vertices[i * 8] = Float.floatToRawIntBits(corners[i * 3]);
            vertices[i * 8 + 1] = Float.floatToRawIntBits(corners[i * 3 + 1]);
            vertices[i * 8 + 2] = Float.floatToRawIntBits(corners[i * 3 + 2]);
            vertices[i * 8 + 3] = -1;
            vertices[i * 8 + 4] = Float.floatToRawIntBits(us[i]);
            vertices[i * 8 + 5] = Float.floatToRawIntBits(vs[i]);
            vertices[i * 8 + 7] = normal;
        }
        return new BakedQuad(vertices, -1, direction, sprite, true);
    }

    @Override
    public List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction side, RandomSource rand) {
        // Minecraft's SimpleBakedModel returns its unculled quads for a null side; this stub has
        // none.
        return side == null ? List.of() : faces.getOrDefault(side, List.of());
    }

    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data) { return renderTypes; }

    /**
     * These first three flags are fixed true here; Minecraft's SimpleBakedModel takes them from
     * the model JSON.
     */
    @Override public boolean m_7541_() { return true; }
    @Override public boolean m_7539_() { return true; }
    @Override public boolean m_7547_() { return true; }
    @Override public boolean m_7521_() { return false; }
    @Override public TextureAtlasSprite m_6160_() { return particle; }
    @Override public ItemOverrides m_7343_() { return ItemOverrides.f_111734_; }
    @Override public ItemTransforms m_7442_() { return ItemTransforms.f_111786_; }
}
