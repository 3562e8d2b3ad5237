// Stand-in for Forge 47: extra model data; only the empty one is used.
package net.minecraftforge.client.model.data;

public class ModelData {
    public static final ModelData EMPTY = new ModelData();
}
