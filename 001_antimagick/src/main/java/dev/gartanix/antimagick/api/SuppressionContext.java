/*
 * One attempted action in a server level: its kind, the acting entity, the item stack and the
 * subject entity. matchesTarget treats a null subject as no match.
 */
package dev.gartanix.antimagick.api;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public record SuppressionContext(
        SuppressionAction action,
        ServerLevel level,
        Entity actor,
        ItemStack item,
        Entity subject) {
}
