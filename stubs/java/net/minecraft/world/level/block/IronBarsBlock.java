// Stand-in for Minecraft 1.20.1: bars and panes, a 2-wide post with arms.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class IronBarsBlock extends CrossCollisionBlock {
    public IronBarsBlock(BlockBehaviour.Properties properties) {
        super(1, properties);
    }
}
