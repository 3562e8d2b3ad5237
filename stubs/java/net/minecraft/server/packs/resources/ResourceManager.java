// Stand-in for Minecraft 1.20.1: client resources over packs, the top pack first.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

/**
 * A plain class over client packs here; in Minecraft ResourceManager is an interface.
 */
public class ResourceManager {
    private final List<PackResources> packs;

    public ResourceManager(List<PackResources> topFirst) {
        this.packs = topFirst;
    }

    /**
     * Gives null when no pack has it; Minecraft's getResource gives an empty Optional.
     */
    @Nullable
    public Resource getResource(ResourceLocation location) {
        for (PackResources pack : packs) {
            IoSupplier<InputStream> stream = pack.m_214146_(PackType.CLIENT_RESOURCES, location);
            if (stream != null) return new Resource(pack.m_5542_(), stream);
        }
        return null;
    }

    public Resource m_215593_(ResourceLocation location) throws FileNotFoundException {
        Resource resource = getResource(location);
        if (resource == null) throw new FileNotFoundException(location.toString());
        return resource;
    }

    /** Every pack's copy of the resource, the bottom pack first. */
    public List<Resource> getResourceStack(ResourceLocation location) {
        List<Resource> stack = new ArrayList<>();
        for (PackResources pack : packs) {
            IoSupplier<InputStream> stream = pack.m_214146_(PackType.CLIENT_RESOURCES, location);
            if (stream != null) stack.add(0, new Resource(pack.m_5542_(), stream));
        }
        return stack;
    }

    /** The resources under a folder in all namespaces; a higher pack's copy wins. */
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        for (int i = packs.size() - 1; i >= 0; i--) {
            PackResources pack = packs.get(i);
            for (String namespace : pack.m_5698_(PackType.CLIENT_RESOURCES)) {
                pack.m_8031_(PackType.CLIENT_RESOURCES, namespace, path, (location, stream) -> {
                    if (filter.test(location)) found.put(location, new Resource(pack.m_5542_(), stream));
                });
            }
        }
        return found;
    }
}
