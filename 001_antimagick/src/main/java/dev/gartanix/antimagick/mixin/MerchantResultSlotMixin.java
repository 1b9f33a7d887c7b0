/*
 * Stops a player from taking an enchanted item out of a trade result slot while that player is in
 * a dome whose profiles include enchantments. Returning EMPTY before the vanilla body runs hands
 * out nothing, and unenchanted results are unaffected. The dome lookup follows the slot's shadowed
 * player field, so it is the trading player's position that counts.
 */
package dev.gartanix.antimagick.mixin;

import dev.gartanix.antimagick.runtime.CoreProfiles;
import dev.gartanix.antimagick.runtime.DomeNetworkRegistry;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantResultSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MerchantResultSlot.class)
abstract class MerchantResultSlotMixin {
    @Shadow
    @Final
    private Player player;

    @Inject(method = "remove", at = @At("HEAD"), cancellable = true)
    private void antimagick$blockEnchantedTrade(int amount, CallbackInfoReturnable<ItemStack> callback) {
        MerchantResultSlot self = (MerchantResultSlot) (Object) this;
        if (self.getItem().isEnchanted()
                && DomeNetworkRegistry.profileIdsAt(player).contains(CoreProfiles.ENCHANTMENTS)) {
            callback.setReturnValue(ItemStack.EMPTY);
        }
    }
}
