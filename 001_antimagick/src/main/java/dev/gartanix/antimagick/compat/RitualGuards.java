/*
 * Answers whether dome-network suppression covers a position for a given category, with ritual
 * summoning as a shortcut. Only server levels are queried, so a client-side Level always reports
 * the position as not blocked.
 */
package dev.gartanix.antimagick.compat;

import dev.gartanix.antimagick.runtime.CoreProfiles;
import dev.gartanix.antimagick.runtime.DomeNetworkRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class RitualGuards {
    public static boolean blocksRitual(Level level, BlockPos pos) {
        return blocks(level, pos, CoreProfiles.RITUAL_SUMMONING);
    }

    public static boolean blocks(Level level, BlockPos pos, ResourceLocation category) {
        return level instanceof ServerLevel serverLevel && DomeNetworkRegistry.profileIdsAt(serverLevel, pos).contains(category);
    }

    private RitualGuards() {}
}
