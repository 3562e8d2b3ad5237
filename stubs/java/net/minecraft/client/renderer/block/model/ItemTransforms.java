// Stand-in for Minecraft 1.20.1: item display transforms; only the identity is used.
package net.minecraft.client.renderer.block.model;

public class ItemTransforms {
    public static final ItemTransforms f_111786_ = new ItemTransforms();
}
