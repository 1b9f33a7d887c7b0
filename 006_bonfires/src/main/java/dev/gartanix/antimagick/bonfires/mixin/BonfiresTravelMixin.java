/*
 * Injects at the start of the Travel packet's handle method and cancels it when the sending server
 * player has the bonfire_travel suppression profile active.
 */
package dev.gartanix.antimagick.bonfires.mixin;

import dev.gartanix.antimagick.api.SuppressionQueries;
import dev.gartanix.antimagick.bonfires.AntiMagickBonfires;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "wehavecookies56.bonfires.packets.server.Travel", remap = false)
public abstract class BonfiresTravelMixin {

    @Inject(method = "handle", at = @At("HEAD"), cancellable = true, remap = false)
    private void antimagick$blockBonfireTravel(IPayloadContext context, CallbackInfo callback) {
        // Only server players are checked; any other player, or null, lets the handler run
        // unchanged.
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }

        // Without an active profile for this category, the handler proceeds normally.
        if (!SuppressionQueries.isProfileActive(player, AntiMagickBonfires.BONFIRE_TRAVEL)) {
            return;
        }

        // Cancelling at HEAD skips the whole handle body, so none of the travel request is
        // processed.
        callback.cancel();
    }
}
