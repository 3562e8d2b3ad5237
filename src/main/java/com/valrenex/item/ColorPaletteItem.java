/*
 * Palette tool: using it on a block opens an editor screen seeded with the block's extracted
 * textures, registry id, state tag and shape category. The screen-opening path runs only behind
 * the m_5776_ check, and the method that opens it is marked client-only.
 */
package com.valrenex.item;

import com.valrenex.block.BlockShapeCategory;
import com.valrenex.client.gui.ColorEditScreen;
import com.valrenex.color.ColorExtractor;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

public class ColorPaletteItem extends Item {
    public ColorPaletteItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);

        // openColorEditScreen is @OnlyIn(Dist.CLIENT), so it must stay behind this check.
        if (level.m_5776_()) {
            openColorEditScreen(state);
        }

        // The result is derived from the same flag as the branch above and does not depend on
        // whether a screen actually opened.
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @OnlyIn(Dist.CLIENT)
    private void openColorEditScreen(BlockState state) {
        Map<ResourceLocation, NativeImage> textures = ColorExtractor.extractTextures(state);
        // A block with no extractable textures gets no screen.
        if (textures.isEmpty()) return;

        Block block = state.m_60734_();
        BlockShapeCategory category = BlockShapeCategory.categorize(block);
        ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(block);
        // A block missing from the Forge registry has no id to pass on, so the screen is skipped.
        if (blockId == null) return;

        // The whole state goes along as a tag so its properties travel with the block id.
        CompoundTag stateTag = NbtUtils.m_129202_(state);
        Minecraft.m_91087_().m_91152_(new ColorEditScreen(blockId, stateTag, textures, category));
    }
}
