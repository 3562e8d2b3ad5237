// Stand-in for Minecraft 1.20.1: the overworld on the server, its saved data, game time and dropped stacks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.loot.LootParams;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    public final List<ItemStack> droppedItems = new ArrayList<>();
    private long gameTime;

    public ServerLevel(MinecraftServer server, DimensionDataStorage dataStorage) {
        super(new HashMap<>(), false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    @Override
    public MinecraftServer m_7654_() { return server; }

    @Override
    public long m_46467_() { return gameTime; }

    public void tick() { gameTime++; }

    /** Breaks a block as a player does: it turns to air and its drops lie in the level. */
    public void destroyBlock(BlockPos pos) {
        BlockState state = m_8055_(pos);
        setBlock(pos, Blocks.AIR.m_49966_());
        droppedItems.addAll(state.m_60734_().m_49635_(state, new LootParams.Builder(this)));
    }

    /** The block store, shared with the client level of this single-player process. */
    public Map<BlockPos, BlockState> blocks() { return blocks; }
}
