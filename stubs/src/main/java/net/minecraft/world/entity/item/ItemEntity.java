// Stand-in for Minecraft 1.21.1's ItemEntity: the host is not available here.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(EntityType<?> type, Level level, ItemStack item) {
        super(type, level);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    /** A player touching the item: ItemEntityPickupEvent.Pre, and unless it answers FALSE the player takes it. */
    public void playerTouch(Player player) {
        // No pickup delay here; the game waits it out before any pickup.
        if (NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player, this)).canPickup() != TriState.FALSE
                && player.getInventory().add(item)) {
            discard();
        }
    }
}
