/*
 * Kinds of game action that a suppression rule is asked about, carried in each context.
 */
package dev.gartanix.antimagick.api;

public enum SuppressionAction {
    ITEM_USE,
    ATTACK,
    EFFECT,
    TELEPORT,
    DIMENSION_TRAVEL,
    TOTEM_USE,
    ENTITY_ABILITY,
    PROJECTILE_SPAWN,
    BLOCK_USE,
    ENTITY_SPAWN,
    ENTITY_CONVERSION
}
