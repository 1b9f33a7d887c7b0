/*
 * Registers two Ars Nouveau suppression categories with the shared addon registrar when the mod is
 * constructed, and exposes their ids as resource locations for code that queries suppression.
 */
package dev.gartanix.antimagick.arsnouveau;

import dev.gartanix.antimagick.api.AddonCategoryRegistrar;
import dev.gartanix.antimagick.api.SuppressionAction;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(AntiMagickArsNouveau.MOD_ID)
public final class AntiMagickArsNouveau {

	public static final String MOD_ID = "antimagick_ars_nouveau";

	/**
	 * This path must match the category name passed to the registrar below, because
	 * SpellResolverMixin queries suppression with this id.
	 */
	public static final ResourceLocation SPELLS = ResourceLocation.fromNamespaceAndPath(MOD_ID, "spells");
	public static final ResourceLocation SUMMONS = ResourceLocation.fromNamespaceAndPath(MOD_ID, "summons");

	public AntiMagickArsNouveau(final IEventBus modBus, final ModContainer container) {
		AddonCategoryRegistrar.register(
			MOD_ID, "spells", "ars_nouveau",
			new SuppressionAction[] { SuppressionAction.ITEM_USE, SuppressionAction.ATTACK,
			SuppressionAction.PROJECTILE_SPAWN, SuppressionAction.ENTITY_ABILITY });
		// Summons cover only entity spawning, while spells span four separate actions.
		AddonCategoryRegistrar.register(
			MOD_ID, "summons", "ars_nouveau",
			new SuppressionAction[] { SuppressionAction.ENTITY_SPAWN });
	}
}
