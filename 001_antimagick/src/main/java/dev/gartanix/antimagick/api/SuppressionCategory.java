/*
 * Pairs a category id with its translation key and listed contents.
 */
package dev.gartanix.antimagick.api;

import net.minecraft.resources.ResourceLocation;

public record SuppressionCategory(
        ResourceLocation id,
        String translationKey,
        CategoryContents contents) {
}
