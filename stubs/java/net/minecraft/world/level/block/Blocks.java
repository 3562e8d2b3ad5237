// Stand-in for Minecraft 1.20.1: a few vanilla blocks, one of each shape, registered with their items.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers only a handful of vanilla blocks, each with a plain block item except air.
 */
public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.m_284310_()) {
        @Override
        public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
    });
    private static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.m_284310_()));
    public static final Block f_50086_ = register("oak_stairs",
            new StairBlock(OAK_PLANKS::m_49966_, Properties.m_284310_()));

    static {
        register("stone", new Block(Properties.m_284310_()));
        register("oak_log", new Block(Properties.m_284310_()));
        register("stone_slab", new SlabBlock(Properties.m_284310_()));
        register("cobblestone_wall", new WallBlock(Properties.m_284310_()));
        register("oak_fence", new FenceBlock(Properties.m_284310_()));
        register("glass_pane", new IronBarsBlock(Properties.m_284310_().m_60955_()));
    }

    /** Registers the vanilla blocks; the loader calls it before any mod. */
    public static void bootstrap() {
    }

    private static Block register(String name, Block block) {
        ResourceLocation id = new ResourceLocation(name);
        ForgeRegistries.BLOCKS.register(id, block);
        if (!"air".equals(name)) ForgeRegistries.ITEMS.register(id, new BlockItem(block, new Item.Properties()));
        return block;
    }
}
