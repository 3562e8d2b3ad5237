// Stand-in for Minecraft 1.20.1: render state calls, recorded; textures live in memory, not on a GPU.
package com.mojang.blaze3d.systems;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    private static int boundTexture;
    private static final Map<Integer, ResourceLocation> shaderTextures = new HashMap<>();
    private static final Map<Integer, Integer> texParameters = new HashMap<>();

    public static void bindTexture(int id) { boundTexture = id; }

    public static int getBoundTexture() { return boundTexture; }

    public static void setShaderTexture(int unit, ResourceLocation texture) { shaderTextures.put(unit, texture); }

    public static ResourceLocation getShaderTexture(int unit) { return shaderTextures.get(unit); }

    /**
     * Kept per name only, ignoring target and bound texture, unlike OpenGL's per-texture
     * parameters.
     */
    public static void texParameter(int target, int name, int value) { texParameters.put(name, value); }

    public static Integer getTexParameter(int name) { return texParameters.get(name); }
}
