/*
 * Skips golem building from a carved pumpkin when RitualGuards.blocksRitual reports a block at the
 * pumpkin's position. Only the golem spawn attempt is cancelled, not the placement that led to it,
 * and the check runs again on each attempt.
 */
package dev.gartanix.antimagick.mixin;

import dev.gartanix.antimagick.compat.RitualGuards;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CarvedPumpkinBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CarvedPumpkinBlock.class)
final class CarvedPumpkinBlockMixin {
    @Inject(method = "trySpawnGolem", at = @At("HEAD"), cancellable = true)
    private void antimagick$blockGolem(Level level, BlockPos position, CallbackInfo callback) {
        if (RitualGuards.blocksRitual(level, position)) callback.cancel();
    }
}
