// Stand-in for Minecraft 1.20.1: textures by location; replacing one closes the old.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();
    private final Map<String, Integer> prefixCounts = new HashMap<>();

    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        int count = prefixCounts.merge(name, 1, Integer::sum);
        ResourceLocation location = new ResourceLocation("minecraft", "dynamic/" + name + "_" + count);
        m_118495_(location, texture);
        return location;
    }

    public void m_118495_(ResourceLocation location, AbstractTexture texture) {
        AbstractTexture old = byPath.put(location, texture);
        if (old != null && old != texture) old.close();
    }

    /** Drops the texture at the location and frees it. */
    public void m_118513_(ResourceLocation location) {
        AbstractTexture texture = byPath.remove(location);
        if (texture != null) texture.close();
    }

    /**
     * Null for an unknown location; Minecraft instead registers and returns a texture loaded from
     * that path.
     */
    @Nullable
    public AbstractTexture getTexture(ResourceLocation location) { return byPath.get(location); }
}
