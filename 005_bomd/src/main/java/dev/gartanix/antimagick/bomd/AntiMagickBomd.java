/*
 * Registers two suppression categories for this add-on at mod construction, both tied to
 * "bosses_of_mass_destruction": one for boss abilities (projectile spawn, entity ability,
 * teleport) and one for summons (entity spawn).
 */
package dev.gartanix.antimagick.bomd;

import dev.gartanix.antimagick.api.AddonCategoryRegistrar;
import dev.gartanix.antimagick.api.SuppressionAction;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(AntiMagickBomd.MOD_ID)
public final class AntiMagickBomd {
	public static final String MOD_ID = "antimagick_bomd";
	/**
	 * Its path matches the second registered category's name, "summons"; the lich minion mixin
	 * passes it to SuppressionQueries to check whether that category's profile is active.
	 */
	public static final ResourceLocation SUMMONS = ResourceLocation.fromNamespaceAndPath(MOD_ID, "summons");

	public AntiMagickBomd(IEventBus modBus, ModContainer container) {
		AddonCategoryRegistrar.register(
				MOD_ID,
				"supernatural_boss_actions",
				"bosses_of_mass_destruction",
				new SuppressionAction[]{
						SuppressionAction.PROJECTILE_SPAWN,
						SuppressionAction.ENTITY_ABILITY,
						SuppressionAction.TELEPORT});
		// This category lists only ENTITY_SPAWN, so minion summoning can be managed apart from the
		// boss's other abilities.
		AddonCategoryRegistrar.register(
				MOD_ID,
				"summons",
				"bosses_of_mass_destruction",
				new SuppressionAction[]{SuppressionAction.ENTITY_SPAWN});
	}
}
