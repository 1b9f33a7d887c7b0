/*
 * Stops Ars Nouveau spell resolution at several entry points when the caster is a player under an
 * active spells suppression profile. Each injection runs at the head of a SpellResolver method and
 * uses one shared reflective check that reads the caster from the resolver's spell context.
 * Boolean cast methods are forced to return false, and the void effect and resume steps are
 * cancelled outright.
 */
package dev.gartanix.antimagick.arsnouveau.mixin;

import dev.gartanix.antimagick.api.SuppressionQueries;
import dev.gartanix.antimagick.arsnouveau.AntiMagickArsNouveau;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * remap = false because the target belongs to Ars Nouveau and its class and method names are used
 * exactly as written.
 */
@Mixin(targets = "com.hollingsworth.arsnouveau.api.spell.SpellResolver", remap = false)
abstract class SpellResolverMixin {

	@Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
	private void antimagick$blockCast(final ItemStack stack, final Level level,
			final CallbackInfoReturnable<Boolean> callback) {
		// Only server levels are checked here, so a client-side onCast continues; otherwise false
		// is returned to the caller and the original body is skipped.
		if (level instanceof ServerLevel && this.isCasterSuppressed()) {
			callback.setReturnValue(false);
		}
	}

	/**
	 * The two onCastOnBlock overloads need full descriptors to pick out each one, and unlike
	 * onCast they check suppression on either side.
	 */
	@Inject(method = "onCastOnBlock(Lnet/minecraft/world/phys/BlockHitResult;)Z", at = @At("HEAD"), cancellable = true, remap = false)
	private void antimagick$blockCastOnBlock(final BlockHitResult target,
			final CallbackInfoReturnable<Boolean> callback) {
		if (this.isCasterSuppressed()) {
			callback.setReturnValue(false);
		}
	}

	@Inject(method = "onCastOnBlock(Lnet/minecraft/world/item/context/UseOnContext;)Z", at = @At("HEAD"), cancellable = true, remap = false)
	private void antimagick$blockCastOnBlockContext(final UseOnContext context,
			final CallbackInfoReturnable<Boolean> callback) {
		if (this.isCasterSuppressed()) {
			callback.setReturnValue(false);
		}
	}

	@Inject(method = "onCastOnEntity", at = @At("HEAD"), cancellable = true, remap = false)
	private void antimagick$blockCastOnEntity(final ItemStack stack, final Entity target,
			final InteractionHand hand, final CallbackInfoReturnable<Boolean> callback) {
		if (this.isCasterSuppressed()) {
			callback.setReturnValue(false);
		}
	}

	@Inject(method = "onResolveEffect", at = @At("HEAD"), cancellable = true, remap = false)
	private void antimagick$blockResolvedEffect(final Level level, final HitResult target, final CallbackInfo callback) {
		if (level instanceof ServerLevel && this.isCasterSuppressed()) {
			callback.cancel();
		}
	}

	/**
	 * Guarding resume means the check also covers a resolver that is continued, not only one that
	 * is freshly cast.
	 */
	@Inject(method = "resume", at = @At("HEAD"), cancellable = true, remap = false)
	private void antimagick$blockResumedSpell(final Level level, final CallbackInfo callback) {
		if (level instanceof ServerLevel && this.isCasterSuppressed()) {
			callback.cancel();
		}
	}

	// Reads the resolver's spell context reflectively and checks whether its caster is a suppressed player.
	private boolean isCasterSuppressed() {
		try {
			// getField sees only public fields, searched on the runtime class and its supertypes,
			// and a missing field throws into the catch below.
			final Field contextField = this.getClass().getField("spellContext");
			final Object context = contextField.get(this);
			final Method casterMethod = context.getClass().getMethod("getUnwrappedCaster");
			final Object caster = casterMethod.invoke(context);
			// Any caster other than a ServerPlayer, including null, yields false, and players are
			// checked against the spells category id.
			return caster instanceof ServerPlayer player && SuppressionQueries.isProfileActive(player, AntiMagickArsNouveau.SPELLS);
		} catch (ReflectiveOperationException ignored) {
			// A reflection failure lets the spell proceed rather than blocking it.
			return false;
		}
	}
}
