/*
 * Sorts a block into one of six shape kinds by its vanilla superclass, then maps each kind to the
 * recoloured block and block item registered for it in ModBlocks and ModItems. categorize is the
 * entry point, and the two lookup methods are called on its result. For example, a slab source
 * yields the recoloured slab block and the recoloured slab item.
 */
package com.valrenex.block;

import com.valrenex.init.ModBlocks;
import com.valrenex.init.ModItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;

/**
 * Categorizes block shapes to map them to the correct recoloured block class.
 */
public enum BlockShapeCategory {
    FULL_BLOCK,
    SLAB,
    STAIR,
    WALL,
    FENCE,
    PANE;

    /**
     * Determine the shape category for a given block.
     */
    public static BlockShapeCategory categorize(Block block) {
        // Any block that extends none of the five checked classes falls through to FULL_BLOCK. So
        // does a null argument, because instanceof is false for null.
        if (block instanceof SlabBlock) {
            return SLAB;
        } else if (block instanceof StairBlock) {
            return STAIR;
        } else if (block instanceof WallBlock) {
            return WALL;
        } else if (block instanceof FenceBlock) {
            return FENCE;
        } else if (block instanceof IronBarsBlock) {
            return PANE;
        }
        return FULL_BLOCK;
    }

    /**
     * Get the corresponding recoloured block for this shape category.
     */
    public Block getRecoloredBlock() {
        // The supplier .get() calls run on every invocation, not when the enum constants are
        // created. FULL_BLOCK is the only constant that reaches the default branch.
        return switch (this) {
            case SLAB -> ModBlocks.RECOLORED_SLAB.get();
            case STAIR -> ModBlocks.RECOLORED_STAIR.get();
            case WALL -> ModBlocks.RECOLORED_WALL.get();
            case FENCE -> ModBlocks.RECOLORED_FENCE.get();
            case PANE -> ModBlocks.RECOLORED_PANE.get();
            default -> ModBlocks.RECOLORED_BLOCK.get();
        };
    }

    /**
     * Get the corresponding recoloured item for this shape category.
     */
    public Item getRecoloredBlockItem() {
        // The cases mirror getRecoloredBlock one for one, so each category's recoloured block and
        // recoloured item stay paired.
        return switch (this) {
            case SLAB -> ModItems.RECOLORED_SLAB_ITEM.get();
            case STAIR -> ModItems.RECOLORED_STAIR_ITEM.get();
            case WALL -> ModItems.RECOLORED_WALL_ITEM.get();
            case FENCE -> ModItems.RECOLORED_FENCE_ITEM.get();
            case PANE -> ModItems.RECOLORED_PANE_ITEM.get();
            default -> ModItems.RECOLORED_BLOCK_ITEM.get();
        };
    }
}
