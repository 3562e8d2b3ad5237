/*
 * Registers the mod with the loader. The constructor attaches the block, item and creative-tab
 * deferred registers to the mod event bus and adds a common-setup listener. That listener later
 * registers the network packets and, only when framedblocks is loaded, initialises the
 * compatibility hooks.
 */
package com.valrenex;

import com.valrenex.compat.FramedBlocksCompat;
import com.valrenex.init.ModBlocks;
import com.valrenex.init.ModCreativeTabs;
import com.valrenex.init.ModItems;
import com.valrenex.init.ModPackets;

import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("valrenex")
public class ValrenexMod {
    public ValrenexMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        modBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, this::setup);
    }

    private void setup(FMLCommonSetupEvent event) {
        ModPackets.register();
        // Checking the mod list first means FramedBlocksCompat.init is never called when
        // framedblocks is absent.
        if (ModList.get().isLoaded("framedblocks")) {
            FramedBlocksCompat.init();
        }
    }
}
