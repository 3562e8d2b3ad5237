// Stand-in for Minecraft 1.20.1: an image of ABGR pixels in memory, unusable once closed.
package com.mojang.blaze3d.platform;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.texture.AbstractTexture;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    /**
     * useCalloc is ignored and the pixels always start zeroed, whereas Minecraft leaves them
     * uninitialised when it is false.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage m_85058_(InputStream in) throws IOException {
        try (in) {
            BufferedImage read = ImageIO.read(in);
            if (read == null) throw new IOException("Could not load image: not a PNG");
            NativeImage image = new NativeImage(read.getWidth(), read.getHeight(), false);
            for (int y = 0; y < image.height; y++) {
                for (int x = 0; x < image.width; x++) {
                    int argb = read.getRGB(x, y);
                    image.pixels[y * image.width + x] = (argb & 0xFF00FF00) | ((argb & 0xFF) << 16) | ((argb >> 16) & 0xFF);
                }
            }
            return image;
        }
    }

    public int m_84982_() { return width; }

    public int m_85084_() { return height; }

    public int m_84985_(int x, int y) { return pixels()[index(x, y)]; }

    public void m_84988_(int x, int y, int abgr) { pixels()[index(x, y)] = abgr; }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            throw new IllegalArgumentException(String.format("(%s, %s) outside of image bounds (%s, %s)", x, y, width, height));
        }
        return y * width + x;
    }

    private int[] pixels() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        return pixels;
    }

    public boolean isClosed() { return pixels == null; }

    /** Copies a region of this image into the texture bound with RenderSystem.bindTexture, at the offset. */
    public void m_85013_(int level, int xOffset, int yOffset, int unpackSkipPixels, int unpackSkipRows,
                         int width, int height, boolean blur, boolean clamp, boolean mipmap, boolean autoClose) {
        // Copies into the bound texture's in-memory image at once and ignores level, blur, clamp
        // and mipmap, whereas Minecraft's upload also sets filtering and wrapping on the texture.
        NativeImage target = AbstractTexture.byId(RenderSystem.getBoundTexture()).getPixels();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                target.m_84988_(xOffset + x, yOffset + y, m_84985_(unpackSkipPixels + x, unpackSkipRows + y));
            }
        }
        if (autoClose) close();
    }

    @Override
    public void close() { pixels = null; }
}
