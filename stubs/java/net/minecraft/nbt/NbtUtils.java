// Stand-in for Minecraft 1.20.1: a block state written as NBT (Name, and Properties by name).
package net.minecraft.nbt;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class NbtUtils {
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_())));
        if (!state.getValues().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet()) {
                properties.m_128359_(e.getKey().getName(), e.getKey().valueName(e.getValue()));
            }
            tag.m_128365_("Properties", properties);
        }
        return tag;
    }
}
