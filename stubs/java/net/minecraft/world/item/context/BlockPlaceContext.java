// Stand-in for Minecraft 1.20.1: placing against a clicked face; the block goes beside it.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.getPlayer(), context.m_43722_(),
                context.m_8083_().relative(context.getClickedFace()), context.getClickedFace());
    }

    /** Whether the block beside the placed one, towards the given side, is not air. */
    public boolean hasNeighbour(Direction side) {
        BlockPos neighbour = m_8083_().relative(side);
        return m_43725_().m_8055_(neighbour).m_60734_() != Blocks.AIR;
    }
}
