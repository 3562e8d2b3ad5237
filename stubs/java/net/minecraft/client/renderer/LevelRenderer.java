// Stand-in for Minecraft 1.20.1: the level renderer; a full chunk rebuild is only counted.
package net.minecraft.client.renderer;

public class LevelRenderer {
    public int allChangedCount;

    public void m_109818_() {
        allChangedCount++;
    }
}
