// Stand-in for Minecraft 1.21.1's MobEffect: the host is not available here.
package net.minecraft.world.effect;

/**
 * No category or colour here, unlike the game's MobEffect.
 */
public class MobEffect {
}
