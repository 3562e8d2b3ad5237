// Stand-in for Minecraft 1.20.1: a level's blocks and game time; the client and server level share one store.
package net.minecraft.world.level;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps blocks in a plain map that setBlock writes to directly, with none of the game's neighbour
 * updates or block-entity handling.
 */
public abstract class Level implements BlockAndTintGetter {
    protected final Map<BlockPos, BlockState> blocks;
    private final boolean clientSide;

    protected Level(Map<BlockPos, BlockState> blocks, boolean clientSide) {
        this.blocks = blocks;
        this.clientSide = clientSide;
    }

    public boolean m_5776_() { return clientSide; }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public abstract long m_46467_();

    @Nullable
    public abstract MinecraftServer m_7654_();
}
