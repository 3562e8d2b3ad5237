// Stand-in for Minecraft 1.20.1: an NBT int value.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    @Override
    public byte getId() { return 3; }
}
