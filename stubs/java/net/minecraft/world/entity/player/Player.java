// Stand-in for Minecraft 1.20.1: a player with a name, an inventory, a facing and a level to drop into.
package net.minecraft.world.entity.player;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    protected final ServerLevel level;
    /** The horizontal direction the player looks in. */
    public Direction facing = Direction.NORTH;

    public Player(ServerLevel level, String name) {
        this.level = level;
        this.name = name;
    }

    public Component m_7755_() { return Component.m_237113_(name); }

    public Inventory m_150109_() { return inventory; }

    @Override
    public ItemStack m_21205_() { return inventory.m_8020_(inventory.f_35977_); }

    @Override
    public ItemStack m_21206_() { return inventory.offhand; }

    /** Throws the stack into the level, where it is kept; no item entity is simulated. */
    public ItemStack m_36176_(ItemStack stack, boolean includeThrowerName) {
        level.droppedItems.add(stack);
        return stack;
    }
}
