// Stand-in for Minecraft 1.21.1's VaultSharedData: the host is not available here.
package net.minecraft.world.level.block.entity.vault;

/**
 * Empty here; Minecraft's VaultSharedData holds state shared with clients.
 */
public final class VaultSharedData {
}
