/*
 * Keeps a fixed 32-slot client copy of palette entries, indexed by palette number. updateAll
 * replaces every slot at once and clear empties them; get returns null for an empty slot or any
 * index outside 0..31.
 */
package com.valrenex.client;

import com.valrenex.color.PaletteEntry;

import javax.annotation.Nullable;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class PaletteClientCache {

    /** Controls how many palettes the client tracks simultaneously */
    public static final int MAX_PALETTES = 32;

    private static final PaletteEntry[] entries = new PaletteEntry[MAX_PALETTES];

    @Nullable
    public static PaletteEntry get(int index) {
        // Out-of-range indices give null instead of throwing.
        if (index < 0 || index >= MAX_PALETTES) return null;
        return entries[index];
    }

    public static void updateAll(PaletteEntry[] serverEntries) {
        for (int i = 0; i < MAX_PALETTES; i++) {
            // Extra server entries are dropped and unfilled slots are nulled; a 5-entry array
            // fills slots 0–4 and clears 5–31.
            entries[i] = i < serverEntries.length ? serverEntries[i] : null;
        }
    }

    public static void clear() {
        for (int i = 0; i < MAX_PALETTES; i++) {
            entries[i] = null;
        }
    }
}
