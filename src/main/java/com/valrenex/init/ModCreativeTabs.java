/*
 * Registers one creative tab, "main", whose icon and contents both come from the color palette
 * item. The item lookups sit inside lambdas so they run only after items are registered.
 */
package com.valrenex.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "valrenex");

    public static final RegistryObject<CreativeModeTab> MAIN_TAB = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.valrenex"))
                    .m_257737_(() -> new ItemStack(ModItems.COLOR_PALETTE.get()))
                    .m_257501_((params, output) -> {
                        // Only the palette is added. A recolored block item listed here would have
                        // no Palette tag, so its tooltip line would be skipped.
                        output.m_246326_(ModItems.COLOR_PALETTE.get());
                    })
                    .m_257652_());
}
