// Stand-in for Minecraft 1.20.1: the style of a component, here only its colour.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public record Style(@Nullable ChatFormatting color) {
    public static final Style EMPTY = new Style(null);
}
