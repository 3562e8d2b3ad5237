// Stand-in for Minecraft 1.20.1: a fence, a 4-wide post with arms.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FenceBlock extends CrossCollisionBlock {
    public FenceBlock(BlockBehaviour.Properties properties) {
        super(2, properties);
    }
}
