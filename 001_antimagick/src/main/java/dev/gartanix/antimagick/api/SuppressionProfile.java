/*
 * Id and translation key of a profile; the profile registry keys its rules by this id.
 */
package dev.gartanix.antimagick.api;

import net.minecraft.resources.ResourceLocation;

public record SuppressionProfile(ResourceLocation id, String translationKey) {
}
