/*
 * Defines a full recoloured block whose only block-state property is a palette index. The index
 * moves between world and inventory through an integer "Palette" stack tag. Placement reads the
 * tag, and the drop and the picked stack write it back, so a block keeps its index when it is
 * broken and placed again. The palette entry for an index only supplies the item's display name.
 * Drops take it from the server palette manager, and picked stacks take it from
 * PaletteClientCache.
 */
package com.valrenex.block;

import com.valrenex.client.PaletteClientCache;
import com.valrenex.color.PaletteEntry;
import com.valrenex.color.RecoloredPaletteManager;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A 1:1 recoloured block.
 * Block state stores a palette index.
 */
public class RecoloredBlock extends Block {

    public RecoloredBlock(BlockBehaviour.Properties props) {
        super(props);
        this.m_49959_(this.m_49966_()
                .m_61124_(RecoloredBlockProperties.PALETTE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Block's own version adds no properties, so no super call is made here. The constructor's
        // m_61124_ on PALETTE relies on this registration.
        builder.m_61104_(RecoloredBlockProperties.PALETTE);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = this.m_49966_();
        ItemStack stack = context.m_43722_();
        CompoundTag tag = stack.m_41783_();
        // The key is checked first, so an untagged stack keeps the default palette. A tagged value
        // goes into PALETTE unchanged; one outside 0..MAX_PALETTE refuses placement.
        if (tag != null && tag.m_128441_("Palette")) {
            int palette = tag.m_128451_("Palette");
            if (palette < 0 || palette > RecoloredBlockProperties.MAX_PALETTE) return null;
            state = state.m_61124_(RecoloredBlockProperties.PALETTE, palette);
        }
        return state;
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // Exactly one stack is returned, whatever the loot parameters, and it carries the state's
        // index. Breaking a block at palette 5, for example, drops one stack tagged Palette=5.
        ItemStack drop = new ItemStack(this);
        int paletteId = state.m_61143_(RecoloredBlockProperties.PALETTE);
        drop.m_41784_().m_128405_("Palette", paletteId);
        ServerLevel level = builder.m_287258_();
        RecoloredPaletteManager pm = RecoloredPaletteManager.get(level.m_7654_());
        PaletteEntry entry = pm.getEntry(paletteId);
        // The name is set only when the server manager has an entry for the index and the entry's
        // original id resolves to a non-null block. The name is that block's name followed by "
        // Recoloured". Otherwise the stack keeps its default name.
        if (entry != null) {
            Block origBlock = ForgeRegistries.BLOCKS.getValue(entry.originalBlockId());
            if (origBlock != null) {
                drop.m_41714_(Component.m_237113_("")
                        .m_7220_(origBlock.m_49954_()).m_7220_(Component.m_237113_(" Recoloured")));
            }
        }
        return List.of(drop);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        ItemStack stack = new ItemStack(this);
        int paletteId = state.m_61143_(RecoloredBlockProperties.PALETTE);
        stack.m_41784_().m_128405_("Palette", paletteId);
        // Unlike the drop, this reads PaletteClientCache. An index missing from that cache gives a
        // stack that still has the tag but no custom name.
        PaletteEntry entry = PaletteClientCache.get(paletteId);
        if (entry != null) {
            Block origBlock = ForgeRegistries.BLOCKS.getValue(entry.originalBlockId());
            if (origBlock != null) {
                stack.m_41714_(Component.m_237113_("")
                        .m_7220_(origBlock.m_49954_()).m_7220_(Component.m_237113_(" Recoloured")));
            }
        }
        return stack;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }
}
