// Stand-in for Minecraft 1.20.1: the integrated server of one world folder, with its overworld and players.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Starts a server on the world folder; saved data from an earlier run there is read back on demand. */
    public MinecraftServer(Path worldFolder) {
        this.overworld = new ServerLevel(this, new DimensionDataStorage(worldFolder.resolve("data")));
        ServerLifecycleHooks.setCurrentServer(this);
    }

    public ServerLevel m_129783_() { return overworld; }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer login(String name) {
        ServerPlayer player = new ServerPlayer(this, name);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void tick() { overworld.tick(); }

    public void saveAll() { overworld.m_8895_().save(); }

    public void stop() {
        saveAll();
        players.clear();
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
