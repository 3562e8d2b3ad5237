package com.valrenex.color;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/**
 * A single palette slot. Stores the original block and the color mapping applied to it.
 */
public record PaletteEntry(ResourceLocation originalBlockId, ColorMapping colorMapping) {

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("OriginalBlock", originalBlockId.toString());
        tag.m_128365_("ColorMapping", colorMapping.save());
        return tag;
    }

    public static PaletteEntry load(CompoundTag tag) {
        ResourceLocation blockId = new ResourceLocation(tag.m_128461_("OriginalBlock"));
        ColorMapping mapping = ColorMapping.load(tag.m_128469_("ColorMapping"));
        return new PaletteEntry(blockId, mapping);
    }

    /**
     * Check if this palette entry matches a given block + color mapping.
     */
    public boolean matches(ResourceLocation blockId, ColorMapping mapping) {
        return originalBlockId.equals(blockId)
                && colorMapping.computeHash() == mapping.computeHash()
                && colorMapping.getMap().equals(mapping.getMap());
    }
}
