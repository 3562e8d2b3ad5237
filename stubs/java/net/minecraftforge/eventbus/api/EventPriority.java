// Stand-in for Forge 47 (eventbus): listener priority; listeners of one priority run in the order added.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
