// Stand-in for Minecraft 1.20.1: something that reloads with the resources.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
