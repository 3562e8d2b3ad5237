// Stand-in for Minecraft 1.20.1: the values of a vanilla block state property.
package net.minecraft.world.level.block.state.properties;

public enum WallSide {
    NONE, LOW, TALL
}
