/*
 * Covers the server side of saving a recolour. Each test joins a player, sends a save through
 * TestHost.save and checks the inventory, chat, the server's RecoloredPaletteManager and the
 * client's PaletteClientCache. A save is acted on only when the player holds a Color Palette. An
 * identical mapping reuses its palette slot, and at most 32 slots exist. The given item goes to
 * the hotbar, then the main inventory, then the ground.
 */
package com.valrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valrenex.block.BlockShapeCategory;
import com.valrenex.client.PaletteClientCache;
import com.valrenex.color.RecoloredPaletteManager;
import com.valrenex.init.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

class PaletteSaveTest {
    /**
     * Two ARGB colour swaps: 0xFF808080 to red and 0xFF606060 to green.
     */
    private static final Map<Integer, Integer> TWO = Map.of(0xFF808080, 0xFFFF0000, 0xFF606060, 0xFF00FF00);

    /**
     * Sets f_35977_ to 4 and puts the palette in the off hand, leaving slots 0 to 35 empty for
     * given items.
     */
    private static ServerPlayer joinWithPalette() throws Exception {
        ServerPlayer player = TestHost.join();
        player.m_150109_().f_35977_ = 4;
        player.m_150109_().offhand = new ItemStack(ModItems.COLOR_PALETTE.get());
        return player;
    }

    /**
     * Newest chat message; this throws if none has been sent.
     */
    private static String lastChat(ServerPlayer player) {
        return player.messages.get(player.messages.size() - 1).getString();
    }

    @Test
    void savingGivesTheRecolouredItem() throws Exception {
        ServerPlayer player = TestHost.join();
        Inventory inv = player.m_150109_();
        inv.m_6836_(0, new ItemStack(ModItems.COLOR_PALETTE.get()));
        // The palette sits in slot 0, so the given item takes slot 1.
        TestHost.save("minecraft:stone", BlockShapeCategory.FULL_BLOCK, TWO);

        ItemStack given = inv.m_8020_(1);
        assertEquals(ModItems.RECOLORED_BLOCK_ITEM.get(), given.m_41720_());
        assertEquals(0, given.m_41783_().m_128451_("Palette"));
        assertEquals("Stone Recoloured", given.getHoverName().getString());
        Component chat = player.messages.get(0);
        // The count in the message is the mapping's size. A one-entry mapping reads "1 color
        // changed" instead.
        assertEquals("Recolored block saved! (2 colors changed)", chat.getString());
        assertEquals(ChatFormatting.GREEN, chat.getStyle().color());
    }

    @Test
    void slotsAreReusedForTheSameMappingAndShapesFollowTheCategory() throws Exception {
        ServerPlayer player = joinWithPalette();
        TestHost.save("minecraft:stone", BlockShapeCategory.FULL_BLOCK, TWO);
        TestHost.save("minecraft:stone", BlockShapeCategory.FULL_BLOCK, TWO);
        TestHost.save("minecraft:stone", BlockShapeCategory.STAIR, Map.of(0xFF808080, 0xFF0000FF));
        Inventory inv = player.m_150109_();
        // The first item goes to slot 4, the next two to slots 0 and 1. The repeated mapping
        // reuses palette 0, while the new stair mapping takes palette 1.
        assertEquals(List.of(0, 0, 1), List.of(inv.m_8020_(4), inv.m_8020_(0), inv.m_8020_(1)).stream()
                .map(s -> s.m_41783_().m_128451_("Palette")).toList());
        assertEquals(ModItems.RECOLORED_STAIR_ITEM.get(), inv.m_8020_(1).m_41720_());
        assertEquals("Recolored block saved! (1 color changed)", lastChat(player));
    }

    @Test
    void itemFallsBackToHotbarThenInventoryThenTheGround() throws Exception {
        ServerPlayer player = joinWithPalette();
        Inventory inv = player.m_150109_();
        // All hotbar slots except 6 are full, so the item goes to 6. With 6 filled too it goes to
        // 9, the first main-inventory slot. With 9 to 35 also full, it is dropped into the level.
        for (int i = 0; i < 9; i++) if (i != 6) inv.m_6836_(i, new ItemStack(TestHost.block("minecraft:stone"), 64));
        TestHost.save("minecraft:stone", BlockShapeCategory.FULL_BLOCK, TWO);
        assertEquals(ModItems.RECOLORED_BLOCK_ITEM.get(), inv.m_8020_(6).m_41720_());

        inv.m_6836_(6, new ItemStack(TestHost.block("minecraft:stone"), 64));
        TestHost.save("minecraft:stone", BlockShapeCategory.SLAB, TWO);
        assertEquals(ModItems.RECOLORED_SLAB_ITEM.get(), inv.m_8020_(9).m_41720_());

        for (int i = 9; i < 36; i++) inv.m_6836_(i, new ItemStack(TestHost.block("minecraft:stone"), 64));
        TestHost.save("minecraft:stone", BlockShapeCategory.WALL, TWO);
        List<ItemStack> dropped = player.f_8924_.m_129783_().droppedItems;
        assertEquals(ModItems.RECOLORED_WALL_ITEM.get(), dropped.get(0).m_41720_());
    }

    @Test
    void aFullPaletteSaysSoInRedAndGivesNothing() throws Exception {
        ServerPlayer player = joinWithPalette();
        // 33 different single-colour mappings. The first 32 each take a slot and give an item. The
        // 33rd is refused with a red message, which is message index 32, and gives nothing.
        for (int i = 0; i < 33; i++) TestHost.save("minecraft:stone", BlockShapeCategory.FULL_BLOCK, Map.of(1, i + 2));
        assertEquals("Palette is full! (max 32 unique recolors)", lastChat(player));
        assertEquals(ChatFormatting.RED, player.messages.get(32).getStyle().color());
        Inventory inv = player.m_150109_();
        // The palette is in the off hand, so the 32 filled slots among 0 to 35 are all given
        // items, and nothing was dropped.
        assertEquals(32, java.util.stream.IntStream.range(0, 36).filter(i -> !inv.m_8020_(i).m_41619_()).count());
        assertTrue(player.f_8924_.m_129783_().droppedItems.isEmpty());
    }

    @Test
    void refusedRequestsChangeNothing() throws Exception {
        ServerPlayer player = TestHost.join();
        // No palette is held yet, so this save is refused.
        TestHost.save("minecraft:stone", BlockShapeCategory.FULL_BLOCK, TWO);

        player.m_150109_().offhand = new ItemStack(ModItems.COLOR_PALETTE.get());
        // Next come an unknown block id, a mapping with 4097 entries, and a save with the client
        // player cleared. Each must be refused like the first.
        TestHost.save("minecraft:no_such_block", BlockShapeCategory.FULL_BLOCK, TWO);
        Map<Integer, Integer> huge = new HashMap<>();
        for (int i = 0; i < 4097; i++) huge.put(i, i + 1);
        TestHost.save("minecraft:stone", BlockShapeCategory.FULL_BLOCK, huge);
        Minecraft.m_91087_().player = null;
        TestHost.save("minecraft:stone", BlockShapeCategory.FULL_BLOCK, TWO);

        // No palette entry, no chat message and no item in slots 0 to 35 shows that all four saves
        // were ignored.
        assertTrue(Arrays.stream(RecoloredPaletteManager.get(player.f_8924_).getEntries()).allMatch(Objects::isNull));
        assertTrue(player.messages.isEmpty());
        for (int i = 0; i < 36; i++) assertTrue(player.m_150109_().m_8020_(i).m_41619_());
    }

    @Test
    void thePaletteIsKeptWithTheWorldAndSentToPlayersWhoJoin() throws Exception {
        // Joining the same world directory a second time must find entry 0 again on the server and
        // in the client cache.
        Path world = Files.createTempDirectory("valrenex-world");
        ServerPlayer player = TestHost.join(world);
        player.m_150109_().m_6836_(0, new ItemStack(ModItems.COLOR_PALETTE.get()));
        TestHost.save("minecraft:stone", BlockShapeCategory.FULL_BLOCK, TWO);
        ItemStack given = player.m_150109_().m_8020_(1);

        TestHost.join(world);
        assertEquals("minecraft:stone", RecoloredPaletteManager.get(Minecraft.m_91087_().player.f_8924_)
                .getEntry(0).originalBlockId().toString());
        assertEquals(TWO, PaletteClientCache.get(0).colorMapping().getMap());
        assertEquals("Recoloured Stone", given.getTooltipLines(null, TooltipFlag.NORMAL).get(1).getString());
        assertEquals(1, new ItemStack(ModItems.RECOLORED_BLOCK_ITEM.get()).getTooltipLines(null, TooltipFlag.NORMAL).size());
    }
}
