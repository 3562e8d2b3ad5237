package com.valrenex.example;

import com.valrenex.init.ModCreativeTabs;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Does the host's part once: loads the mod through the stand-in loader, reloads the client resources,
 * starts the integrated server, logs a player in, runs one frame, and prints what was loaded.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        ModLoader.loadMods(Dist.CLIENT);
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.reloadResources();
        Path world = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("valrenex-world");
        MinecraftServer server = new MinecraftServer(world);
        minecraft.joinWorld(server, "Dev");
        minecraft.runFrame();

        ForgeRegistries.BLOCKS.getValues().stream().map(ForgeRegistries.BLOCKS::getKey)
                .filter(id -> id.m_135827_().equals("valrenex")).forEach(id -> System.out.println("block " + id));
        ForgeRegistries.ITEMS.getValues().stream().map(ForgeRegistries.ITEMS::getKey)
                .filter(id -> id.m_135827_().equals("valrenex")).forEach(id -> System.out.println("item  " + id));
        System.out.println("tab   " + ModCreativeTabs.MAIN_TAB.get().getDisplayName().getString());
        for (ItemStack entry : ModCreativeTabs.MAIN_TAB.get().getDisplayItems()) {
            System.out.println("entry " + entry.getHoverName().getString());
        }
        server.stop();
    }
}
