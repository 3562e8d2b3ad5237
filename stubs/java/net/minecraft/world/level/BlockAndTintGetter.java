// Stand-in for Minecraft 1.20.1: a block reader that colours are asked of.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
