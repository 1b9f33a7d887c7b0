// Stand-in for Minecraft 1.21.1's MerchantResultSlot: the host is not available here.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public class MerchantResultSlot extends Slot {
    private final Player player;

    public MerchantResultSlot(Player player) {
        this.player = player;
    }
}
