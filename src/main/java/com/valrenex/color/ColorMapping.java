package com.valrenex.color;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;

/**
 * Holds a mapping from original color (ARGB int) to recolored color (ARGB int).
 */
public class ColorMapping {

    /** Maps original color -> new color. Only stores entries that differ. */
    private final Map<Integer, Integer> mapping;

    public ColorMapping() {
        this.mapping = new HashMap<>();
    }

    public ColorMapping(Map<Integer, Integer> mapping) {
        this.mapping = new HashMap<>(mapping);
    }

    public void setMapping(int originalColor, int newColor) {
        if (originalColor == newColor) {
            mapping.remove(originalColor);
        } else {
            mapping.put(originalColor, newColor);
        }
    }

    /**
     * Remap a color using this mapping. Returns the original color if no mapping exists.
     */
    public int remap(int originalArgb) {
        return mapping.getOrDefault(originalArgb, originalArgb);
    }

    public Map<Integer, Integer> getMap() {
        return Collections.unmodifiableMap(mapping);
    }

    public boolean isEmpty() {
        return mapping.isEmpty();
    }

    // ---- NBT Serialization ----

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (Map.Entry<Integer, Integer> e : mapping.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128405_("from", e.getKey());
            entry.m_128405_("to", e.getValue());
            list.add(entry);
        }
        tag.m_128365_("colors", list);
        return tag;
    }

    public static ColorMapping load(CompoundTag tag) {
        Map<Integer, Integer> map = new HashMap<>();
        ListTag list = tag.m_128437_("colors", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            map.put(entry.m_128451_("from"), entry.m_128451_("to"));
        }
        return new ColorMapping(map);
    }

    // ---- Network Serialization ----

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(mapping.size());
        for (Map.Entry<Integer, Integer> e : mapping.entrySet()) {
            buf.writeInt(e.getKey());
            buf.writeInt(e.getValue());
        }
    }

    public static ColorMapping decode(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        Map<Integer, Integer> map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            map.put(buf.readInt(), buf.readInt());
        }
        return new ColorMapping(map);
    }

    // ---- Hashing ----

    /**
     * Compute a deterministic hash of all mappings for deduplication.
     */
    public long computeHash() {
        long hash = 0;
        for (Map.Entry<Integer, Integer> e : mapping.entrySet()) {
            long entry = (long) e.getKey() * 0x9E3779B97F4A7C15L + e.getValue();
            hash ^= entry; // XOR is order-independent, safe for maps
        }
        return hash;
    }
}
