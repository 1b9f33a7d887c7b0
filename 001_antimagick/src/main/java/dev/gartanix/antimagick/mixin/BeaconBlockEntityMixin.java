/*
 * Cancels a beacon's whole tick at its start when RitualGuards reports a block for the
 * arcane-devices profile at the beacon's position, so none of that tick's work runs. The check
 * repeats every tick, so the beacon resumes as soon as the guard stops blocking.
 */
package dev.gartanix.antimagick.mixin;

import dev.gartanix.antimagick.compat.RitualGuards;
import dev.gartanix.antimagick.runtime.CoreProfiles;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BeaconBlockEntity.class)
final class BeaconBlockEntityMixin {
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private static void guard(Level level, BlockPos pos, BlockState state, BeaconBlockEntity entity, CallbackInfo ci) {
        if (RitualGuards.blocks(level, pos, CoreProfiles.ARCANE_DEVICES)) {
            ci.cancel();
        }
    }
}
