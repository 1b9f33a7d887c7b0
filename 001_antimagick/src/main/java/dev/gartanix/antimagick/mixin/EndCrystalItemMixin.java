/*
 * Makes using an end crystal on a block return FAIL when RitualGuards.blocksRitual reports a block
 * at the clicked position. The result is set at the start of useOn, so none of the item's own
 * placement logic runs and the crystal is not placed.
 */
package dev.gartanix.antimagick.mixin;

import dev.gartanix.antimagick.compat.RitualGuards;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.EndCrystalItem;
import net.minecraft.world.item.context.UseOnContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EndCrystalItem.class)
final class EndCrystalItemMixin {
    @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
    private void antimagick$blockDragonRitual(UseOnContext context, CallbackInfoReturnable<InteractionResult> callback) {
        if (RitualGuards.blocksRitual(context.getLevel(), context.getClickedPos())) {
            callback.setReturnValue(InteractionResult.FAIL);
        }
    }
}
