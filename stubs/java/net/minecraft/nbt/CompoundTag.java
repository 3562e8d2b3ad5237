// Stand-in for Minecraft 1.20.1: an NBT compound; a missing or mistyped key reads as 0, "" or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    final Map<String, Tag> tags = new LinkedHashMap<>();

    public void m_128359_(String key, String value) { tags.put(key, new StringTag(value)); }

    @Nullable
    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }

    public void m_128379_(String key, boolean value) { tags.put(key, new ByteTag((byte) (value ? 1 : 0))); }

    public void m_128405_(String key, int value) { tags.put(key, new IntTag(value)); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    @Nullable
    public Tag get(String key) { return tags.get(key); }

    public Set<String> getAllKeys() { return tags.keySet(); }

    public int m_128451_(String key) {
        Tag tag = tags.get(key);
        return tag instanceof IntTag i ? i.value() : tag instanceof ByteTag b ? b.value() : 0;
    }

    /**
     * Minecraft reads this through the low byte, so an int of 256 is false there but true here.
     */
    public boolean m_128471_(String key) {
        return m_128451_(key) != 0;
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.value() : "";
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) {
        return tags.get(key) instanceof ListTag l && (l.size() == 0 || l.getElementType() == elementType) ? l : new ListTag();
    }

    @Override
    public byte getId() { return 10; }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    /**
     * Prints the map and record forms here, not the SNBT text Minecraft prints.
     */
    @Override
    public String toString() { return tags.toString(); }
}
