package com.valrenex.color;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Extracts textures and unique colors from block models.
 */
@OnlyIn(Dist.CLIENT)
public class ColorExtractor {

    /**
     * Extracts all unique texture images / colors for a block model.
     * Returns a map of texture ResourceLocation -> NativeImage for each distinct texture.
     */
    public static Map<ResourceLocation, NativeImage> extractTextures(BlockState state) {
        BakedModel model = Minecraft.m_91087_().m_91289_().m_110910_(state);
        Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();

        RandomSource random = RandomSource.m_216335_(42L);

        // Collect quads from all faces
        for (Direction dir : Direction.values()) {
            List<BakedQuad> quads = model.m_213637_(state, dir, random);
            for (BakedQuad quad : quads) {
                TextureAtlasSprite sprite = quad.m_173410_();
                ResourceLocation texLoc = sprite.m_245424_().m_246162_();
                sprites.putIfAbsent(texLoc, sprite);
            }
        }

        // Also collect from null direction (uncull quads)
        List<BakedQuad> uncullQuads = model.m_213637_(state, null, random);
        for (BakedQuad quad : uncullQuads) {
            TextureAtlasSprite sprite = quad.m_173410_();
            sprites.putIfAbsent(sprite.m_245424_().m_246162_(), sprite);
        }

        // Convert sprites to NativeImages
        Map<ResourceLocation, NativeImage> result = new LinkedHashMap<>();
        ResourceManager rm = Minecraft.m_91087_().m_91098_();

        for (Map.Entry<ResourceLocation, TextureAtlasSprite> entry : sprites.entrySet()) {
            ResourceLocation texLoc = entry.getKey();
            // Try to load the raw PNG from resources
            ResourceLocation pngLoc = new ResourceLocation(texLoc.m_135827_(),
                    "textures/" + texLoc.m_135815_() + ".png");
            try {
                Resource resource = rm.m_215593_(pngLoc);
                try (InputStream in = resource.m_215507_()) {
                    NativeImage image = NativeImage.m_85058_(in);
                    result.put(texLoc, image);
                }
            } catch (Exception e) {
                // Fallback: extract from the sprite contents
                result.put(texLoc, extractFromSprite(entry.getValue()));
            }
        }

        return result;
    }

    private static NativeImage extractFromSprite(TextureAtlasSprite sprite) {
        int w = sprite.m_245424_().m_246492_();
        int h = sprite.m_245424_().m_245330_();
        NativeImage img = new NativeImage(w, h, false);
        // Copy the pixels of the sprite's first frame
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int pixel = sprite.getPixelRGBA(0, x, y);
                img.m_84988_(x, y, pixel);
            }
        }
        return img;
    }

    /**
     * Get all unique ARGB colors from a NativeImage.
     * Preserves the order of first occurrence.
     */
    public static List<Integer> getUniqueColors(NativeImage image) {
        Set<Integer> colors = new LinkedHashSet<>();
        for (int y = 0; y < image.m_85084_(); y++) {
            for (int x = 0; x < image.m_84982_(); x++) {
                int abgr = image.m_84985_(x, y);
                // NativeImage stores in ABGR format; convert to ARGB
                int argb = abgrToArgb(abgr);
                int alpha = (argb >> 24) & 0xFF;
                if (alpha > 0) { // Skip fully transparent pixels
                    colors.add(argb);
                }
            }
        }
        return new ArrayList<>(colors);
    }

    public static int abgrToArgb(int abgr) {
        int a = (abgr >> 24) & 0xFF;
        int b = (abgr >> 16) & 0xFF;
        int g = (abgr >> 8) & 0xFF;
        int r = abgr & 0xFF;
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public static int argbToAbgr(int argb) {
        int a = (argb >> 24) & 0xFF;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        return (a << 24) | (b << 16) | (g << 8) | r;
    }
}
