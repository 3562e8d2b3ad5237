/*
 * PALETTE accepts 0 through MAX_PALETTE inclusive, which gives 32 indexes. Every placement check
 * compares against MAX_PALETTE.
 */
package com.valrenex.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Block state properties for recoloured blocks.
 */
public class RecoloredBlockProperties {
    public static final int MAX_PALETTE = 31;
    public static final IntegerProperty PALETTE = IntegerProperty.m_61631_("palette", 0, MAX_PALETTE);
}
