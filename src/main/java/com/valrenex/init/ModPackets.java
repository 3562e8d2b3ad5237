/*
 * Sets up the mod's network channel and registers its two message types: a client-to-server
 * request to save a recolor and a server-to-client palette sync. register() must run once, before
 * either packet is sent or received.
 */
package com.valrenex.init;

import com.valrenex.network.SaveColorMappingPacket;
import com.valrenex.network.SyncPalettePacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModPackets {
    private static final String PROTOCOL = "1";

    /**
     * Both version predicates accept only the exact string "1", so a peer reporting a different
     * PROTOCOL is refused the channel.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("valrenex", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    public static void register() {
        // Ids follow the call order, giving the save packet 0 and the sync packet 1. Reordering
        // the calls changes the wire ids both sides must agree on.
        int id = 0;
        CHANNEL.messageBuilder(SaveColorMappingPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SaveColorMappingPacket::encode)
                .decoder(SaveColorMappingPacket::decode)
                .consumerMainThread(SaveColorMappingPacket::handle)
                .add();

        CHANNEL.messageBuilder(SyncPalettePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncPalettePacket::encode)
                .decoder(SyncPalettePacket::decode)
                .consumerMainThread(SyncPalettePacket::handle)
                .add();
    }
}
