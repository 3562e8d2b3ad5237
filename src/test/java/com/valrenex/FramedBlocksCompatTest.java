/*
 * Checks the framedblocks camouflage hook. All six recoloured items share one camo factory. A
 * container built from an item whose Palette tag is in range carries the recoloured slab state
 * with that palette value. Further checks cover how the container saves, how it is written to the
 * network, how it turns back into an item stack, and its colour, type and equality.
 */
package com.valrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.valrenex.block.RecoloredBlockProperties;
import com.valrenex.init.ModBlocks;
import com.valrenex.init.ModItems;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import xfacthd.framedblocks.api.FramedBlocksAPI;
import xfacthd.framedblocks.api.camo.CamoContainer;
import xfacthd.framedblocks.api.camo.ContainerType;
import xfacthd.framedblocks.api.camo.EmptyCamoContainer;

class FramedBlocksCompatTest {
    @Test
    void recolouredItemsAreCamouflageWithTheirPalette() throws Exception {
        TestHost.boot();
        FramedBlocksAPI api = FramedBlocksAPI.getInstance();
        CamoContainer.Factory factory = api.getCamoContainerFactory(ModItems.RECOLORED_BLOCK_ITEM.get());
        for (var item : List.of(ModItems.RECOLORED_SLAB_ITEM, ModItems.RECOLORED_STAIR_ITEM, ModItems.RECOLORED_WALL_ITEM,
                ModItems.RECOLORED_FENCE_ITEM, ModItems.RECOLORED_PANE_ITEM)) {
            // assertSame requires the very same factory instance for each item, not merely an
            // equal one.
            assertSame(factory, api.getCamoContainerFactory(item.get()));
        }

        ItemStack slab = new ItemStack(ModItems.RECOLORED_SLAB_ITEM.get());
        slab.m_41784_().m_128405_("Palette", 7);
        CamoContainer camo = factory.fromItem(slab);
        BlockState state = ModBlocks.RECOLORED_SLAB.get().m_49966_().m_61124_(RecoloredBlockProperties.PALETTE, 7);
        assertSame(state, camo.getState());
        // An item without a Palette tag falls back to palette 0.
        assertEquals(0, factory.fromItem(new ItemStack(ModItems.RECOLORED_SLAB_ITEM.get())).getState()
                .m_61143_(RecoloredBlockProperties.PALETTE));
        // A non-recoloured item, or a Palette above MAX_PALETTE, yields the shared empty
        // container.
        assertSame(EmptyCamoContainer.EMPTY, factory.fromItem(new ItemStack(ModItems.COLOR_PALETTE.get())));
        ItemStack outside = new ItemStack(ModItems.RECOLORED_SLAB_ITEM.get());
        outside.m_41784_().m_128405_("Palette", RecoloredBlockProperties.MAX_PALETTE + 1);
        assertSame(EmptyCamoContainer.EMPTY, factory.fromItem(outside));

        CompoundTag saved = new CompoundTag();
        camo.save(saved);
        // Saving writes the full state as NBT, so the palette property appears as the string "7".
        // The network form writes the numeric state id instead.
        assertEquals(NbtUtils.m_129202_(state), saved.m_128469_("state"));
        assertEquals("7", saved.m_128469_("state").m_128469_("Properties").m_128461_("palette"));
        CompoundTag sent = new CompoundTag();
        camo.toNetwork(sent);
        assertEquals(Block.m_49956_(state), sent.m_128451_("state"));
        assertEquals(ModItems.RECOLORED_SLAB_ITEM.get(), camo.toItemStack(slab).m_41720_());
        assertEquals(7, camo.toItemStack(slab).m_41783_().m_128451_("Palette"));
        assertEquals(0xFFFFFFFF, camo.getColor(null, null, 0));
        assertEquals(ContainerType.BLOCK, camo.getType());
        // A second container built from the same stack must compare equal to the first.
        assertEquals(camo, factory.fromItem(slab));
    }
}
