// Stand-in for Minecraft 1.21.1's ItemDisplayContext: the host is not available here.
package net.minecraft.world.item;

/**
 * Only FIXED here; Minecraft's enum has more contexts, such as GUI.
 */
public enum ItemDisplayContext {
    FIXED
}
