/*
 * Decides whether an action is forbidden by gathering the profile ids of domes covering the actor
 * and the subject, then asking the profile registry about each one. Any single profile that
 * suppresses the action is enough.
 */
package dev.gartanix.antimagick.runtime;

import dev.gartanix.antimagick.api.SuppressionContext;
import dev.gartanix.antimagick.api.SuppressionProfileRegistry;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class SuppressionService {
    public static boolean isSuppressed(SuppressionContext context) {
        // Stops at the first suppressing profile; an empty profile set yields false.
        for (ResourceLocation profile : activeProfiles(context)) {
            if (SuppressionProfileRegistry.suppresses(profile, context)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isProfileActive(Entity entity, ResourceLocation profile) {
        // A null entity never has an active profile.
        return entity != null && DomeNetworkRegistry.profileIdsAt(entity).contains(profile);
    }

    /**
     * Merges the actor's and subject's profiles, returning one side as is when the other is null,
     * the same entity, or empty, so a copy is made only when both contribute.
     */
    private static Set<ResourceLocation> activeProfiles(SuppressionContext context) {
        Set<ResourceLocation> actorProfiles = context.actor() == null
                ? Set.of()
                : DomeNetworkRegistry.profileIdsAt(context.actor());
        if (context.subject() == null || context.subject() == context.actor()) {
            return actorProfiles;
        }

        Set<ResourceLocation> subjectProfiles = DomeNetworkRegistry.profileIdsAt(context.subject());
        if (actorProfiles.isEmpty()) {
            return subjectProfiles;
        }
        if (subjectProfiles.isEmpty()) {
            return actorProfiles;
        }

        Set<ResourceLocation> profiles = new HashSet<>(actorProfiles);
        profiles.addAll(subjectProfiles);
        return profiles;
    }

    private SuppressionService() {
    }
}
