// Stand-in for Minecraft 1.21.1's CreativeModeTab: the host is not available here.
package net.minecraft.world.item;

public final class CreativeModeTab {
    private CreativeModeTab() {
    }
}
