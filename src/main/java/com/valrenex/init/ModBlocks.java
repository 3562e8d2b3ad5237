/*
 * Declares six mod blocks in one deferred block register under the valrenex namespace, each built
 * lazily by a supplier with the same property chain (1.5f passed to m_60978_, then m_60955_). The
 * RegistryObject fields are handles that ModItems reads to wrap each block in an item. Calling
 * get() on them before Forge has run block registration fails, so any supplier that calls it must
 * run after that point.
 */
package com.valrenex.init;

import com.valrenex.block.RecoloredBlock;
import com.valrenex.block.RecoloredFenceBlock;
import com.valrenex.block.RecoloredPaneBlock;
import com.valrenex.block.RecoloredSlabBlock;
import com.valrenex.block.RecoloredStairBlock;
import com.valrenex.block.RecoloredWallBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    /**
     * All six entries below go through this register; a block reaches the game registry only by
     * being added here.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "valrenex");

    /**
     * The supplier is deferred, so the RecoloredBlock instance is created only when Forge fires
     * block registration, not when this class loads.
     */
    public static final RegistryObject<Block> RECOLORED_BLOCK = BLOCKS.register("recolored_block",
            () -> new RecoloredBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(1.5f)
                    .m_60955_()));

    public static final RegistryObject<Block> RECOLORED_SLAB = BLOCKS.register("recolored_slab",
            () -> new RecoloredSlabBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(1.5f)
                    .m_60955_()));

    /**
     * The stair is the only entry given a base-state supplier. It is a lambda so Blocks.f_50086_
     * is read when the stair is built rather than when this class loads.
     */
    public static final RegistryObject<Block> RECOLORED_STAIR = BLOCKS.register("recolored_stair",
            () -> new RecoloredStairBlock(() -> Blocks.f_50086_.m_49966_(), BlockBehaviour.Properties.m_284310_()
                    .m_60978_(1.5f)
                    .m_60955_()));

    public static final RegistryObject<Block> RECOLORED_WALL = BLOCKS.register("recolored_wall",
            () -> new RecoloredWallBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(1.5f)
                    .m_60955_()));

    public static final RegistryObject<Block> RECOLORED_FENCE = BLOCKS.register("recolored_fence",
            () -> new RecoloredFenceBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(1.5f)
                    .m_60955_()));

    public static final RegistryObject<Block> RECOLORED_PANE = BLOCKS.register("recolored_pane",
            () -> new RecoloredPaneBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(1.5f)
                    .m_60955_()));
}
