// Stand-in for Minecraft 1.20.1: a player on the integrated server; chat sent to it is kept.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, String name) {
        super(server.m_129783_(), name);
        this.f_8924_ = server;
    }

    public void m_213846_(Component message) {
        messages.add(message);
    }
}
