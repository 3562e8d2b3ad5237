// Stand-in for Minecraft 1.20.1: fences and panes: a post and arms towards non-air neighbours.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Puts an arm towards any non-air neighbour and never sets waterlogging from fluid, where the
 * game's fences and panes connect only to suitable blocks.
 */
public class CrossCollisionBlock extends Block {
    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty EAST = BooleanProperty.create("east");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty WEST = BooleanProperty.create("west");
    public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged");

    private final double halfWidth;

    protected CrossCollisionBlock(double halfWidth, BlockBehaviour.Properties properties) {
        super(properties);
        this.halfWidth = halfWidth;
        m_49959_(m_49966_().m_61124_(NORTH, false).m_61124_(EAST, false).m_61124_(SOUTH, false)
                .m_61124_(WEST, false).m_61124_(WATERLOGGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(NORTH, EAST, WEST, SOUTH, WATERLOGGED);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(NORTH, context.hasNeighbour(Direction.NORTH))
                .m_61124_(EAST, context.hasNeighbour(Direction.EAST))
                .m_61124_(SOUTH, context.hasNeighbour(Direction.SOUTH))
                .m_61124_(WEST, context.hasNeighbour(Direction.WEST));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        double lo = 8 - halfWidth, hi = 8 + halfWidth;
        VoxelShape shape = VoxelShape.box(lo, 0, lo, hi, 16, hi);
        if (state.m_61143_(NORTH)) shape = shape.or(VoxelShape.box(lo, 0, 0, hi, 16, lo));
        if (state.m_61143_(SOUTH)) shape = shape.or(VoxelShape.box(lo, 0, hi, hi, 16, 16));
        if (state.m_61143_(WEST)) shape = shape.or(VoxelShape.box(0, 0, lo, lo, 16, hi));
        if (state.m_61143_(EAST)) shape = shape.or(VoxelShape.box(hi, 0, lo, 16, 16, hi));
        return shape;
    }
}
