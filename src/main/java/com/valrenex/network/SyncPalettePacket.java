/*
 * Server-to-client snapshot of every palette slot, used to replace the client tooltip cache in one
 * step. The wire holds exactly MAX_PALETTES slots, each a presence flag followed, if set, by a
 * block id and a color mapping.
 */
package com.valrenex.network;

import com.valrenex.client.PaletteClientCache;
import com.valrenex.color.ColorMapping;
import com.valrenex.color.PaletteEntry;
import com.valrenex.color.RecoloredPaletteManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public class SyncPalettePacket {
    private final PaletteEntry[] entries;

    public SyncPalettePacket(PaletteEntry[] entries) {
        this.entries = entries;
    }

    public static void encode(SyncPalettePacket msg, FriendlyByteBuf buf) {
        // Always writes MAX_PALETTES flags whatever the array length: a shorter array is padded
        // with empty slots, and entries past MAX_PALETTES are dropped. If MAX_PALETTES were 4,
        // entries [a, null] would write a, then three false flags.
        for (int i = 0; i < RecoloredPaletteManager.MAX_PALETTES; i++) {
            PaletteEntry e = i < msg.entries.length ? msg.entries[i] : null;
            buf.writeBoolean(e != null);
            if (e != null) {
                buf.m_130085_(e.originalBlockId());
                e.colorMapping().encode(buf);
            }
        }
    }

    public static SyncPalettePacket decode(FriendlyByteBuf buf) {
        // The decoded array always has MAX_PALETTES slots, with null wherever the flag was false.
        PaletteEntry[] entries = new PaletteEntry[RecoloredPaletteManager.MAX_PALETTES];
        for (int i = 0; i < RecoloredPaletteManager.MAX_PALETTES; i++) {
            if (buf.readBoolean()) {
                ResourceLocation blockId = buf.m_130281_();
                ColorMapping mapping = ColorMapping.decode(buf);
                entries[i] = new PaletteEntry(blockId, mapping);
            }
        }
        return new SyncPalettePacket(entries);
    }

    public static void handle(SyncPalettePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // updateAll receives the whole array inside enqueueWork, so the cache is replaced in one
        // call instead of entry by entry.
        ctx.enqueueWork(() -> PaletteClientCache.updateAll(msg.entries));
        ctx.setPacketHandled(true);
    }
}
