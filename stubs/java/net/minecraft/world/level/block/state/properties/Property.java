// Stand-in for Minecraft 1.20.1: a block state property with its allowed values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() { return name; }

    public List<T> getPossibleValues() { return values; }

    /** The value as it is written in a variant string or in NBT. */
    public String valueName(Comparable<?> value) {
        return value instanceof Enum<?> e ? e.name().toLowerCase() : value.toString();
    }

    @Override
    public String toString() { return name + values; }
}
