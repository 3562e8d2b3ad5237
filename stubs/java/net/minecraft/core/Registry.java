// Stand-in for Minecraft 1.20.1: names the type of a registry in its key; the entries live in a ForgeRegistry.
package net.minecraft.core;

public interface Registry<T> {
}
