/*
 * Registers the palette tool and one block item for each recolored block, all under the valrenex
 * namespace. Each block item's supplier calls get() on the matching ModBlocks handle, so it works
 * only once block registration has run; Forge registers blocks before items, which keeps that
 * order. Every block item is a RecoloredBlockItem, whose tooltip depends on a Palette tag that the
 * server sets when a recolor is saved.
 */
package com.valrenex.init;

import com.valrenex.item.ColorPaletteItem;
import com.valrenex.item.RecoloredBlockItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "valrenex");

    /**
     * The palette alone is built with 1 passed to m_41487_; the block items keep default
     * properties.
     */
    public static final RegistryObject<Item> COLOR_PALETTE = ITEMS.register("color_palette",
            () -> new ColorPaletteItem(new Item.Properties().m_41487_(1)));

    /**
     * Item ids reuse the block paths, so "recolored_block" names both the block and its item.
     */
    public static final RegistryObject<Item> RECOLORED_BLOCK_ITEM = ITEMS.register("recolored_block",
            () -> new RecoloredBlockItem(ModBlocks.RECOLORED_BLOCK.get(), new Item.Properties()));

    public static final RegistryObject<Item> RECOLORED_SLAB_ITEM = ITEMS.register("recolored_slab",
            () -> new RecoloredBlockItem(ModBlocks.RECOLORED_SLAB.get(), new Item.Properties()));

    public static final RegistryObject<Item> RECOLORED_STAIR_ITEM = ITEMS.register("recolored_stair",
            () -> new RecoloredBlockItem(ModBlocks.RECOLORED_STAIR.get(), new Item.Properties()));

    public static final RegistryObject<Item> RECOLORED_WALL_ITEM = ITEMS.register("recolored_wall",
            () -> new RecoloredBlockItem(ModBlocks.RECOLORED_WALL.get(), new Item.Properties()));

    public static final RegistryObject<Item> RECOLORED_FENCE_ITEM = ITEMS.register("recolored_fence",
            () -> new RecoloredBlockItem(ModBlocks.RECOLORED_FENCE.get(), new Item.Properties()));

    public static final RegistryObject<Item> RECOLORED_PANE_ITEM = ITEMS.register("recolored_pane",
            () -> new RecoloredBlockItem(ModBlocks.RECOLORED_PANE.get(), new Item.Properties()));
}
