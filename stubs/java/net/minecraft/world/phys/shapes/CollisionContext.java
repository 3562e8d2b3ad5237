// Stand-in for Minecraft 1.20.1: who a shape is asked for; no entity here.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {};
    }
}
