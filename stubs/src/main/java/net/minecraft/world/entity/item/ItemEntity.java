// Stand-in for Minecraft 1.21.1's ItemEntity: the host is not available here.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(EntityType<?> type, Level level, ItemStack item) {
        super(type, level);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }
}
