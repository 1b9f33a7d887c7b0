/*
 * Stops a dragon egg from teleporting when RitualGuards blocks the end-artifacts profile at the
 * egg's position. The guard is checked where the egg currently sits, not where it would land, and
 * a cancelled teleport leaves the egg in place.
 */
package dev.gartanix.antimagick.mixin;

import dev.gartanix.antimagick.compat.RitualGuards;
import dev.gartanix.antimagick.runtime.CoreProfiles;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DragonEggBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DragonEggBlock.class)
abstract class DragonEggBlockMixin {
    @Inject(method = "teleport", at = @At("HEAD"), cancellable = true)
    private void antimagick$blockEgg(BlockState state, Level level, BlockPos position, CallbackInfo callback) {
        if (RitualGuards.blocks(level, position, CoreProfiles.END_ARTIFACTS)) callback.cancel();
    }
}
