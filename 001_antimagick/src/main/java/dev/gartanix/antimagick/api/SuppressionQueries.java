/*
 * Public entry points that pass each query unchanged to SuppressionService: whether a context is
 * suppressed, and whether a profile is active for an entity.
 */
package dev.gartanix.antimagick.api;

import dev.gartanix.antimagick.runtime.SuppressionService;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class SuppressionQueries {
    public static boolean isSuppressed(SuppressionContext context) {
        return SuppressionService.isSuppressed(context);
    }

    public static boolean isProfileActive(Entity entity, ResourceLocation profile) {
        return SuppressionService.isProfileActive(entity, profile);
    }

    private SuppressionQueries() {
    }
}
