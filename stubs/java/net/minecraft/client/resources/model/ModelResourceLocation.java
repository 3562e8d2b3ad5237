// Stand-in for Minecraft 1.20.1: a model id with its variant ("prop=value,..." or "inventory").
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public class ModelResourceLocation extends ResourceLocation {
    private final String variant;

    public ModelResourceLocation(ResourceLocation id, String variant) {
        super(id.m_135827_(), id.m_135815_());
        // Kept as given; Minecraft lower-cases the variant.
        this.variant = variant;
    }

    public String m_119448_() { return variant; }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && variant.equals(((ModelResourceLocation) o).variant);
    }

    @Override
    public int hashCode() { return 31 * super.hashCode() + variant.hashCode(); }

    @Override
    public String toString() { return super.toString() + "#" + variant; }
}
