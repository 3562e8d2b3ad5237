/*
 * Block item for recolored blocks whose only added behaviour is a tooltip. It reads the Palette
 * index from the stack's tag, looks that index up in the client palette cache that
 * SyncPalettePacket fills, and names the original block. A stack without the tag, or an index the
 * cache returns null for, gets no extra line.
 */
package com.valrenex.item;

import com.valrenex.client.PaletteClientCache;
import com.valrenex.color.PaletteEntry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class RecoloredBlockItem extends BlockItem {
    public RecoloredBlockItem(Block block, Item.Properties props) {
        super(block, props);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("Palette")) return;

        // The index is the int SaveColorMappingPacket writes under "Palette" when it creates the
        // stack.
        int palette = tag.m_128451_("Palette");
        PaletteEntry entry = PaletteClientCache.get(palette);
        if (entry == null) return;

        Block origBlock = ForgeRegistries.BLOCKS.getValue(entry.originalBlockId());
        if (origBlock != null) {
            tooltip.add(Component.m_237113_("Recoloured ").m_7220_(origBlock.m_49954_())
                    .m_130940_(ChatFormatting.GRAY));
        }
    }
}
