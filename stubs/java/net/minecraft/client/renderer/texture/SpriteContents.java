// Stand-in for Minecraft 1.20.1: a sprite's name and its one frame of pixels.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.resources.ResourceLocation;

public class SpriteContents {
    private final ResourceLocation name;
    final NativeImage image;

    public SpriteContents(ResourceLocation name, NativeImage image) {
        this.name = name;
        this.image = image;
    }

    public ResourceLocation m_246162_() { return name; }

    public int m_246492_() { return image.m_84982_(); }

    public int m_245330_() { return image.m_85084_(); }
}
