// Stand-in for Minecraft 1.21.1's ContainerSynchronizer: the host is not available here.
package net.minecraft.world.inventory;

@FunctionalInterface
public interface ContainerSynchronizer {
    void sendDataChange(AbstractContainerMenu menu, int slot, int value);
}
