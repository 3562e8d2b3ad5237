/*
 * Client-to-server request to turn a color mapping for one block into an item. The server checks
 * the sender, the mapping size, that a ColorPaletteItem is held, and that the block id is
 * registered; it then gets a palette slot from the world's RecoloredPaletteManager, builds the
 * shape's recolored item tagged with that slot, and places it with the sender. After a save it
 * broadcasts every palette entry to all players so their tooltip caches match the server's.
 */
package com.valrenex.network;

import com.valrenex.block.BlockShapeCategory;
import com.valrenex.color.ColorMapping;
import com.valrenex.color.RecoloredPaletteManager;
import com.valrenex.init.ModPackets;
import com.valrenex.item.ColorPaletteItem;
import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

public class SaveColorMappingPacket {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final ResourceLocation originalBlockId;
    private final CompoundTag originalStateTag;
    private final ColorMapping colorMapping;
    private final BlockShapeCategory shapeCategory;

    public SaveColorMappingPacket(ResourceLocation originalBlockId, CompoundTag originalStateTag,
                                   ColorMapping colorMapping, BlockShapeCategory shapeCategory) {
        this.originalBlockId = originalBlockId;
        this.originalStateTag = originalStateTag;
        this.colorMapping = colorMapping;
        this.shapeCategory = shapeCategory;
    }

    /**
     * Wire order is block id, state tag, mapping, then the shape category; decode below must read
     * in the same order.
     */
    public static void encode(SaveColorMappingPacket msg, FriendlyByteBuf buf) {
        buf.m_130085_(msg.originalBlockId);
        buf.m_130079_(msg.originalStateTag);
        msg.colorMapping.encode(buf);
        buf.m_130068_(msg.shapeCategory);
    }

    public static SaveColorMappingPacket decode(FriendlyByteBuf buf) {
        ResourceLocation blockId = buf.m_130281_();
        CompoundTag stateTag = buf.m_130260_();
        ColorMapping mapping = ColorMapping.decode(buf);
        // The category is read with the enum class, so both sides need the same BlockShapeCategory
        // constants.
        BlockShapeCategory category = buf.m_130066_(BlockShapeCategory.class);
        return new SaveColorMappingPacket(blockId, stateTag, mapping, category);
    }

    public static void handle(SaveColorMappingPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayer player = ctx.getSender();
        // No sender means the packet did not come from a player connection, so it is marked
        // handled and dropped.
        if (player == null) {
            LOGGER.warn("[BBC] SaveColorMapping: no sender player");
            ctx.setPacketHandled(true);
            return;
        }

        LOGGER.info("[BBC] SaveColorMapping from {}: block={}, colors={}, category={}",
                player.m_7755_().getString(), msg.originalBlockId, msg.colorMapping.getMap().size(), msg.shapeCategory);

        // Caps the number of color entries at 4096; a mapping of 4097 entries is rejected before
        // any palette slot is used.
        if (msg.colorMapping.getMap().size() > 4096) {
            LOGGER.warn("[BBC] Color mapping too large ({}), rejecting", msg.colorMapping.getMap().size());
            ctx.setPacketHandled(true);
            return;
        }

        // Checks the stacks from both m_21205_ and m_21206_; a ColorPaletteItem in either one is
        // enough to pass.
        if (!(player.m_21205_().m_41720_() instanceof ColorPaletteItem)
                && !(player.m_21206_().m_41720_() instanceof ColorPaletteItem)) {
            LOGGER.warn("[BBC] SaveColorMapping from {} without a color palette in hand, rejecting",
                    player.m_7755_().getString());
            ctx.setPacketHandled(true);
            return;
        }

        // A null id, or one missing from the block registry, is refused before the palette manager
        // is touched.
        if (msg.originalBlockId == null || !ForgeRegistries.BLOCKS.containsKey(msg.originalBlockId)) {
            LOGGER.warn("[BBC] Unknown block id {}, rejecting", msg.originalBlockId);
            ctx.setPacketHandled(true);
            return;
        }

        try {
            RecoloredPaletteManager mgr = RecoloredPaletteManager.get(player.f_8924_);
            // findOrAllocate returns a negative index when no slot can be given; the message below
            // states the limit as 32.
            int paletteIdx = mgr.findOrAllocate(msg.originalBlockId, msg.colorMapping);
            if (paletteIdx < 0) {
                player.m_213846_(Component.m_237113_("Palette is full! (max 32 unique recolors)")
                        .m_130940_(ChatFormatting.RED));
                ctx.setPacketHandled(true);
                return;
            }

            // The shape category picks which recolored item is made. The slot index goes into the
            // Palette int that RecoloredBlockItem reads for its tooltip.
            Item recoloredItem = msg.shapeCategory.getRecoloredBlockItem();
            ItemStack stack = new ItemStack(recoloredItem);
            stack.m_41784_().m_128405_("Palette", paletteIdx);

            Block origBlock = ForgeRegistries.BLOCKS.getValue(msg.originalBlockId);
            // The name is the original block's name followed by " Recoloured"; if the lookup
            // yields null, the stack keeps its default name.
            if (origBlock != null) {
                stack.m_41714_(Component.m_237113_("").m_7220_(origBlock.m_49954_())
                        .m_7220_(Component.m_237113_(" Recoloured")));
            }

            // Give to player inventory
            Inventory inv = player.m_150109_();
            // Placement order: the slot at inv.f_35977_ if it is empty, else the first empty slot
            // among 0 to 8, else m_36054_, and if that returns false the stack goes to m_36176_.
            // For example, if the selected slot holds dirt and slot 2 is the first empty one, the
            // item lands in slot 2.
            boolean added = false;
            ItemStack selected = inv.m_8020_(inv.f_35977_);
            if (selected.m_41619_()) {
                inv.m_6836_(inv.f_35977_, stack);
                added = true;
            } else {
                for (int i = 0; i < 9; i++) {
                    if (inv.m_8020_(i).m_41619_()) {
                        inv.m_6836_(i, stack);
                        added = true;
                        break;
                    }
                }
            }
            if (!added) {
                if (!inv.m_36054_(stack)) {
                    player.m_36176_(stack, false);
                }
            }

            // The count is the mapping size and is pluralised, so 1 gives "1 color changed" and 3
            // gives "3 colors changed".
            int colorCount = msg.colorMapping.getMap().size();
            player.m_213846_(Component.m_237113_("Recolored block saved! (" + colorCount
                    + " color" + (colorCount != 1 ? "s" : "") + " changed)")
                    .m_130940_(ChatFormatting.GREEN));

            // Sync palette to all players so client tooltips update
            ModPackets.CHANNEL.send(PacketDistributor.ALL.noArg(), new SyncPalettePacket(mgr.getEntries()));

            LOGGER.info("[BBC] Gave recolored block item to {} (palette={})",
                    player.m_7755_().getString(), paletteIdx);
        } catch (Exception e) {
            // Any exception while allocating, building or giving the item is logged and reported
            // to the player in red.
            LOGGER.error("[BBC] Error creating recolored block item", e);
            player.m_213846_(Component.m_237113_("Error saving recolored block!")
                    .m_130940_(ChatFormatting.RED));
        }

        // Reached after success or after a caught error; each early return above marks the packet
        // handled itself.
        ctx.setPacketHandled(true);
    }
}
