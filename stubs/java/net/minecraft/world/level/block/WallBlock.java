// Stand-in for Minecraft 1.20.1: a wall with a post and low sides towards non-air neighbours.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.WallSide;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class WallBlock extends Block {
    public static final BooleanProperty UP = BooleanProperty.create("up");
    public static final EnumProperty<WallSide> EAST_WALL = EnumProperty.create("east", WallSide.class);
    public static final EnumProperty<WallSide> NORTH_WALL = EnumProperty.create("north", WallSide.class);
    public static final EnumProperty<WallSide> SOUTH_WALL = EnumProperty.create("south", WallSide.class);
    public static final EnumProperty<WallSide> WEST_WALL = EnumProperty.create("west", WallSide.class);
    public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged");

    public WallBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(UP, true).m_61124_(NORTH_WALL, WallSide.NONE).m_61124_(EAST_WALL, WallSide.NONE)
                .m_61124_(SOUTH_WALL, WallSide.NONE).m_61124_(WEST_WALL, WallSide.NONE).m_61124_(WATERLOGGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(UP, NORTH_WALL, EAST_WALL, WEST_WALL, SOUTH_WALL, WATERLOGGED);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Any non-air neighbour gives a LOW side here, unlike Minecraft, which joins only other
        // walls, bars, fence gates and sturdy faces, picks TALL when a block above covers that
        // side, and works out UP and WATERLOGGED instead of leaving their defaults.
        return m_49966_()
                .m_61124_(NORTH_WALL, context.hasNeighbour(Direction.NORTH) ? WallSide.LOW : WallSide.NONE)
                .m_61124_(EAST_WALL, context.hasNeighbour(Direction.EAST) ? WallSide.LOW : WallSide.NONE)
                .m_61124_(SOUTH_WALL, context.hasNeighbour(Direction.SOUTH) ? WallSide.LOW : WallSide.NONE)
                .m_61124_(WEST_WALL, context.hasNeighbour(Direction.WEST) ? WallSide.LOW : WallSide.NONE);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = state.m_61143_(UP) ? VoxelShape.box(4, 0, 4, 12, 16, 12) : VoxelShape.empty();
        shape = shape.or(side(state.m_61143_(NORTH_WALL), 5, 0, 11, 8));
        shape = shape.or(side(state.m_61143_(SOUTH_WALL), 5, 8, 11, 16));
        shape = shape.or(side(state.m_61143_(WEST_WALL), 0, 5, 8, 11));
        return shape.or(side(state.m_61143_(EAST_WALL), 8, 5, 16, 11));
    }

    private static VoxelShape side(WallSide side, double x1, double z1, double x2, double z2) {
        return side == WallSide.NONE ? VoxelShape.empty()
                : VoxelShape.box(x1, 0, z1, x2, side == WallSide.LOW ? 14 : 16, z2);
    }
}
