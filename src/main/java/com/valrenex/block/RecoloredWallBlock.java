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
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A WallBlock subclass that stores a palette index for recoloured variants.
 * Drops and pick-block stacks carry the palette index in their NBT.
 */
public class RecoloredWallBlock extends WallBlock {

    public RecoloredWallBlock(BlockBehaviour.Properties props) {
        super(props);
        // A placed block starts at palette index 0 unless the placing stack supplies another
        // index.
        this.m_49959_(
            this.m_49966_().m_61124_(RecoloredBlockProperties.PALETTE, 0));
    }

    @Override
    public boolean m_49967_() {
        return true;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        // PALETTE is added on top of the wall properties, so every wall state also exists once per
        // palette index.
        builder.m_61104_(RecoloredBlockProperties.PALETTE);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = super.m_5573_(context);
        if (state != null) {
            ItemStack stack = context.m_43722_();
            CompoundTag tag = stack.m_41783_();
            // A stack without a "Palette" entry keeps the state from super, which is palette 0.
            if (tag != null && tag.m_128441_("Palette")) {
                // The stored int is used as it stands; one outside 0..MAX_PALETTE refuses placement.
                int palette = tag.m_128451_("Palette");
                if (palette < 0 || palette > RecoloredBlockProperties.MAX_PALETTE) return null;
                state = state.m_61124_(RecoloredBlockProperties.PALETTE,
                    palette);
            }
        }
        return state;
    }

    /**
     * Drops one item carrying the palette index, named after the original block
     * when the palette entry is known to the server.
     */
    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // The drop is always exactly one item, whatever the loot parameters hold.
        ItemStack drop = new ItemStack(this);
        int palette = state.m_61143_(RecoloredBlockProperties.PALETTE);
        drop.m_41784_().m_128405_("Palette", palette);

        ServerLevel level = builder.m_287258_();
        // The name is looked up in the server's palette manager, keyed by the same index that goes
        // into the NBT.
        RecoloredPaletteManager mgr = RecoloredPaletteManager.get(level.m_7654_());
        PaletteEntry entry = mgr.getEntry(palette);
        if (entry != null) {
            Block origBlock = ForgeRegistries.BLOCKS
                .getValue(entry.originalBlockId());
            // If the palette entry or its original block can't be resolved, the drop keeps the
            // default item name but still carries the index.
            if (origBlock != null) {
                // This builds the name as the original block's name followed by " Recoloured".
                drop.m_41714_(Component.m_237113_("")
                    .m_7220_(origBlock.m_49954_())
                    .m_7220_(Component.m_237113_(" Recoloured")));
            }
        }
        return List.of(drop);
    }

    /**
     * Pick-block stack carrying the palette NBT.
     * Uses client-side cache for name lookup (safe on logical client).
     */
    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        ItemStack stack = new ItemStack(this);
        int palette = state.m_61143_(RecoloredBlockProperties.PALETTE);
        stack.m_41784_().m_128405_("Palette", palette);

        // Set custom name from client cache (avoids server access on client)
        PaletteEntry entry = PaletteClientCache.get(palette);
        if (entry != null) {
            Block origBlock = ForgeRegistries.BLOCKS
                .getValue(entry.originalBlockId());
            if (origBlock != null) {
                stack.m_41714_(Component.m_237113_("")
                    .m_7220_(origBlock.m_49954_())
                    .m_7220_(Component.m_237113_(" Recoloured")));
            }
        }
        return stack;
    }

    // Shapes are looked up with the palette reset to 0
    private BlockState stripPalette(BlockState state) {
        return state.m_61124_(RecoloredBlockProperties.PALETTE, 0);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return super.m_5940_(stripPalette(state), level, pos, context);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return super.m_5939_(stripPalette(state), level, pos, context);
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return super.m_7952_(stripPalette(state), level, pos);
    }

    /**
     * Always render through the block model.
     */
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }
}
