/*
 * Cancels a conduit's server tick at its start when RitualGuards reports a block for the
 * arcane-devices profile at the conduit's position. Only serverTick is targeted, so client-side
 * ticking carries on, and the server logic resumes on the first tick the guard no longer blocks.
 */
package dev.gartanix.antimagick.mixin;

import dev.gartanix.antimagick.compat.RitualGuards;
import dev.gartanix.antimagick.runtime.CoreProfiles;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ConduitBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ConduitBlockEntity.class)
final class ConduitBlockEntityMixin {
    @Inject(method = "serverTick", at = @At("HEAD"), cancellable = true)
    private static void guard(Level level, BlockPos pos, BlockState state, ConduitBlockEntity entity, CallbackInfo ci) {
        if (RitualGuards.blocks(level, pos, CoreProfiles.ARCANE_DEVICES)) {
            ci.cancel();
        }
    }
}
