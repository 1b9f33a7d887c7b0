package dev.gartanix.antimagick.neoorigins;

import dev.gartanix.antimagick.api.AddonCategoryRegistrar;
import dev.gartanix.antimagick.api.SuppressionAction;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

/**
 * MOD_ID must stay identical to the id declared in the mod's metadata; NeoForge matches the two.
 */
@Mod(AntiMagickNeoOrigins.MOD_ID)
public final class AntiMagickNeoOrigins {

    public static final String MOD_ID = "antimagick_neoorigins";

    /**
     * Resolves to "antimagick_neoorigins:active_powers", the same namespace and path the
     * constructor registers, so changing either side breaks the match.
     */
    public static final ResourceLocation ACTIVE_POWERS = ResourceLocation.fromNamespaceAndPath(MOD_ID, "active_powers");

    /**
     * NeoForge supplies both parameters when it constructs the mod; neither is used, and both
     * categories register during construction.
     */
    public AntiMagickNeoOrigins(IEventBus modBus, ModContainer container) {
        // Register the active_powers category for the "neoorigins" mod,
        // suppressing item use, attacks, projectile spawns, entity
        // abilities and teleports.
        AddonCategoryRegistrar.register(
            MOD_ID,
            "active_powers",
            "neoorigins",
            new SuppressionAction[]{
                SuppressionAction.ITEM_USE,
                SuppressionAction.ATTACK,
                SuppressionAction.PROJECTILE_SPAWN,
                SuppressionAction.ENTITY_ABILITY,
                SuppressionAction.TELEPORT
            }
        );

        // Register a summons category, suppressing entity spawns.
        AddonCategoryRegistrar.register(
            MOD_ID,
            "summons",
            "neoorigins",
            new SuppressionAction[]{
                SuppressionAction.ENTITY_SPAWN
            }
        );
    }
}
