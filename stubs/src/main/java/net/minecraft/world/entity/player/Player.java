// Stand-in for Minecraft 1.21.1's Player: the host is not available here.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final List<Component> shownMessages = new ArrayList<>();
    /** The open menu, or null when none is. */
    public AbstractContainerMenu containerMenu;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        // Kept in a list here rather than sent to the client.
        shownMessages.add(message);
    }

    /** Host side: what this player has been shown, oldest first. */
    public List<Component> shownMessages() {
        return shownMessages;
    }

    public abstract void closeContainer();
}
