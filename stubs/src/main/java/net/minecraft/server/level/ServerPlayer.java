// Stand-in for Minecraft 1.21.1's ServerPlayer: the host is not available here.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final String name;
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) {
        super(level);
        this.name = name;
    }

    public String getScoreboardName() {
        return name;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /**
     * Makes the server menu; when the in-process client plays as this player it also gets the client copy and
     * screen, and every data slot is copied across.
     */
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        LocalPlayer client = LocalPlayer.of(this);
        if (client != null) {
            MenuScreens.create(menu.getType(), Minecraft.getInstance(), containerCounter, provider.getDisplayName());
            // As the game's client does, a value reaches the client's menu only while it is this container,
            // and as its data packet does, it travels as a short.
            int containerId = containerCounter;
            menu.setSynchronizer((changed, slot, value) -> {
                if (client.containerMenu != null && client.containerMenu.containerId == containerId) {
                    client.containerMenu.setData(slot, (short) value);
                }
            });
        }
        menu.sendAllDataToRemote();
        return OptionalInt.of(containerCounter);
    }

    /** Closes the open menu here and on the client that plays as this player. */
    @Override
    public void closeContainer() {
        LocalPlayer client = LocalPlayer.of(this);
        if (client != null) {
            client.closeContainer();
        }
        doCloseContainer();
    }

    public void doCloseContainer() {
        AbstractContainerMenu menu = containerMenu;
        if (menu != null) {
            // Leaves no menu open here; the game resets to the player's inventory menu instead of
            // null.
            containerMenu = null;
            menu.removed(this);
        }
    }
}
