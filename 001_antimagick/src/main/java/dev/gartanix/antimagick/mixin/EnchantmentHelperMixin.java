/*
 * Cancels post-attack enchantment effects for a living entity that is not a player when that
 * entity is in a dome whose profile set includes enchantments. Players are excluded by the
 * ServerPlayer check, so their effects still fire inside such domes, and non-living entities never
 * match. The dome lookup uses the entity argument, not the damage source.
 */
package dev.gartanix.antimagick.mixin;

import dev.gartanix.antimagick.runtime.CoreProfiles;
import dev.gartanix.antimagick.runtime.DomeNetworkRegistry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnchantmentHelper.class)
abstract class EnchantmentHelperMixin {
    @Inject(method = "doPostAttackEffects", at = @At("HEAD"), cancellable = true)
    private static void antimagick$blockPassiveEffects(ServerLevel level, Entity entity, DamageSource source, CallbackInfo callback) {
        if (entity instanceof LivingEntity living && !(living instanceof ServerPlayer)
                && DomeNetworkRegistry.profileIdsAt(living).contains(CoreProfiles.ENCHANTMENTS)) callback.cancel();
    }
}
