// Stand-in for Minecraft 1.20.1: a texture made from an image in code; closing it closes the image.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
    }

    @Override
    public NativeImage getPixels() { return pixels; }

    @Override
    public void close() {
        pixels.close();
        super.close();
    }
}
