// Stand-in for Minecraft 1.20.1: a texture made from an image in code.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    public DynamicTexture(NativeImage pixels) {
        super(pixels);
    }
}
