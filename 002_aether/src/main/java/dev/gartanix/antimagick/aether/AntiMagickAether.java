/*
 * Registers two AntiMagick suppression categories under this mod's namespace when the mod is
 * constructed. Each category name is tied to the set of actions it suppresses. The portal
 * category's id is also kept as a constant so the portal mixin can query it.
 */
package dev.gartanix.antimagick.aether;

import dev.gartanix.antimagick.api.AddonCategoryRegistrar;
import dev.gartanix.antimagick.api.SuppressionAction;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

/** Registers AntiMagick addon categories for optional Aether systems. */
@Mod(AntiMagickAether.MOD_ID)
public final class AntiMagickAether {
    public static final String MOD_ID = "antimagick_aether";
    /**
     * Must use the same namespace and path as the "portal_travel" registration below, or the
     * mixin's query will look up a different category.
     */
    public static final ResourceLocation PORTAL_TRAVEL =
            ResourceLocation.fromNamespaceAndPath(MOD_ID, "portal_travel");

    public AntiMagickAether(IEventBus modBus, ModContainer container) {
        AddonCategoryRegistrar.register(MOD_ID, "portal_travel", "aether",
                new SuppressionAction[]{SuppressionAction.DIMENSION_TRAVEL});
        // Groups four actions under one category, unlike the single-action portal category.
        AddonCategoryRegistrar.register(MOD_ID, "weapon_abilities", "aether",
                new SuppressionAction[]{SuppressionAction.ITEM_USE, SuppressionAction.ATTACK,
                SuppressionAction.PROJECTILE_SPAWN, SuppressionAction.ENTITY_ABILITY});
    }
}
