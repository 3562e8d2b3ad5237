// Stand-in for Minecraft 1.20.1: the client's view of the integrated server's level, sharing its blocks.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server.blocks(), true);
        this.server = server;
    }

    @Override
    public long m_46467_() { return server.m_46467_(); }

    @Override
    public MinecraftServer m_7654_() { return null; }
}
