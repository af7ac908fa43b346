/*
 * Registers the two container menu types of the samurai namespace. The samurai inventory menu is
 * built with the vanilla MenuType constructor and default feature flags.
 */
package com.rennemex.registry;

import com.rennemex.menu.SamuraiForgeMenu;
import com.rennemex.menu.SamuraiInventoryMenu;
import com.rennemex.reg.DeferredHolder;
import com.rennemex.reg.DeferredRegister;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;

public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "samurai");

    public static final DeferredHolder<MenuType<?>, MenuType<SamuraiInventoryMenu>> SAMURAI_INVENTORY = MENUS.register(
            "samurai_inventory",
            () -> new MenuType<>(SamuraiInventoryMenu::new, FeatureFlags.DEFAULT_FLAGS)
    );

    /**
     * IMenuTypeExtension.create makes the client-side SamuraiForgeMenu constructor also receive a
     * buffer of extra data that the server sends when it opens the menu.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<SamuraiForgeMenu>> SAMURAI_FORGE = MENUS.register(
            "samurai_forge",
            () -> IMenuTypeExtension.create(SamuraiForgeMenu::new)
    );

    private ModMenus() {
    }
}
