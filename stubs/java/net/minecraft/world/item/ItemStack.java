// Stand-in for Minecraft 1.20.1: a count of an item with an NBT tag; a custom name lives under display.Name.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean m_41619_() { return item == null || count <= 0; }

    /**
     * Returns null for the empty stack, where the game's returns air for any empty stack.
     */
    public Item m_41720_() { return item; }

    public int getCount() { return m_41619_() ? 0 : count; }

    public void shrink(int amount) { count -= amount; }

    public void grow(int amount) { count += amount; }

    @Nullable
    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        JsonObject json = new JsonObject();
        json.addProperty("text", name.getString());
        display.m_128359_("Name", json.toString());
        tag.m_128365_("display", display);
        return this;
    }

    public boolean hasCustomHoverName() {
        return tag != null && tag.m_128469_("display").m_128441_("Name");
    }

    public Component getHoverName() {
        if (hasCustomHoverName()) {
            String json = tag.m_128469_("display").m_128461_("Name");
            // Reads only the plain text field, where the game parses the whole JSON text component
            // and keeps its style.
            return Component.m_237113_(JsonParser.parseString(json).getAsJsonObject().get("text").getAsString());
        }
        return item == null ? Component.m_237113_("Air") : item.getName(this);
    }

    /** The tooltip as the client shows it: the name, then the item's own lines. */
    public List<Component> getTooltipLines(@Nullable Level level, TooltipFlag flag) {
        // The game also adds lore, enchantments and advanced details; here there are only the name
        // and the item's own lines.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        if (item != null) item.m_7373_(this, level, lines, flag);
        return lines;
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.item == b.item && Objects.equals(a.tag, b.tag);
    }

    @Override
    public String toString() { return getCount() + " " + item + (tag == null ? "" : tag.toString()); }
}
