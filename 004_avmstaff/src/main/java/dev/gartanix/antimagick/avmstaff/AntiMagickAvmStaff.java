/*
 * Builds two suppression categories at mod construction, both tagged "avm_staff": one grouping
 * four staff actions, one covering entity spawns.
 */
package dev.gartanix.antimagick.avmstaff;

import dev.gartanix.antimagick.api.AddonCategoryRegistrar;
import dev.gartanix.antimagick.api.SuppressionAction;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

/**
 * AntiMagick AVM-Staff compatibility bootstrap.
 *
 * <p>Registers the suppression categories for staff abilities and staff summons.</p>
 */
@Mod(AntiMagickAvmStaff.MOD_ID)
public final class AntiMagickAvmStaff {
    public static final String MOD_ID = "antimagick_avm_staff";

    /**
     * NeoForge constructs this class when loading the mod; the bus and container go unused.
     */
    public AntiMagickAvmStaff(IEventBus modBus, ModContainer container) {
        AddonCategoryRegistrar.register(MOD_ID, "staff_abilities", "avm_staff", new SuppressionAction[] {
            SuppressionAction.ITEM_USE,
            SuppressionAction.ATTACK,
            SuppressionAction.PROJECTILE_SPAWN,
            SuppressionAction.ENTITY_ABILITY
        });
        // Summons get only ENTITY_SPAWN, so they stay separate from staff_abilities.
        AddonCategoryRegistrar.register(MOD_ID, "summons", "avm_staff", new SuppressionAction[] {
            SuppressionAction.ENTITY_SPAWN
        });
    }
}
