// Stand-in for FramedBlocks: the API's camo container factory registry, which FramedBlocks looks items up in.
package xfacthd.framedblocks.api;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;

import xfacthd.framedblocks.api.camo.CamoContainer;

public class FramedBlocksAPI {
    private static final FramedBlocksAPI INSTANCE = new FramedBlocksAPI();
    private final Map<Item, CamoContainer.Factory> factories = new HashMap<>();

    public static FramedBlocksAPI getInstance() { return INSTANCE; }

    public void registerCamoContainerFactory(Item item, CamoContainer.Factory factory) {
        factories.put(item, factory);
    }

    /** The factory FramedBlocks uses when a stack of this item is put into a framed block. */
    @Nullable
    public CamoContainer.Factory getCamoContainerFactory(Item item) { return factories.get(item); }
}
