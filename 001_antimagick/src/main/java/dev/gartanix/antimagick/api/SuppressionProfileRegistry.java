/*
 * Maps each profile id to its profile and rule. register rejects ids already in use. profiles
 * lists them sorted by id, and suppresses looks up a rule by id and asks it about a context.
 */
package dev.gartanix.antimagick.api;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public final class SuppressionProfileRegistry {
    private static final Map<ResourceLocation, Entry> ENTRIES =
            new ConcurrentHashMap<>();

    public static void register(SuppressionProfile profile,
            SuppressionRule rule) {
        // putIfAbsent checks for a duplicate and inserts in one atomic step, so a second
        // registration of an id throws and leaves the first entry in place.
        Entry previous = ENTRIES.putIfAbsent(profile.id(),
                new Entry(profile, rule));
        if (previous != null) {
            throw new IllegalStateException(
                    "Suppression profile already registered: " + profile.id());
        }
    }

    /**
     * Sorted by id string, and toList returns an unmodifiable list.
     */
    public static List<SuppressionProfile> profiles() {
        return ENTRIES.values().stream().map(Entry::profile)
                .sorted(Comparator.comparing(profile -> profile.id().toString()))
                .toList();
    }

    public static boolean suppresses(ResourceLocation id,
            SuppressionContext context) {
        // An unknown id answers false without calling any rule.
        Entry entry = ENTRIES.get(id);
        return entry != null && entry.rule().suppresses(context);
    }

    private record Entry(SuppressionProfile profile, SuppressionRule rule) {
    }

    private SuppressionProfileRegistry() {
    }
}
