/*
 * Stores categories by id and registers each one as a suppression profile under the same id with
 * its rule, so every category is also a profile that SuppressionProfileRegistry can query.
 */
package dev.gartanix.antimagick.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class SuppressionCategoryRegistry {
    private static final Map<ResourceLocation, SuppressionCategory>
            CATEGORIES = new LinkedHashMap<>();

    public static void register(SuppressionCategory category,
            SuppressionRule rule) {
        // The category is stored before the profile is registered, and that registration throws on
        // an id already in use.
        CATEGORIES.put(category.id(), category);
        SuppressionProfileRegistry.register(new SuppressionProfile(
                category.id(), category.translationKey()), rule);
    }

    public static SuppressionCategory get(ResourceLocation id) {
        return CATEGORIES.get(id);
    }

    /**
     * Sorted by the id string, so "a:z" comes before "b:a". The returned list is unmodifiable, and
     * the map's insertion order is ignored.
     */
    public static List<SuppressionCategory> categories() {
        List<SuppressionCategory> result = new ArrayList<>(CATEGORIES.values());
        result.sort(Comparator.comparing(category -> category.id().toString()));
        return List.copyOf(result);
    }

    private SuppressionCategoryRegistry() {
    }
}
