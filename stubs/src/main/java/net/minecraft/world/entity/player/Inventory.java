// Stand-in for Minecraft 1.21.1's Inventory: the host is not available here.
package net.minecraft.world.entity.player;

public final class Inventory {
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }
}
