/*
 * Holds the built-in rules: given one profile id and a context, it decides whether that profile
 * forbids the action. Profiles are tested one after another, each matching only certain actions
 * and item or entity tags. A profile with no matching branch falls through to false.
 */
package dev.gartanix.antimagick.runtime;

import dev.gartanix.antimagick.api.SuppressionAction;
import dev.gartanix.antimagick.api.SuppressionContext;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;

final class VanillaSuppressionRules {
    /**
     * Entity types whose teleport counts as a suppressible ability.
     */
    static final TagKey<EntityType<?>> SUPERNATURAL_ENTITIES = TagKey.create(
            Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("antimagick", "supernatural_entities")
    );

    /**
     * Projectile types that the ENTITY_ABILITIES profile stops from spawning.
     */
    static final TagKey<EntityType<?>> SUPERNATURAL_PROJECTILES = TagKey.create(
            Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("antimagick", "supernatural_projectiles")
    );

    static boolean suppresses(ResourceLocation profile, SuppressionContext context) {
        ItemStack item = context.item();
        // Each profile below returns as soon as it matches by name (soul-and-sculk and
        // supernatural-spawning only for block use), so rules that come later never see that case.
        if (profile.equals(CoreProfiles.ENCHANTMENTS)) {
            // Item use also covers the held item during a block right-click, because
            // onRightClickBlock checks ITEM_USE as well.
            return item != null && item.isEnchanted()
                    && (context.action() == SuppressionAction.ITEM_USE
                    || context.action() == SuppressionAction.ATTACK);
        }
        if (profile.equals(CoreProfiles.TELEPORT)) {
            return context.action() == SuppressionAction.TELEPORT;
        }
        if (profile.equals(CoreProfiles.DIMENSION_TRAVEL)) {
            return context.action() == SuppressionAction.DIMENSION_TRAVEL;
        }
        if (profile.equals(CoreProfiles.TOTEMS)) {
            return context.action() == SuppressionAction.TOTEM_USE;
        }
        // Any spawn egg is matched, whether used in the air, on a block or on an entity, because
        // all three checks use ITEM_USE.
        if (profile.equals(CoreProfiles.SPAWN_EGGS)) {
            return context.action() == SuppressionAction.ITEM_USE
                    && item != null && item.getItem() instanceof SpawnEggItem;
        }

        // Tag-based item and block rules; some apply to block use only, others to item use as well.
        if (profile.equals(CoreProfiles.ARCANE_DEVICES)) {
            // Under BLOCK_USE the item is the clicked block's stack, so this tests the block, not
            // what the player holds.
            return context.action() == SuppressionAction.BLOCK_USE
                    && item != null && item.is(CategoryTags.ARCANE_DEVICES);
        }
        // For actions other than block use this profile goes on to the entity-spawn branch below.
        if (profile.equals(CoreProfiles.SOUL_AND_SCULK) && context.action() == SuppressionAction.BLOCK_USE) {
            return item != null && item.is(CategoryTags.SOUL_AND_SCULK);
        }
        if (profile.equals(CoreProfiles.END_ARTIFACTS)) {
            // Matches the held item on item use or the clicked block on block use.
            return item != null && item.is(CategoryTags.END_ARTIFACTS)
                    && (context.action() == SuppressionAction.ITEM_USE
                    || context.action() == SuppressionAction.BLOCK_USE);
        }
        if (profile.equals(CoreProfiles.SUPERNATURAL_SPAWNING) && context.action() == SuppressionAction.BLOCK_USE) {
            return item != null && item.is(CategoryTags.SUPERNATURAL_SPAWNING);
        }

        if (profile.equals(CoreProfiles.DEATH_ARTIFACTS)) {
            return item != null && item.is(CategoryTags.DEATH_ARTIFACTS)
                    && (context.action() == SuppressionAction.ITEM_USE
                    || context.action() == SuppressionAction.BLOCK_USE);
        }

        // Only profiles that did not already return above can reach this branch, which tests the
        // type of the spawning entity.
        if (context.subject() != null && context.action() == SuppressionAction.ENTITY_SPAWN) {
            EntityType<?> type = context.subject().getType();
            if (profile.equals(CoreProfiles.RITUAL_SUMMONING)) {
                return type.is(CategoryTags.RITUAL_SUMMONING);
            }
            if (profile.equals(CoreProfiles.SOUL_AND_SCULK)) {
                return type.is(CategoryTags.SOUL_AND_SCULK_ENTITIES);
            }
            if (profile.equals(CoreProfiles.SUPERNATURAL_SPAWNING)) {
                return type.is(CategoryTags.SUPERNATURAL_SPAWNING_ENTITIES);
            }
            if (profile.equals(CoreProfiles.ILLAGER_MAGIC)) {
                return type.is(CategoryTags.ILLAGER_MAGIC);
            }
        }
        // The subject here is the throwaway result entity, so the tag is tested against the type
        // being converted into.
        if (profile.equals(CoreProfiles.WORLD_TRANSMUTATIONS)
                && context.subject() != null
                && context.action() == SuppressionAction.ENTITY_CONVERSION) {
            EntityType<?> type = context.subject().getType();
            return type.is(CategoryTags.WORLD_TRANSMUTATIONS);
        }
        if (profile.equals(CoreProfiles.ENTITY_ABILITIES) && context.subject() != null) {
            // && binds tighter than ||, so this reads as an ability by a supernatural entity or
            // the spawn of a supernatural projectile.
            return context.action() == SuppressionAction.ENTITY_ABILITY
                    && context.subject().getType().is(SUPERNATURAL_ENTITIES)
                    || context.action() == SuppressionAction.PROJECTILE_SPAWN
                    && context.subject().getType().is(SUPERNATURAL_PROJECTILES);
        }

        // Unknown profiles, and known ones whose action did not match, suppress nothing.
        return false;
    }

    private VanillaSuppressionRules() {
    }
}
