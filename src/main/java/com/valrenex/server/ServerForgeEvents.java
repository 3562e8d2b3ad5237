/*
 * Sends each player who logs in on the server one packet carrying the palette entries held by
 * RecoloredPaletteManager.
 */
package com.valrenex.server;

import com.valrenex.color.RecoloredPaletteManager;
import com.valrenex.init.ModPackets;
import com.valrenex.network.SyncPalettePacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "valrenex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ServerForgeEvents {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Skips any non-ServerPlayer entity; the pattern binding supplies the handle used for the
        // lookup and the send.
        if (event.getEntity() instanceof ServerPlayer sp) {
            RecoloredPaletteManager mgr = RecoloredPaletteManager.get(sp.f_8924_);
            // PLAYER targeting delivers the packet only to this player, not to everyone connected.
            ModPackets.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> sp),
                new SyncPalettePacket(mgr.getEntries())
            );
        }
    }
}
