/*
 * Checks what mod loading leaves behind. Each of the six recoloured blocks must have a block, an
 * item and a RecoloredBlockModel for its default state, and the palette item and the main creative
 * tab must be registered. Saving a palette must reach the client cache, and the next frame must
 * initialise the sprite manager. The second test checks the tab's name, icon and single entry.
 */
package com.valrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valrenex.block.BlockShapeCategory;
import com.valrenex.client.PaletteClientCache;
import com.valrenex.client.model.RecoloredBlockModel;
import com.valrenex.client.texture.RecoloredSpriteManager;
import com.valrenex.init.ModCreativeTabs;
import com.valrenex.init.ModItems;
import com.valrenex.item.ColorPaletteItem;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadingTest {
    @Test
    void loaderRegistersContentPacketsAndSubscribers() throws Exception {
        Minecraft minecraft = TestHost.boot();
        for (String name : List.of("recolored_block", "recolored_slab", "recolored_stair", "recolored_wall",
                "recolored_fence", "recolored_pane")) {
            ResourceLocation id = new ResourceLocation("valrenex", name);
            assertTrue(ForgeRegistries.BLOCKS.containsKey(id), name);
            assertTrue(ForgeRegistries.ITEMS.containsKey(id), name);
            // The model is looked up by block id plus the default state's variant string.
            assertInstanceOf(RecoloredBlockModel.class,
                    minecraft.m_91304_().getModel(new ModelResourceLocation(id,
                            ForgeRegistries.BLOCKS.getValue(id).m_49966_().variant())), name);
        }
        assertInstanceOf(ColorPaletteItem.class, ForgeRegistries.ITEMS.getValue(new ResourceLocation("valrenex", "color_palette")));
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(new ResourceLocation("valrenex", "main")));

        // Both packets travel: the save goes to the server, whose sync reaches the client's cache.
        ServerPlayer player = TestHost.join();
        player.m_150109_().m_6836_(0, new ItemStack(ModItems.COLOR_PALETTE.get()));
        // Map.of(1, 2) is a single arbitrary colour swap. Finding client cache entry 0 afterwards
        // shows the save reached the server and its sync reached the client.
        TestHost.save("minecraft:stone", BlockShapeCategory.FULL_BLOCK, Map.of(1, 2));
        assertNotNull(PaletteClientCache.get(0));

        // A frame is drawn before the sprite manager's initialisation is checked.
        minecraft.runFrame();
        assertTrue(RecoloredSpriteManager.getInstance().isInitialized());
    }

    @Test
    void creativeTabShowsThePalette() throws Exception {
        TestHost.boot();
        CreativeModeTab tab = ModCreativeTabs.MAIN_TAB.get();
        assertEquals("Valrenex", tab.getDisplayName().getString());
        assertEquals(ModItems.COLOR_PALETTE.get(), tab.getIconItem().m_41720_());
        List<ItemStack> entries = tab.getDisplayItems();
        // The tab lists exactly one stack, the palette, so recoloured items do not appear in it.
        assertEquals(1, entries.size());
        assertEquals("Color Palette", entries.get(0).getHoverName().getString());
    }
}
