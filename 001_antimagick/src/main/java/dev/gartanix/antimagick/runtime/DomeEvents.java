/*
 * Hooks gameplay events on the server and cancels, denies or weakens those that an active dome
 * forbids. Most handlers build a SuppressionContext of action, level, actor, item and subject and
 * pass it to SuppressionService.isSuppressed, which checks the profiles of domes covering the
 * actor and the subject. Player interactions go through the suppressed helper and then show the
 * player a message. The pickup, effect, lightning and damage handlers skip the rule check and
 * instead test one core profile at an entity's position with isProfileActive. None of the handlers
 * runs until register has added them to the NeoForge event bus.
 */
package dev.gartanix.antimagick.runtime;

import dev.gartanix.antimagick.api.SuppressionAction;
import dev.gartanix.antimagick.api.SuppressionContext;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.living.LivingConversionEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingUseTotemEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Server-side event hooks that cancel or weaken actions suppressed by active domes. Players whose
 * interaction is cancelled get an action-bar message.
 */
public final class DomeEvents {
    /**
     * Adds all sixteen handlers to the global NeoForge bus; nothing below is listened for until
     * this has run.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(DomeEvents::onRightClickItem);
        NeoForge.EVENT_BUS.addListener(DomeEvents::onItemPickup);
        NeoForge.EVENT_BUS.addListener(DomeEvents::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(DomeEvents::onLeftClickBlock);
        NeoForge.EVENT_BUS.addListener(DomeEvents::onEntityInteract);
        NeoForge.EVENT_BUS.addListener(DomeEvents::onAttackEntity);
        NeoForge.EVENT_BUS.addListener(DomeEvents::onTeleport);
        NeoForge.EVENT_BUS.addListener(DomeEvents::onDimensionTravel);
        NeoForge.EVENT_BUS.addListener(DomeEvents::onProjectileJoin);
        NeoForge.EVENT_BUS.addListener(DomeEvents::onEntityJoin);
        NeoForge.EVENT_BUS.addListener(DomeEvents::onEntityConversion);
        NeoForge.EVENT_BUS.addListener(DomeEvents::onEffectApplicable);
        NeoForge.EVENT_BUS.addListener(DomeEvents::onLivingDamage);
        NeoForge.EVENT_BUS.addListener(DomeEvents::onIncomingDamage);
        NeoForge.EVENT_BUS.addListener(DomeEvents::onStruckByLightning);
        NeoForge.EVENT_BUS.addListener(DomeEvents::onUseTotem);
    }

    private static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Client-side copies of the event and non-player users are let through, so the decision is
        // made once, on the server.
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getLevel().isClientSide) {
            return;
        }
        // A cancelled use also gets the action-bar message; the subject is null, so only domes at
        // the player's position are consulted.
        if (suppressed(SuppressionAction.ITEM_USE, player, event.getItemStack(), null)) {
            event.setCanceled(true);
            notify(player);
        }
    }

    private static void onAttackEntity(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.level().isClientSide) {
            return;
        }
        // The attack event carries no item stack, so the main-hand item stands in for it. The
        // target is passed as subject, so a dome covering only the target can also block the hit.
        if (suppressed(SuppressionAction.ATTACK, player, player.getMainHandItem(), event.getTarget())) {
            event.setCanceled(true);
            notify(player);
        }
    }

    private static void onItemPickup(ItemEntityPickupEvent.Pre event) {
        // Only enchanted stacks are refused, and only when the ENCHANTMENTS profile covers the
        // player's own position; the rule registry is not consulted.
        if (!(event.getPlayer() instanceof ServerPlayer player) || !(player.level() instanceof ServerLevel)
                || !event.getItemEntity().getItem().isEnchanted()
                || !SuppressionService.isProfileActive(player, CoreProfiles.ENCHANTMENTS)) {
            return;
        }

        // FALSE refuses the pickup outright instead of leaving it to the default pickup logic.
        event.setCanPickup(TriState.FALSE);
        notify(player);
    }

    private static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getLevel().isClientSide) {
            return;
        }
        // Block-use rules key off the clicked block, item-use rules off the held item; both are checked.
        ItemStack block = new ItemStack(event.getLevel().getBlockState(event.getPos()).getBlock());
        // The checks short-circuit: if block use is already suppressed, the held item is never
        // checked. Either match cancels the click.
        if (suppressed(SuppressionAction.BLOCK_USE, player, block, null)
                || suppressed(SuppressionAction.ITEM_USE, player, event.getItemStack(), null)) {
            event.setCanceled(true);
            notify(player);
        }
    }

    private static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getLevel().isClientSide) {
            return;
        }
        // Breaking or hitting a block counts as an ATTACK with the held item. This lets an
        // enchanted tool be blocked under the ENCHANTMENTS profile.
        if (suppressed(SuppressionAction.ATTACK, player, event.getItemStack(), null)) {
            event.setCanceled(true);
            notify(player);
        }
    }

    private static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getLevel().isClientSide) {
            return;
        }
        // Interacting with an entity is treated as item use. The target is the subject, so domes
        // over either party count.
        if (suppressed(SuppressionAction.ITEM_USE, player, event.getItemStack(), event.getTarget())) {
            event.setCanceled(true);
            notify(player);
        }
    }

    private static void onTeleport(EntityTeleportEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) {
            return;
        }
        Entity entity = event.getEntity();
        // Players are checked as TELEPORT. Any other entity is checked as ENTITY_ABILITY, which
        // the vanilla rules match only for types in the supernatural_entities tag.
        SuppressionAction action = entity instanceof ServerPlayer ? SuppressionAction.TELEPORT : SuppressionAction.ENTITY_ABILITY;
        // The entity is both actor and subject, so only the profiles at its current position are
        // used, and no message is shown.
        if (SuppressionService.isSuppressed(new SuppressionContext(action, level, entity, ItemStack.EMPTY, entity))) {
            event.setCanceled(true);
        }
    }

    private static void onDimensionTravel(EntityTravelToDimensionEvent event) {
        // Only players are checked; other entities change dimension without any rule lookup.
        if (!(event.getEntity() instanceof ServerPlayer player) || !(player.level() instanceof ServerLevel level)) {
            return;
        }
        if (SuppressionService.isSuppressed(new SuppressionContext(SuppressionAction.DIMENSION_TRAVEL, level, player, ItemStack.EMPTY, player))) {
            event.setCanceled(true);
        }
    }

    private static void onProjectileJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof Projectile projectile)) {
            return;
        }

        // The owner may be null. In that case only the domes around the projectile itself decide.
        var owner = projectile.getOwner();
        if (SuppressionService.isSuppressed(new SuppressionContext(SuppressionAction.PROJECTILE_SPAWN, level, owner, ItemStack.EMPTY, projectile))) {
            event.setCanceled(true);
        }
    }

    private static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || event.getEntity() instanceof Projectile) {
            return;
        }

        Entity entity = event.getEntity();
        // With a null actor, only the profiles at the joining entity's position are considered.
        if (SuppressionService.isSuppressed(new SuppressionContext(SuppressionAction.ENTITY_SPAWN, level, null, ItemStack.EMPTY, entity))) {
            event.setCanceled(true);
        }
    }

    private static void onEntityConversion(LivingConversionEvent.Pre event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) {
            return;
        }

        // A throwaway instance of the result type is built only to read its type and position for
        // the rule check; it is placed where the converting entity stands but never added to the
        // level.
        Entity outcome = event.getOutcome().create(level);
        // create may return null; the conversion then goes ahead without any rule check.
        if (outcome != null) {
            outcome.setPos(event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ());
        }
        // The converting entity is the actor and the result is the subject, so the rules test the
        // type being converted into.
        if (outcome != null && SuppressionService.isSuppressed(new SuppressionContext(SuppressionAction.ENTITY_CONVERSION, level, event.getEntity(), ItemStack.EMPTY, outcome))) {
            event.setCanceled(true);
            // The timer is set to the largest int so the cancelled conversion is not tried again
            // right away.
            event.setConversionTimer(Integer.MAX_VALUE);
        }
    }

    private static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity().level() instanceof ServerLevel)) {
            return;
        }

        var effect = event.getEffectInstance().getEffect();
        // Only effects tagged as anomalous are blocked, and only for an entity standing inside a
        // dome with that profile.
        if (effect.is(CategoryTags.ANOMALOUS_EFFECTS)
                && SuppressionService.isProfileActive(event.getEntity(), CoreProfiles.ANOMALOUS_EFFECTS)) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    private static void onStruckByLightning(EntityStruckByLightningEvent event) {
        Entity entity = event.getEntity();
        // On a client level profileIdsAt returns an empty set, so the handler can only cancel on
        // the server.
        if (entity.getType().is(CategoryTags.LIGHTNING_TRANSMUTATIONS)
                && SuppressionService.isProfileActive(entity, CoreProfiles.WORLD_TRANSMUTATIONS)) {
            event.setCanceled(true);
        }
    }

    private static void onLivingDamage(LivingDamageEvent.Pre event) {
        // Damage from a projectile is traced back to its owner, so an enchanted weapon still in
        // the owner's main hand also nulls ranged hits.
        Entity attacker = attacker(event.getSource().getEntity());
        if (attacker instanceof LivingEntity living
                && !(attacker instanceof ServerPlayer)
                && living.getMainHandItem().isEnchanted()
                && SuppressionService.isProfileActive(living, CoreProfiles.ENCHANTMENTS)) {
            event.setNewDamage(0.0F);
        }
    }

    private static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim instanceof ServerPlayer || !hasEnchantedArmor(victim)
                || !SuppressionService.isProfileActive(victim, CoreProfiles.ENCHANTMENTS)) {
            return;
        }

        // Replacing the enchantment reduction with zero means protection enchantments on the armor
        // no longer lower the damage taken. Other kinds of reduction are left alone.
        event.addReductionModifier(DamageContainer.Reduction.ENCHANTMENTS, (container, reduction) -> 0.0F);
    }

    private static Entity attacker(Entity attacker) {
        // Unwraps a projectile only one level, to its owner, which may be null. Any other entity,
        // and null, is returned unchanged.
        return attacker instanceof Projectile projectile ? projectile.getOwner() : attacker;
    }

    private static boolean hasEnchantedArmor(LivingEntity entity) {
        // Returns true as soon as any worn armor piece is enchanted.
        for (ItemStack stack : entity.getArmorSlots()) {
            if (stack.isEnchanted()) {
                return true;
            }
        }
        return false;
    }

    private static void onUseTotem(LivingUseTotemEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !(player.level() instanceof ServerLevel level)) {
            return;
        }
        // The totem stack is the item, and the player is both actor and subject; cancelling keeps
        // the totem from activating.
        if (SuppressionService.isSuppressed(new SuppressionContext(SuppressionAction.TOTEM_USE, level, player, event.getTotem(), player))) {
            event.setCanceled(true);
        }
    }

    private static boolean suppressed(SuppressionAction action, ServerPlayer actor, ItemStack item, Entity subject) {
        // The cast relies on each caller having already returned for client-side levels.
        return SuppressionService.isSuppressed(new SuppressionContext(action, (ServerLevel) actor.level(), actor, item, subject));
    }

    private static void notify(ServerPlayer player) {
        // The true flag shows the translated text on the action bar instead of in chat.
        player.displayClientMessage(Component.translatable("message.antimagick.suppressed"), true);
    }

    private DomeEvents() {
    }
}
