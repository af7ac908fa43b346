/*
 * Registers one creative tab whose icon is the katana and whose contents come from
 * ModItems.TAB_ORDER, in that list's order.
 */
package com.rennemex.registry;

import com.rennemex.reg.DeferredHolder;
import com.rennemex.reg.DeferredRegister;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "samurai");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> SAMURAI = TABS.register(
            "samurai_dynasty",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.samurai"))
                    .icon(() -> ModItems.KATANA.get().getDefaultInstance())
                    .displayItems((params, output) -> ModItems.TAB_ORDER.forEach(item -> output.accept(item.get())))
                    .build());

    private ModCreativeTabs() {}
}
