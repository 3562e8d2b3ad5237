// Stand-in for FramedBlocks: its own camo factories; their making of containers is FramedBlocks' part and not stood in for.
package xfacthd.framedblocks.common;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import xfacthd.framedblocks.api.camo.CamoContainer;

public class FBContent {
    public static final Supplier<CamoContainer.Factory> FACTORY_EMPTY = factory("empty");
    public static final Supplier<CamoContainer.Factory> FACTORY_BLOCK = factory("block");

    /**
     * In this stub every factory method throws UnsupportedOperationException, unlike FramedBlocks,
     * whose own factories build camo containers from NBT, items or network data.
     */
    private static Supplier<CamoContainer.Factory> factory(String name) {
        CamoContainer.Factory factory = new CamoContainer.Factory() {
            @Override
            public CamoContainer fromNbt(CompoundTag tag) { throw unsupported(); }

            @Override
            public CamoContainer fromItem(ItemStack stack) { throw unsupported(); }

            @Override
            public CamoContainer fromNetwork(CompoundTag tag) { throw unsupported(); }

            private UnsupportedOperationException unsupported() {
                return new UnsupportedOperationException("FramedBlocks' own " + name + " camo is not part of this stand-in");
            }

            @Override
            public String toString() { return "framedblocks:" + name; }
        };
        return () -> factory;
    }
}
