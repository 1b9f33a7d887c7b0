/*
 * Registers the menu type behind the generator screen in the antimagick namespace.
 */
package dev.gartanix.antimagick.registry;

import dev.gartanix.antimagick.menu.GeneratorMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> REGISTER = DeferredRegister.create(
        Registries.MENU,
        "antimagick"
    );

    /**
     * GeneratorMenu::new is the factory the menu type uses to build a menu from a container id and
     * a player inventory. DEFAULT_FLAGS keeps the menu enabled without any experimental feature.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<GeneratorMenu>> GENERATOR =
        REGISTER.register(
            "generator",
            () -> new MenuType<>(GeneratorMenu::new, FeatureFlags.DEFAULT_FLAGS)
        );

    private ModMenus() {
    }
}
