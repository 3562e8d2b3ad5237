// Stand-in for Minecraft 1.20.1: a texture with an id; its pixels are held in memory in place of the GPU.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractTexture implements AutoCloseable {
    private static final Map<Integer, AbstractTexture> BY_ID = new HashMap<>();
    private static int nextId = 1;
    private final int id = nextId++;
    private final NativeImage pixels;

    protected AbstractTexture(NativeImage pixels) {
        this.pixels = pixels;
        BY_ID.put(id, this);
    }

    public static AbstractTexture byId(int id) {
        AbstractTexture texture = BY_ID.get(id);
        if (texture == null) throw new IllegalStateException("No texture " + id);
        return texture;
    }

    public int m_117963_() { return id; }

    public NativeImage getPixels() { return pixels; }

    /** Frees the texture and its pixels. */
    @Override
    public void close() {
        pixels.close();
        BY_ID.remove(id);
    }
}
