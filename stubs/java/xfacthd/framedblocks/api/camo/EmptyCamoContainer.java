// Stand-in for FramedBlocks: no camouflage.
package xfacthd.framedblocks.api.camo;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Blocks;

import xfacthd.framedblocks.common.FBContent;

public final class EmptyCamoContainer extends CamoContainer {
    public static final EmptyCamoContainer EMPTY = new EmptyCamoContainer();

    private EmptyCamoContainer() {
        super(Blocks.AIR.m_49966_());
    }

    @Override
    public int getColor(BlockAndTintGetter level, BlockPos pos, int tintIndex) { return -1; }

    @Override
    public ItemStack toItemStack(ItemStack stack) { return ItemStack.EMPTY; }

    @Override
    public ContainerType getType() { return ContainerType.EMPTY; }

    @Override
    public Factory getFactory() { return FBContent.FACTORY_EMPTY.get(); }

    @Override
    public void save(CompoundTag tag) {
    }

    @Override
    public void toNetwork(CompoundTag tag) {
    }
}
