package com.valrenex;

import com.valrenex.block.BlockShapeCategory;
import com.valrenex.color.ColorMapping;
import com.valrenex.init.ModPackets;
import com.valrenex.network.SaveColorMappingPacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Boots the mod as the example does: once per test run the loader and a resource reload, then a fresh world per test. */
public final class TestHost {
    private static boolean reloaded;

    public static Minecraft boot() throws Exception {
        ModLoader.loadMods(Dist.CLIENT);
        Minecraft minecraft = Minecraft.m_91087_();
        if (!reloaded) {
            minecraft.reloadResources();
            reloaded = true;
        }
        return minecraft;
    }

    /** Leaves any world, starts a server on a new world folder and joins it as "Dev". */
    public static ServerPlayer join() throws Exception {
        return join(Files.createTempDirectory("valrenex-test"));
    }

    public static ServerPlayer join(Path world) throws Exception {
        Minecraft minecraft = boot();
        if (minecraft.f_91073_ != null) minecraft.leaveWorld();
        if (ServerLifecycleHooks.getCurrentServer() != null) ServerLifecycleHooks.getCurrentServer().stop();
        return minecraft.joinWorld(new MinecraftServer(world), "Dev");
    }

    public static Block block(String id) {
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id));
    }

    /** Sends a mapping of the block to the server as the editor's Save & Close does. */
    public static void save(String blockId, BlockShapeCategory category, Map<Integer, Integer> colors) {
        ResourceLocation id = new ResourceLocation(blockId);
        Block block = ForgeRegistries.BLOCKS.getValue(id);
        ModPackets.CHANNEL.sendToServer(new SaveColorMappingPacket(id,
                block == null ? null : NbtUtils.m_129202_(block.m_49966_()), new ColorMapping(colors), category));
    }
}
