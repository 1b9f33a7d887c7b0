/*
 * Cancels a trial spawner's whole server tick when RitualGuards blocks the supernatural-spawning
 * profile at its position. The ominous flag is not consulted, so ominous and normal spawners are
 * stopped alike, and they resume once the guard clears.
 */
package dev.gartanix.antimagick.mixin;

import dev.gartanix.antimagick.compat.RitualGuards;
import dev.gartanix.antimagick.runtime.CoreProfiles;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.world.level.block.entity.trialspawner.TrialSpawner")
abstract class TrialSpawnerMixin {
    @Inject(method = "tickServer", at = @At("HEAD"), cancellable = true)
    private void antimagick$blockTrial(ServerLevel level, BlockPos position, boolean ominous, CallbackInfo callback) {
        if (RitualGuards.blocks(level, position, CoreProfiles.SUPERNATURAL_SPAWNING)) callback.cancel();
    }
}
