/*
 * Lets the six recolored block items act as FramedBlocks camouflage. init registers one shared
 * RecoloredCamoFactory for all of them. When an item is applied, fromItem builds a
 * RecoloredCamoWrapper from the block's default state, with the item's Palette NBT value copied
 * into the PALETTE property. The wrapper writes that state under "state" when saved or synced, and
 * gives FramedBlocks' own block factory as its factory, while this factory's fromNbt and
 * fromNetwork always return an empty container. toItemStack reverses fromItem by writing the
 * state's palette back into a Palette tag.
 */
package com.valrenex.compat;

import com.valrenex.block.RecoloredBlockProperties;
import com.valrenex.init.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import xfacthd.framedblocks.api.FramedBlocksAPI;
import xfacthd.framedblocks.api.camo.CamoContainer;
import xfacthd.framedblocks.api.camo.ContainerType;
import xfacthd.framedblocks.api.camo.EmptyCamoContainer;
import xfacthd.framedblocks.common.FBContent;

/**
 * Compatibility with FramedBlocks mod.
 * Allows recolored blocks to be used as camouflage in FramedBlocks.
 */
public class FramedBlocksCompat {

    public static void init() {
        // One instance serves all six items; it keeps no fields, so sharing it needs no per-item
        // setup.
        RecoloredCamoFactory factory = new RecoloredCamoFactory();

        FramedBlocksAPI api = FramedBlocksAPI.getInstance();
        api.registerCamoContainerFactory(ModItems.RECOLORED_BLOCK_ITEM.get(), factory);
        api.registerCamoContainerFactory(ModItems.RECOLORED_SLAB_ITEM.get(), factory);
        api.registerCamoContainerFactory(ModItems.RECOLORED_STAIR_ITEM.get(), factory);
        api.registerCamoContainerFactory(ModItems.RECOLORED_WALL_ITEM.get(), factory);
        api.registerCamoContainerFactory(ModItems.RECOLORED_FENCE_ITEM.get(), factory);
        api.registerCamoContainerFactory(ModItems.RECOLORED_PANE_ITEM.get(), factory);
    }

    private static class RecoloredCamoFactory extends CamoContainer.Factory {

        @Override
        public CamoContainer fromItem(ItemStack stack) {
            if (stack.m_41720_() instanceof BlockItem blockItem) {
                // Starts from the block's default state, so only the palette from the item's NBT
                // is carried over and no other property is read from the stack.
                BlockState state = blockItem.m_40614_().m_49966_();

                // If the item has a Palette NBT tag, apply it to the state
                CompoundTag tag = stack.m_41783_();
                if (tag != null && tag.m_128441_("Palette")) {
                    int palette = tag.m_128451_("Palette");
                    // An index outside 0..MAX_PALETTE has no state, so the item is no camouflage.
                    if (palette < 0 || palette > RecoloredBlockProperties.MAX_PALETTE) return EmptyCamoContainer.EMPTY;
                    // A block without a PALETTE property keeps its default state and the tag is
                    // ignored; for example, Palette 5 on a block that has the property gives the
                    // default state with PALETTE=5.
                    if (state.m_61138_(RecoloredBlockProperties.PALETTE)) {
                        state = state.m_61124_(RecoloredBlockProperties.PALETTE, palette);
                    }
                }

                return new RecoloredCamoWrapper(state);
            }
            // Items that are not block items give no camouflage.
            return EmptyCamoContainer.EMPTY;
        }

        @Override
        public CamoContainer fromNbt(CompoundTag tag) {
            return EmptyCamoContainer.EMPTY;
        }

        @Override
        public CamoContainer fromNetwork(CompoundTag tag) {
            return EmptyCamoContainer.EMPTY;
        }
    }

    /**
     * A CamoContainer wrapping a recolored block state (with palette).
     */
    private static class RecoloredCamoWrapper extends CamoContainer {

        RecoloredCamoWrapper(BlockState state) {
            super(state);
        }

        @Override
        public int getColor(BlockAndTintGetter level, BlockPos pos, int tintIndex) {
            // No tint applied
            return 0xFFFFFFFF;
        }

        @Override
        public ItemStack toItemStack(ItemStack stack) {
            // The item keeps the state's palette under "Palette", the key placement reads
            ItemStack item = new ItemStack(state.m_60734_());
            item.m_41784_().m_128405_("Palette", state.m_61143_(RecoloredBlockProperties.PALETTE));
            return item;
        }

        @Override
        public ContainerType getType() {
            return ContainerType.BLOCK;
        }

        public CamoContainer.Factory getFactory() {
            return FBContent.FACTORY_BLOCK.get();
        }

        @Override
        public void save(CompoundTag tag) {
            tag.m_128365_("state", NbtUtils.m_129202_(state));
        }

        @Override
        public void toNetwork(CompoundTag tag) {
            // Sync sends only the numeric state id, a smaller form than the full state compound
            // written by save.
            tag.m_128405_("state", Block.m_49956_(state));
        }

        // Equality by reference of the wrapped BlockState
        @Override
        public boolean equals(Object obj) {
            // Block states are shared instances per property combination, so comparing references
            // here matches comparing values.
            if (this == obj) return true;
            if (obj instanceof CamoContainer other) {
                return this.state == other.getState();
            }
            return false;
        }

        /**
         * Hashes the same state that equals compares, so equal containers hash alike.
         */
        @Override
        public int hashCode() {
            return state.hashCode();
        }
    }
}
