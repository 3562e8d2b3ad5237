// Stand-in for Minecraft 1.20.1: one state of a block; setValue gives the sibling state with that value.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private static int nextId;
    private Map<Map<Property<?>, Comparable<?>>, BlockState> siblings;
    private int id;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    /** Joins the states of one block so that setValue finds its siblings, and numbers them. */
    public static void link(List<BlockState> states) {
        Map<Map<Property<?>, Comparable<?>>, BlockState> table = new HashMap<>();
        for (BlockState state : states) table.put(state.values, state);
        for (BlockState state : states) {
            state.siblings = table;
            state.id = nextId++;
        }
    }

    public int getId() { return id; }

    public Block m_60734_() { return owner; }

    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    public Collection<Property<?>> m_61147_() { return values.keySet(); }

    public <T extends Comparable<T>> boolean m_61138_(Property<T> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner
                    + ", it is not an allowed value");
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        // Until link has run for this block's states, siblings is null and this throws
        // NullPointerException, unlike Minecraft, which fills each state's neighbour table when
        // the block's states are built.
        return siblings.get(changed);
    }

    /** Properties by name, as a model variant: "facing=north,half=bottom". */
    public String variant() {
        StringBuilder sb = new StringBuilder();
        values.forEach((p, v) -> sb.append(sb.length() > 0 ? "," : "").append(p.getName()).append('=').append(p.valueName(v)));
        return sb.toString();
    }

    @Override
    public String toString() { return owner + "[" + variant() + "]"; }
}
