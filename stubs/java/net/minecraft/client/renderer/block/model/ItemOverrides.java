// Stand-in for Minecraft 1.20.1: item model overrides; only the empty set is used.
package net.minecraft.client.renderer.block.model;

public class ItemOverrides {
    public static final ItemOverrides f_111734_ = new ItemOverrides();
}
