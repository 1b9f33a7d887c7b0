/*
 * Registers one suppression category when the mod is constructed, under the bonfire_travel id,
 * with a translation key and empty contents. The mixin checks this same id to decide whether to
 * cancel bonfire travel.
 */
package dev.gartanix.antimagick.bonfires;

import dev.gartanix.antimagick.api.CategoryContents;
import dev.gartanix.antimagick.api.SuppressionCategory;
import dev.gartanix.antimagick.api.SuppressionCategoryRegistry;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(AntiMagickBonfires.MOD_ID)
public final class AntiMagickBonfires {

    public static final String MOD_ID = "antimagick_bonfires";

    public static final ResourceLocation BONFIRE_TRAVEL =
            ResourceLocation.fromNamespaceAndPath(MOD_ID, "bonfire_travel");

    public AntiMagickBonfires(IEventBus modBus, ModContainer container) {
        // The lambda passed alongside the category returns false for every context it receives.
        SuppressionCategoryRegistry.register(
                new SuppressionCategory(
                        BONFIRE_TRAVEL,
                        "category.antimagick_bonfires.bonfire_travel",
                        CategoryContents.empty()),
                context -> false);
    }
}
