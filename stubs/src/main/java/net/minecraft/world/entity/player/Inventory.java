// Stand-in for Minecraft 1.21.1's Inventory: the host is not available here.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class Inventory {
    public final Player player;
    private final List<ItemStack> items = new ArrayList<>();

    public Inventory(Player player) {
        this.player = player;
    }

    /** The stand-in's inventory has no slots to fill up, so every stack fits. */
    public boolean add(ItemStack stack) {
        return items.add(stack);
    }

    public boolean contains(ItemStack stack) {
        return items.contains(stack);
    }
}
