// Stand-in for FramedBlocks: the camouflage held by a framed block, and the factory that makes it.
package xfacthd.framedblocks.api.camo;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public abstract class CamoContainer {
    protected final BlockState state;

    protected CamoContainer(BlockState state) {
        this.state = state;
    }

    public BlockState getState() { return state; }

    public abstract int getColor(BlockAndTintGetter level, BlockPos pos, int tintIndex);

    public abstract ItemStack toItemStack(ItemStack stack);

    public abstract ContainerType getType();

    public abstract Factory getFactory();

    public abstract void save(CompoundTag tag);

    public abstract void toNetwork(CompoundTag tag);

    public abstract static class Factory {
        public abstract CamoContainer fromNbt(CompoundTag tag);

        public abstract CamoContainer fromItem(ItemStack stack);

        public abstract CamoContainer fromNetwork(CompoundTag tag);
    }
}
