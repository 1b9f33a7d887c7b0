/*
 * Mod entry point that, when the mod loader constructs it, registers two suppression categories
 * under this mod's namespace, both passed "companions" as the third argument. One category covers
 * item use, attacks, projectile spawns and entity abilities; the other covers only entity spawns.
 */
package dev.gartanix.antimagick.companions;

import dev.gartanix.antimagick.api.AddonCategoryRegistrar;
import dev.gartanix.antimagick.api.SuppressionAction;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(AntiMagickCompanions.MOD_ID)
public final class AntiMagickCompanions {
    public static final String MOD_ID = "antimagick_companions";

    /**
     * Uses the same namespace and path as the first registration in the constructor.
     */
    public static final ResourceLocation WEAPON_ABILITIES =
        ResourceLocation.fromNamespaceAndPath(MOD_ID, "weapon_abilities");
    /**
     * Matches the second registration's namespace and path.
     */
    public static final ResourceLocation SUMMONS =
        ResourceLocation.fromNamespaceAndPath(MOD_ID, "summons");

    public AntiMagickCompanions(IEventBus modBus, ModContainer container) {
        AddonCategoryRegistrar.register(MOD_ID, "weapon_abilities", "companions",
            new SuppressionAction[]{SuppressionAction.ITEM_USE, SuppressionAction.ATTACK,
                SuppressionAction.PROJECTILE_SPAWN, SuppressionAction.ENTITY_ABILITY});
        // Lists only ENTITY_SPAWN, so this category is kept apart from the four weapon actions.
        AddonCategoryRegistrar.register(MOD_ID, "summons", "companions",
            new SuppressionAction[]{SuppressionAction.ENTITY_SPAWN});
    }
}
