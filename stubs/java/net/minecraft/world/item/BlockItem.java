// Stand-in for Minecraft 1.20.1: the item of a block; using it places the block's placement state.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Places the block beside the clicked face without the game's check that the spot is replaceable,
 * and takes one item even from creative players.
 */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block m_40614_() { return block; }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        BlockState state = block.m_5573_(place);
        if (state == null) return InteractionResult.FAIL;
        place.m_43725_().setBlock(place.m_8083_(), state);
        place.m_43722_().shrink(1);
        return InteractionResult.m_19078_(place.m_43725_().m_5776_());
    }

    @Override
    public String getDescriptionId() { return block.getDescriptionId(); }
}
