package com.valrenex.color;

import com.mojang.logging.LogUtils;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.slf4j.Logger;

/**
 * World-persistent palette storage. Stores up to 32 unique recolored block variants.
 *
 * - 32 slots, each holding an original block + color mapping
 * - Blocks with the same recoloring share the same palette entry
 */
public class RecoloredPaletteManager extends SavedData {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String DATA_NAME = "valrenex_palette";

    /** Maximum number of unique recolored block variants. */
    public static final int MAX_PALETTES = 32;

    /** The palette entries. Index = palette index (0-31). Null = unused slot. */
    private final PaletteEntry[] entries = new PaletteEntry[MAX_PALETTES];

    /**
     * Gets or creates the palette manager for the given server.
     */
    public static RecoloredPaletteManager get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        return overworld.m_8895_().m_164861_(
                RecoloredPaletteManager::load,
                RecoloredPaletteManager::new,
                DATA_NAME
        );
    }

    /**
     * Find or allocate a palette index for the given block + color mapping.
     * @return the palette index (0-31), or -1 if palette is full
     */
    public int findOrAllocate(ResourceLocation blockId, ColorMapping mapping) {
        // Search for an existing entry
        for (int i = 0; i < MAX_PALETTES; i++) {
            if (entries[i] != null && entries[i].matches(blockId, mapping)) {
                return i;
            }
        }

        // Allocate a new slot
        for (int i = 0; i < MAX_PALETTES; i++) {
            if (entries[i] == null) {
                entries[i] = new PaletteEntry(blockId, mapping);
                m_77762_();
                LOGGER.info("[BBC] Allocated palette slot {} for {}", i, blockId);
                return i;
            }
        }

        return -1; // Palette full
    }

    /**
     * Get a palette entry by index.
     */
    @Nullable
    public PaletteEntry getEntry(int index) {
        if (index < 0 || index >= MAX_PALETTES) return null;
        return entries[index];
    }

    /**
     * Get all palette entries.
     */
    public PaletteEntry[] getEntries() {
        return entries;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (int i = 0; i < MAX_PALETTES; i++) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.m_128405_("Index", i);
            if (entries[i] != null) {
                entryTag.m_128379_("Present", true);
                entryTag.m_128365_("Data", entries[i].save());
            } else {
                entryTag.m_128379_("Present", false);
            }
            list.add(entryTag);
        }
        tag.m_128365_("Palette", list);
        return tag;
    }

    public static RecoloredPaletteManager load(CompoundTag tag) {
        RecoloredPaletteManager mgr = new RecoloredPaletteManager();
        ListTag list = tag.m_128437_("Palette", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entryTag = list.m_128728_(i);
            int idx = entryTag.m_128451_("Index");
            if (idx >= 0 && idx < MAX_PALETTES && entryTag.m_128471_("Present")) {
                mgr.entries[idx] = PaletteEntry.load(entryTag.m_128469_("Data"));
            }
        }
        return mgr;
    }
}
