// Stand-in for Minecraft 1.20.1: an NBT value; NbtIo gives the binary form.
package net.minecraft.nbt;

public interface Tag {
    byte getId();
}
