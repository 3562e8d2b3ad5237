// Stand-in for Minecraft 1.20.1: a shape as a list of boxes in block units (0..1).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

public final class VoxelShape {
    private final List<List<Double>> boxes;

    private VoxelShape(List<List<Double>> boxes) {
        this.boxes = boxes;
    }

    public static VoxelShape empty() { return new VoxelShape(List.of()); }

    /** A box given in sixteenths of a block, as Block.box takes it. */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(List.of(List.of(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16)));
    }

    public VoxelShape or(VoxelShape other) {
        List<List<Double>> all = new ArrayList<>(boxes);
        all.addAll(other.boxes);
        return new VoxelShape(all);
    }

    @Override
    public boolean equals(Object o) { return o instanceof VoxelShape v && boxes.equals(v.boxes); }

    @Override
    public int hashCode() { return boxes.hashCode(); }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
