/*
 * Makes a sculk catalyst's game-event listener report an event as unhandled when RitualGuards
 * blocks the soul-and-sculk profile at the catalyst. The position comes from the shadowed
 * positionSource, resolved against the level and turned into a block position with
 * BlockPos.containing. If it cannot be resolved the event goes through untouched. The event's own
 * position argument plays no part in the check.
 */
package dev.gartanix.antimagick.mixin;

import dev.gartanix.antimagick.compat.RitualGuards;
import dev.gartanix.antimagick.runtime.CoreProfiles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.PositionSource;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.world.level.block.entity.SculkCatalystBlockEntity$CatalystListener")
abstract class SculkCatalystListenerMixin {
    @Shadow
    private PositionSource positionSource;

    @Inject(method = "handleGameEvent", at = @At("HEAD"), cancellable = true)
    private void antimagick$blockCatalyst(ServerLevel level, Holder<GameEvent> event,
            GameEvent.Context context, Vec3 position, CallbackInfoReturnable<Boolean> callback) {
        this.positionSource.getPosition(level).ifPresent(vec -> {
            if (RitualGuards.blocks(level, BlockPos.containing(vec), CoreProfiles.SOUL_AND_SCULK)) {
                // Setting a return value cancels the rest of handleGameEvent and tells the caller
                // this listener did not handle the event.
                callback.setReturnValue(false);
            }
        });
    }
}
