/*
 * Checks how recoloured blocks behave in the world. Placing a tagged item writes its Palette into
 * the placed state while vanilla placement still runs, and out-of-range tags are refused. Breaking
 * a block and pick-block both return the item with its palette. Changing the palette leaves the
 * fence, wall and pane shapes unchanged. BlockShapeCategory maps vanilla blocks and recoloured
 * blocks to the same categories.
 */
package com.valrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.valrenex.block.BlockShapeCategory;
import com.valrenex.block.RecoloredBlockProperties;
import com.valrenex.init.ModItems;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.junit.jupiter.api.Test;

class PlacementTest {
    /**
     * Stone is set at GROUND before each placement and items are used on its top face, so anything
     * placed lands at PLACED, one block above.
     */
    private static final BlockPos GROUND = new BlockPos(0, 64, 0);
    private static final BlockPos PLACED = GROUND.relative(Direction.UP);

    /**
     * Returns whatever state is at PLACED afterwards, even when placement was refused, so callers
     * check the stack count to tell the cases apart.
     */
    private static BlockState place(ServerPlayer player, ItemStack stack) {
        ServerLevel level = player.f_8924_.m_129783_();
        level.setBlock(GROUND, TestHost.block("minecraft:stone").m_49966_());
        stack.m_41720_().m_6225_(new UseOnContext(level, player, stack, GROUND, Direction.UP));
        return level.m_8055_(PLACED);
    }

    /**
     * Writes the palette index as an int Palette tag without any range check, so out-of-range
     * values can be tried.
     */
    private static ItemStack tagged(net.minecraft.world.item.Item item, int palette) {
        ItemStack stack = new ItemStack(item);
        stack.m_41784_().m_128405_("Palette", palette);
        return stack;
    }

    @Test
    void placingKeepsThePaletteOnTopOfTheVanillaState() throws Exception {
        ServerPlayer player = TestHost.join();
        // Facing east lets the stair's FACING show that vanilla placement still runs.
        player.facing = Direction.EAST;
        for (var item : List.of(ModItems.RECOLORED_BLOCK_ITEM, ModItems.RECOLORED_SLAB_ITEM, ModItems.RECOLORED_STAIR_ITEM,
                ModItems.RECOLORED_WALL_ITEM, ModItems.RECOLORED_FENCE_ITEM, ModItems.RECOLORED_PANE_ITEM)) {
            // Palette 5 must reach the placed state, and the single item must be used up.
            ItemStack stack = tagged(item.get(), 5);
            assertEquals(5, place(player, stack).m_61143_(RecoloredBlockProperties.PALETTE), item.getId().toString());
            assertEquals(0, stack.getCount());
            // -1 and MAX_PALETTE + 1 lie just outside the range. Placement is refused and the
            // stack keeps its one item.
            for (int outside : new int[] {-1, RecoloredBlockProperties.MAX_PALETTE + 1}) {
                ItemStack refused = tagged(item.get(), outside);
                place(player, refused);
                assertEquals(1, refused.getCount());
            }
        }
        // An untagged stair places with palette 0 and still faces east.
        BlockState stair = place(player, new ItemStack(ModItems.RECOLORED_STAIR_ITEM.get()));
        assertEquals(0, stair.m_61143_(RecoloredBlockProperties.PALETTE));
        assertEquals(Direction.EAST, stair.m_61143_(StairBlock.FACING));
    }

    @Test
    void breakingAndPickBlockGiveTheItemWithItsPalette() throws Exception {
        ServerPlayer player = TestHost.join();
        player.m_150109_().m_6836_(0, new ItemStack(ModItems.COLOR_PALETTE.get()));
        // Six saves fill palettes 0 to 5, so palette 5 has a saved source block and palette 9 does
        // not.
        for (int i = 0; i < 6; i++) TestHost.save("minecraft:stone", BlockShapeCategory.FULL_BLOCK, Map.of(1, i + 2));
        ServerLevel level = player.f_8924_.m_129783_();
        Block block = BlockShapeCategory.SLAB.getRecoloredBlock();

        level.setBlock(PLACED, block.m_49966_().m_61124_(RecoloredBlockProperties.PALETTE, 5));
        // Pick-block is taken before the block is broken, and the single drop is checked the same
        // way as the picked stack.
        ItemStack picked = Minecraft.m_91087_().pickBlock(PLACED);
        level.destroyBlock(PLACED);
        assertEquals(1, level.droppedItems.size());
        for (ItemStack stack : List.of(level.droppedItems.get(0), picked)) {
            assertEquals(ModItems.RECOLORED_SLAB_ITEM.get(), stack.m_41720_());
            assertEquals(1, stack.getCount());
            assertEquals(5, stack.m_41783_().m_128451_("Palette"));
            // With a saved entry, the name is built from the source block: "Stone Recoloured".
            assertEquals("Stone Recoloured", stack.getHoverName().getString());
        }

        // Palette 9 has no saved entry, so the name falls back to "Recoloured Slab" while the tag
        // still carries 9.
        level.setBlock(PLACED, block.m_49966_().m_61124_(RecoloredBlockProperties.PALETTE, 9));
        level.destroyBlock(PLACED);
        ItemStack unnamed = level.droppedItems.get(1);
        assertEquals(9, unnamed.m_41783_().m_128451_("Palette"));
        assertEquals("Recoloured Slab", unnamed.getHoverName().getString());
    }

    @Test
    void fenceWallAndPaneShapesDoNotDependOnThePalette() throws Exception {
        TestHost.boot();
        for (var category : List.of(BlockShapeCategory.FENCE, BlockShapeCategory.WALL, BlockShapeCategory.PANE)) {
            Block block = category.getRecoloredBlock();
            // State 7 is an arbitrary variant. Setting palette 17 must give a different state
            // whose m_5940_, m_5939_ and m_7952_ results are the same.
            BlockState state = block.getStateDefinition().getPossibleStates().get(7);
            BlockState recoloured = state.m_61124_(RecoloredBlockProperties.PALETTE, 17);
            assertFalse(recoloured == state);
            assertEquals(block.m_5940_(state, null, PLACED, CollisionContext.empty()),
                    block.m_5940_(recoloured, null, PLACED, CollisionContext.empty()), category.name());
            assertEquals(block.m_5939_(state, null, PLACED, CollisionContext.empty()),
                    block.m_5939_(recoloured, null, PLACED, CollisionContext.empty()));
            assertEquals(block.m_7952_(state, null, PLACED), block.m_7952_(recoloured, null, PLACED));
        }
    }

    @Test
    void categorizeMapsEachVanillaShapeAndItsBlockAndItemAgree() throws Exception {
        TestHost.boot();
        Map<String, BlockShapeCategory> expected = Map.of("minecraft:stone_slab", BlockShapeCategory.SLAB,
                "minecraft:oak_stairs", BlockShapeCategory.STAIR, "minecraft:cobblestone_wall", BlockShapeCategory.WALL,
                "minecraft:oak_fence", BlockShapeCategory.FENCE, "minecraft:glass_pane", BlockShapeCategory.PANE,
                "minecraft:stone", BlockShapeCategory.FULL_BLOCK, "minecraft:oak_log", BlockShapeCategory.FULL_BLOCK);
        // Each vanilla shape maps to its category, and a log still counts as FULL_BLOCK.
        expected.forEach((id, category) -> assertEquals(category, BlockShapeCategory.categorize(TestHost.block(id)), id));
        // Round trip: each recoloured block categorises back to its own category, and its item is
        // a BlockItem for that block.
        for (BlockShapeCategory category : BlockShapeCategory.values()) {
            assertEquals(category, BlockShapeCategory.categorize(category.getRecoloredBlock()));
            assertEquals(category.getRecoloredBlock(),
                    ((net.minecraft.world.item.BlockItem) category.getRecoloredBlockItem()).m_40614_());
        }
    }
}
