/*
 * Skips an end gateway's handling of an entity inside it when RitualGuards blocks the
 * end-artifacts profile at the gateway's position. The check runs on every entityInside call, so
 * it repeats for each touching entity on each tick and lifts as soon as the guard allows it.
 */
package dev.gartanix.antimagick.mixin;

import dev.gartanix.antimagick.compat.RitualGuards;
import dev.gartanix.antimagick.runtime.CoreProfiles;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EndGatewayBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EndGatewayBlock.class)
abstract class EndGatewayBlockMixin {
    @Inject(method = "entityInside", at = @At("HEAD"), cancellable = true)
    private void antimagick$blockGateway(BlockState state, Level level, BlockPos position, Entity entity, CallbackInfo callback) {
        if (RitualGuards.blocks(level, position, CoreProfiles.END_ARTIFACTS)) callback.cancel();
    }
}
