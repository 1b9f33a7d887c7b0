// Stand-in for Minecraft 1.21.1's EquipmentSlot: the host is not available here.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND,
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    /**
     * The game also has BODY, for animal armour.
     */
    HEAD
}
