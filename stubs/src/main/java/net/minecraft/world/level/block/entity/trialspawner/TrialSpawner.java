// Stand-in for Minecraft 1.21.1's TrialSpawner: the host is not available here.
package net.minecraft.world.level.block.entity.trialspawner;

/**
 * Empty here; Minecraft's TrialSpawner holds the spawner's state and logic.
 */
public final class TrialSpawner {
}
