/*
 * Immutable description of a category: item, entity and property strings plus actions, each held
 * as an unmodifiable copy.
 */
package dev.gartanix.antimagick.api;

import java.util.List;

public record CategoryContents(
        List<String> items,
        List<String> entities,
        List<String> properties,
        List<SuppressionAction> actions) {
    /**
     * List.copyOf rejects a null list or null element, and later changes to the caller's lists do
     * not show here.
     */
    public CategoryContents {
        items = List.copyOf(items);
        entities = List.copyOf(entities);
        properties = List.copyOf(properties);
        actions = List.copyOf(actions);
    }

    public static CategoryContents empty() {
        return new CategoryContents(List.of(), List.of(), List.of(), List.of());
    }
}
