/*
 * Intercepts the "perform" method of the two lich minion action classes. Before the method body
 * runs, it reads the action's "entity" field and asks SuppressionQueries whether the summons
 * profile is active for that boss. If so, perform returns 0 without running.
 */
package dev.gartanix.antimagick.bomd.mixin;

import dev.gartanix.antimagick.api.SuppressionQueries;
import dev.gartanix.antimagick.bomd.AntiMagickBomd;

import java.lang.reflect.Field;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = {
		"com.cerbon.bosses_of_mass_destruction.entity.custom.lich.MinionAction",
		"com.cerbon.bosses_of_mass_destruction.entity.custom.lich.MinionRageAction"
}, remap = false)
abstract class BomdLichMinionMixin {
	@Inject(method = "perform", at = @At("HEAD"), cancellable = true, remap = false)
	private void antimagick$blockMinionSummon(CallbackInfoReturnable<Integer> callback) {
		if (this.isSummonSuppressed()) {
			// Setting a return value on a cancellable HEAD inject skips the original perform body,
			// so no minions are spawned.
			callback.setReturnValue(0);
		}
	}

	private boolean isSummonSuppressed() {
		try {
			// The target action classes keep their boss in a field named "entity"; read it reflectively.
			Field entityField = this.getClass().getDeclaredField("entity");
			entityField.setAccessible(true);
			Object entity = entityField.get(this);
			// If the field is null or not an Entity, this is false and perform proceeds. A missing
			// field is caught below and also lets the summon through.
			return entity instanceof Entity boss && SuppressionQueries.isProfileActive(boss, AntiMagickBomd.SUMMONS);
		} catch (ReflectiveOperationException ignored) {
			return false;
		}
	}
}
