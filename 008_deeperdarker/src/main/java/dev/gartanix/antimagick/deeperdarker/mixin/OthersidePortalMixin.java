/*
 * Stops entities from being sent through the Otherside portal block while a suppression profile
 * for this addon's portal-travel category applies to them. A head injection into the block's
 * entityInside handler checks the server-side world and cancels the handler before its own code
 * runs.
 */
package dev.gartanix.antimagick.deeperdarker.mixin;

import dev.gartanix.antimagick.api.SuppressionQueries;
import dev.gartanix.antimagick.deeperdarker.AntiMagickDeeperDarker;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(
        targets = "com.kyanite.deeperdarker.content.blocks.OthersidePortalBlock",
        remap = false)
public abstract class OthersidePortalMixin {

    @Inject(method = "entityInside", at = @At("HEAD"), cancellable = true, remap = false)
    private void antimagick$blockOthersideTravel(
            BlockState state,
            Level level,
            BlockPos pos,
            Entity entity,
            CallbackInfo callback) {
        // Only the server checks the profile; on the client the handler always runs unchanged.
        if (!level.isClientSide
                && SuppressionQueries.isProfileActive(entity, AntiMagickDeeperDarker.PORTAL_TRAVEL)) {
            callback.cancel();
        }
    }
}
