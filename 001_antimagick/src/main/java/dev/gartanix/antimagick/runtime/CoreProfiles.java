/*
 * Defines ids for fifteen built-in suppression categories and registers each one with
 * SuppressionCategoryRegistry when bootstrap runs. Each category gets a translation key derived
 * from its id, a CategoryContents of three string lists plus a list of actions, and a predicate.
 * The predicate hands the category id and the context to VanillaSuppressionRules.suppresses. The
 * id constants alone register nothing until bootstrap is called.
 */
package dev.gartanix.antimagick.runtime;

import dev.gartanix.antimagick.api.CategoryContents;
import dev.gartanix.antimagick.api.SuppressionAction;
import dev.gartanix.antimagick.api.SuppressionCategory;
import dev.gartanix.antimagick.api.SuppressionCategoryRegistry;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class CoreProfiles {
    /**
     * None of these first six paths has a matching tag in CategoryTags.
     */
    public static final ResourceLocation ENCHANTMENTS = id("enchantments");
    public static final ResourceLocation TELEPORT = id("teleport");
    public static final ResourceLocation DIMENSION_TRAVEL = id("dimension_travel");
    public static final ResourceLocation TOTEMS = id("totems");
    public static final ResourceLocation SPAWN_EGGS = id("spawn_eggs");
    public static final ResourceLocation ENTITY_ABILITIES = id("entity_abilities");

    /**
     * Each of these nine paths matches a tag path in CategoryTags, such as arcane_devices or
     * anomalous_effects.
     */
    public static final ResourceLocation ARCANE_DEVICES = id("arcane_devices");
    public static final ResourceLocation RITUAL_SUMMONING = id("ritual_summoning");
    public static final ResourceLocation SOUL_AND_SCULK = id("soul_and_sculk");
    public static final ResourceLocation END_ARTIFACTS = id("end_artifacts");
    public static final ResourceLocation SUPERNATURAL_SPAWNING = id("supernatural_spawning");
    public static final ResourceLocation ILLAGER_MAGIC = id("illager_magic");
    public static final ResourceLocation WORLD_TRANSMUTATIONS = id("world_transmutations");
    public static final ResourceLocation ANOMALOUS_EFFECTS = id("anomalous_effects");
    public static final ResourceLocation DEATH_ARTIFACTS = id("death_artifacts");

    /**
     * Every call passes the lists in the same order: item names, entity type names, further
     * strings, then actions. The third list mixes namespaced ids such as
     * minecraft:stored_enchantments with bare names such as teleport. What happens on a repeated
     * registration rests with SuppressionCategoryRegistry.
     */
    public static void bootstrap() {
        register(ENCHANTMENTS, new CategoryContents(List.of(), List.of(), List.of("minecraft:enchantments", "minecraft:stored_enchantments"),
            List.of(SuppressionAction.ITEM_USE, SuppressionAction.ATTACK)));
        // An id may belong to several categories. ender_pearl and chorus_fruit appear here and
        // again under END_ARTIFACTS, and ender_eye appears under both DIMENSION_TRAVEL and
        // END_ARTIFACTS.
        register(TELEPORT, new CategoryContents(List.of("minecraft:ender_pearl", "minecraft:chorus_fruit"), List.of("minecraft:enderman", "minecraft:shulker"),
            List.of("teleport"), List.of(SuppressionAction.TELEPORT)));
        register(DIMENSION_TRAVEL, new CategoryContents(List.of("minecraft:ender_eye"), List.of(),
            List.of("nether_portal", "end_portal", "end_gateway"), List.of(SuppressionAction.DIMENSION_TRAVEL)));
        register(TOTEMS, new CategoryContents(List.of("minecraft:totem_of_undying"), List.of(), List.of("resurrection"),
            List.of(SuppressionAction.TOTEM_USE)));
        // The item entry has a * in place of the mob name, so it reads as a pattern rather than
        // one id; how it is matched rests with whatever reads CategoryContents.
        register(SPAWN_EGGS, new CategoryContents(List.of("minecraft:*_spawn_egg"), List.of(), List.of("summoning"),
            List.of(SuppressionAction.ITEM_USE)));
        // The entity list mixes mobs with projectile types such as fireball and wither_skull, and
        // the actions cover both ENTITY_ABILITY and PROJECTILE_SPAWN.
        register(ENTITY_ABILITIES, new CategoryContents(List.of(), List.of("minecraft:enderman", "minecraft:endermite", "minecraft:shulker",
            "minecraft:warden", "minecraft:dragon_fireball", "minecraft:fireball", "minecraft:small_fireball",
            "minecraft:shulker_bullet", "minecraft:wither_skull"), List.of("supernatural_ability"),
            List.of(SuppressionAction.ENTITY_ABILITY, SuppressionAction.PROJECTILE_SPAWN)));
        register(ARCANE_DEVICES, new CategoryContents(List.of("minecraft:enchanting_table", "minecraft:beacon", "minecraft:conduit"),
            List.of(), List.of("enchanting", "beacon", "conduit"), List.of(SuppressionAction.BLOCK_USE)));
        register(RITUAL_SUMMONING, new CategoryContents(List.of("minecraft:end_crystal"), List.of("minecraft:wither", "minecraft:iron_golem", "minecraft:snow_golem", "minecraft:ender_dragon"),
            List.of("ritual"), List.of(SuppressionAction.ENTITY_SPAWN)));
        register(SOUL_AND_SCULK, new CategoryContents(List.of("minecraft:sculk_shrieker", "minecraft:sculk_catalyst"), List.of("minecraft:warden"),
            List.of("souls", "sculk"), List.of(SuppressionAction.BLOCK_USE, SuppressionAction.ENTITY_SPAWN)));
        register(END_ARTIFACTS, new CategoryContents(List.of("minecraft:ender_pearl", "minecraft:chorus_fruit", "minecraft:ender_eye", "minecraft:ender_chest"), List.of(),
            List.of("end_gateway", "ender_storage"), List.of(SuppressionAction.ITEM_USE, SuppressionAction.BLOCK_USE)));
        register(SUPERNATURAL_SPAWNING, new CategoryContents(List.of(), List.of("minecraft:phantom", "minecraft:skeleton_horse"), List.of("trial_spawner", "vault"),
            List.of(SuppressionAction.ENTITY_SPAWN, SuppressionAction.BLOCK_USE)));
        register(ILLAGER_MAGIC, new CategoryContents(List.of(), List.of("minecraft:vex", "minecraft:evoker_fangs"), List.of("evocation", "wololo"),
            List.of(SuppressionAction.ENTITY_SPAWN, SuppressionAction.PROJECTILE_SPAWN)));
        register(WORLD_TRANSMUTATIONS, new CategoryContents(List.of(), List.of("minecraft:zombified_piglin", "minecraft:witch", "minecraft:charged_creeper"),
            List.of("lightning_conversion"), List.of(SuppressionAction.ENTITY_CONVERSION)));
        // Only the third list is filled here, with mob effect ids, and EFFECT is the sole action.
        register(ANOMALOUS_EFFECTS, new CategoryContents(List.of(), List.of(), List.of("minecraft:oozing", "minecraft:infested", "minecraft:weaving", "minecraft:wind_charged"),
            List.of(SuppressionAction.EFFECT)));
        register(DEATH_ARTIFACTS, new CategoryContents(List.of("minecraft:enchanted_golden_apple", "minecraft:respawn_anchor", "minecraft:recovery_compass", "minecraft:echo_shard"),
            List.of(), List.of("respawn_anchor", "death_memory"), List.of(SuppressionAction.ITEM_USE, SuppressionAction.BLOCK_USE)));
    }

    /**
     * The translation key follows the id, so ANOMALOUS_EFFECTS gets
     * category.antimagick.anomalous_effects. The lambda captures id, so the one shared rule method
     * is told which category it is deciding for.
     */
    private static void register(ResourceLocation id, CategoryContents contents) {
        SuppressionCategoryRegistry.register(new SuppressionCategory(id, "category." + id.getNamespace() + "." + id.getPath(), contents),
            context -> VanillaSuppressionRules.suppresses(id, context));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("antimagick", path);
    }

    private CoreProfiles() {
    }
}
