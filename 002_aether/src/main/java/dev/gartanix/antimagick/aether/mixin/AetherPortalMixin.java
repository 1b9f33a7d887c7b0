/*
 * Injects at the start of the Aether portal block's per-tick entity contact handler. On the
 * server, it cancels the handler when the touching entity has the portal travel profile active, so
 * portal travel never starts for that entity. On the client, the handler always runs unchanged.
 */
package dev.gartanix.antimagick.aether.mixin;

import dev.gartanix.antimagick.aether.AntiMagickAether;
import dev.gartanix.antimagick.api.SuppressionQueries;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Stops suppressed entities from starting Aether portal travel inside the block. */
@Mixin(targets = "com.aetherteam.aether.block.portal.AetherPortalBlock", remap = false)
public abstract class AetherPortalMixin {
    /**
     * remap is false because the target belongs to another mod, so its method name is not in the
     * game's mapping tables.
     */
    @Inject(method = "entityInside", at = @At("HEAD"), cancellable = true, remap = false)
    private void antimagick$blockAetherTravel(BlockState state, Level level, BlockPos pos, Entity entity,
            CallbackInfo callback) {
        // Only the server makes this check.
        if (!level.isClientSide
                && SuppressionQueries.isProfileActive(entity, AntiMagickAether.PORTAL_TRAVEL)) {
            // Cancelling at HEAD skips the whole original body for this tick.
            callback.cancel();
        }
    }
}
