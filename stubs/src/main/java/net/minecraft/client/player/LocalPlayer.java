// Stand-in for Minecraft 1.21.1's LocalPlayer: the host is not available here; it mirrors one ServerPlayer in process.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    private LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.level());
        this.serverPlayer = serverPlayer;
        setUUID(serverPlayer.getUUID());
    }

    /** Host side: the in-process client joins the server as this player, with its own copy of the player's level. */
    public static LocalPlayer connect(ServerPlayer serverPlayer) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.player = new LocalPlayer(serverPlayer);
        minecraft.level = new ClientLevel(serverPlayer.serverLevel());
        return minecraft.player;
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** The in-process client's player when the client plays as this server player, else null. */
    public static LocalPlayer of(ServerPlayer player) {
        LocalPlayer client = Minecraft.getInstance().player;
        return client != null && client.serverPlayer == player ? client : null;
    }

    /** Closes the client copy and its screen, and tells the server, as the close-container packet does. */
    @Override
    public void closeContainer() {
        AbstractContainerMenu menu = containerMenu;
        if (menu == null) {
            return;
        }
        // Null here; Minecraft puts the player's inventory menu back as containerMenu instead.
        containerMenu = null;
        menu.removed(this);
        serverPlayer.doCloseContainer();
        if (Minecraft.getInstance().screen != null) {
            Minecraft.getInstance().setScreen(null);
        }
    }
}
