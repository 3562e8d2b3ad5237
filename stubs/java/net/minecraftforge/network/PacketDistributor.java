// Stand-in for Forge 47: who a server packet goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player.get()));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(
            none -> List.copyOf(ServerLifecycleHooks.getCurrentServer().getPlayers()));

    private final Function<Supplier<T>, List<ServerPlayer>> players;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> players) {
        this.players = players;
    }

    /**
     * Players are listed when the target is made, unlike Forge, whose target finds them when the
     * packet is sent.
     */
    public PacketTarget with(Supplier<T> argument) { return new PacketTarget(players.apply(argument)); }

    public PacketTarget noArg() { return with(() -> null); }

    public record PacketTarget(List<ServerPlayer> players) {}
}
