// Stand-in for Minecraft 1.20.1: 36 slots (0-8 the hotbar), the selected slot and the offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private final ItemStack[] items = new ItemStack[36];
    public ItemStack offhand = ItemStack.EMPTY;
    public int f_35977_;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public ItemStack m_8020_(int slot) { return items[slot]; }

    @Override
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }

    /** Merges into a stack of the same item and tag with room, else takes the first empty slot. */
    public boolean m_36054_(ItemStack stack) {
        for (ItemStack existing : items) {
            if (!existing.m_41619_() && ItemStack.isSameItemSameTags(existing, stack)
                    && existing.getCount() + stack.getCount() <= existing.m_41720_().getMaxStackSize()) {
                existing.grow(stack.getCount());
                return true;
            }
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i].m_41619_()) {
                items[i] = stack;
                return true;
            }
        }
        return false;
    }
}
