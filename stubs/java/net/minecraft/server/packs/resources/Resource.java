// Stand-in for Minecraft 1.20.1: a resource found in a pack.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds only a pack id string, where Minecraft's Resource holds the PackResources it came from and
 * asks that pack for its id.
 */
public class Resource {
    private final String packId;
    private final IoSupplier<InputStream> streamSupplier;

    public Resource(String packId, IoSupplier<InputStream> streamSupplier) {
        this.packId = packId;
        this.streamSupplier = streamSupplier;
    }

    public String sourcePackId() { return packId; }

    public InputStream m_215507_() throws IOException { return streamSupplier.get(); }
}
