// Stand-in for Minecraft 1.21.1's AbstractContainerMenu: the host is not available here.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<Integer> remoteValues = new ArrayList<>();
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        remoteValues.add(0);
        return slot;
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    /** Sends every data slot whose value changed since it was last sent. */
    public void broadcastChanges() {
        // Only data slots are compared here; the game's version also syncs the item slots and the
        // carried stack.
        for (int i = 0; i < dataSlots.size(); i++) {
            int value = dataSlots.get(i).get();
            if (value != remoteValues.get(i)) {
                sendData(i, value);
            }
        }
    }

    public void sendAllDataToRemote() {
        for (int i = 0; i < dataSlots.size(); i++) {
            sendData(i, dataSlots.get(i).get());
        }
    }

    private void sendData(int slot, int value) {
        remoteValues.set(slot, value);
        if (synchronizer != null) {
            synchronizer.sendDataChange(this, slot, value);
        }
    }

    /** The client side: a value received for a data slot. */
    public void setData(int slot, int value) {
        dataSlots.get(slot).set(value);
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /**
     * Empty in this stub; the game's version gives back or drops the stack the player was carrying
     * when the menu closes.
     */
    public void removed(Player player) {
    }
}
