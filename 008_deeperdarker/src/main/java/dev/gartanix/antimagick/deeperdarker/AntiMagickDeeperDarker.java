/*
 * Registers this addon's two suppression categories when the mod is constructed: one whose single
 * action is dimension travel, and one covering item use, attacks and projectile spawning.
 */
package dev.gartanix.antimagick.deeperdarker;

import dev.gartanix.antimagick.api.AddonCategoryRegistrar;
import dev.gartanix.antimagick.api.SuppressionAction;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(AntiMagickDeeperDarker.MOD_ID)
public final class AntiMagickDeeperDarker {

    public static final String MOD_ID = "antimagick_deeperdarker";
    /**
     * Built from the addon id and the path "portal_travel", so it matches the first category
     * registered below; the portal mixin queries profiles with this identifier.
     */
    public static final ResourceLocation PORTAL_TRAVEL =
            ResourceLocation.fromNamespaceAndPath(MOD_ID, "portal_travel");

    public AntiMagickDeeperDarker(IEventBus modBus, ModContainer container) {
        AddonCategoryRegistrar.register(
                MOD_ID,
                "portal_travel",
                "deeperdarker",
                new SuppressionAction[] {SuppressionAction.DIMENSION_TRAVEL});
        AddonCategoryRegistrar.register(
                MOD_ID,
                "staff_abilities",
                "deeperdarker",
                new SuppressionAction[] {
                    SuppressionAction.ITEM_USE,
                    SuppressionAction.ATTACK,
                    SuppressionAction.PROJECTILE_SPAWN
                });
    }
}
