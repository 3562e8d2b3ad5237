/*
 * Adds a palette index to the vanilla bars-and-pane block, and the parent still computes each
 * side's connection. The integer "Palette" stack tag carries the index into placement and back out
 * through the drop and the picked stack, so a pane keeps its colour when broken and placed again.
 * Shape queries replace the index with 0 before calling the parent. The parent therefore sees one
 * state per connection layout instead of 32.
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
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Recoloured pane. Extends Vanilla IronBarsBlock.
 */
public class RecoloredPaneBlock extends IronBarsBlock {

    public RecoloredPaneBlock(BlockBehaviour.Properties props) {
        super(props);
        this.m_49959_(this.m_49966_()
                .m_61124_(RecoloredBlockProperties.PALETTE, 0));
    }

    /** Reports a dynamic shape. */
    @Override
    public boolean m_49967_() {
        return true;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent's connection and waterlogged properties are registered first. PALETTE is
        // added to them, so every connection layout exists at each of the 32 indexes.
        super.m_7926_(builder);
        builder.m_61104_(RecoloredBlockProperties.PALETTE);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Connections come from the parent's look at the neighbours. If the parent returns null,
        // the tag is never read and null is passed on.
        BlockState state = super.m_5573_(context);
        if (state != null) {
            ItemStack stack = context.m_43722_();
            CompoundTag tag = stack.m_41783_();
            // Without a "Palette" tag the index stays 0. A tagged value is used as is; one outside
            // 0..MAX_PALETTE refuses placement.
            if (tag != null && tag.m_128441_("Palette")) {
                int palette = tag.m_128451_("Palette");
                if (palette < 0 || palette > RecoloredBlockProperties.MAX_PALETTE) return null;
                state = state.m_61124_(RecoloredBlockProperties.PALETTE, palette);
            }
        }
        return state;
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // Whatever the loot parameters, exactly one stack drops, tagged with the state's index.
        // The name is "<original block name> Recoloured" only if the server manager has an entry
        // and the registry returns a non-null block for its original id.
        ItemStack drop = new ItemStack(this);
        int paletteId = state.m_61143_(RecoloredBlockProperties.PALETTE);
        drop.m_41784_().m_128405_("Palette", paletteId);
        ServerLevel level = builder.m_287258_();
        RecoloredPaletteManager pm = RecoloredPaletteManager.get(level.m_7654_());
        PaletteEntry entry = pm.getEntry(paletteId);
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
        // This method uses the client-side cache, not the server manager. An index that has no
        // cached entry still yields a tagged stack, just without the custom name.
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

    /** Strip palette for shape lookups */
    private BlockState stripPalette(BlockState state) {
        // Only the index is reset. A pane connected east and west at palette 20, for example, is
        // handed to the parent as the east-and-west pane at palette 0.
        return state.m_61124_(RecoloredBlockProperties.PALETTE, 0);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos,
                              CollisionContext context) {
        // The outline, collision and third shape query all pass through stripPalette, so the
        // colour index never changes a pane's shape.
        return super.m_5939_(stripPalette(state), level, pos, context);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos,
                              CollisionContext context) {
        return super.m_5940_(stripPalette(state), level, pos, context);
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return super.m_7952_(stripPalette(state), level, pos);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }
}
