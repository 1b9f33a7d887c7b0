/*
 * Server-side handlers for the controller panel. Each one first checks that the sender is a server
 * player with a GeneratorMenu open and that the menu resolves the requested controller; otherwise
 * it drops the packet silently. A console command runs through ConsoleCommandEngine and gets a
 * ConsoleResponsePayload reply, followed by a fresh snapshot. An account request creates an
 * account or authenticates and gets only a snapshot, which carries a status message. Every
 * snapshot combines the controller's account and authorization flags for that player with the
 * relays that DomeNetworkRegistry lists for the controller.
 */
package dev.gartanix.antimagick.network;

import dev.gartanix.antimagick.console.ConsoleCommandEngine;
import dev.gartanix.antimagick.menu.GeneratorMenu;
import dev.gartanix.antimagick.runtime.DomeNetworkRegistry;
import dev.gartanix.antimagick.world.GeneratorBlockEntity;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class PanelNetwork {
    /**
     * Sends a snapshot with an empty account message, for refreshes that have no login result to
     * report.
     */
    public static void sendSnapshot(ServerPlayer player, GeneratorBlockEntity controller) {
        sendSnapshot(player, controller, "");
    }

    private static void sendSnapshot(ServerPlayer player, GeneratorBlockEntity controller, String accountMessage) {
        // Reduces each relay view to its position, radius and active flag for sending; the
        // snapshot codec accepts at most 256 relay entries.
        List<RelayMapEntry> relays = DomeNetworkRegistry.relaysFor(player.serverLevel(), controller).stream()
                .map(view -> new RelayMapEntry(view.position(), view.radius(), view.active()))
                .toList();
        PacketDistributor.sendToPlayer(player, new PanelSnapshotPayload(controller.getBlockPos(), controller.hasAccount(),
                controller.isAuthorized(player), accountMessage, relays));
    }

    static void consoleCommand(IPayloadContext context, ConsoleCommandPayload payload) {
        // Commands reach a controller only through a GeneratorMenu the sender has open; any other
        // sender or menu gets no reply.
        if (!(context.player() instanceof ServerPlayer player) || !(player.containerMenu instanceof GeneratorMenu menu)) {
            return;
        }
        // When the menu returns no controller for the given position, handling ends without a
        // reply.
        GeneratorBlockEntity controller = menu.controllerAt(payload.controller());
        if (controller == null) {
            return;
        }
        // The start check runs before the authorization check, so a controller that cannot start
        // reports its BIOS error even to a player who is not authorized.
        if (!controller.canStart()) {
            PacketDistributor.sendToPlayer(player, new ConsoleResponsePayload(payload.controller(), false, List.of("A.M. BIOS остановила загрузку: устраните ошибку конструкции или питания.")));
            return;
        }
        if (!controller.isAuthorized(player)) {
            PacketDistributor.sendToPlayer(player, new ConsoleResponsePayload(payload.controller(), false, List.of("Доступ к контроллеру запрещён.")));
            return;
        }
        ConsoleCommandEngine.Result result = ConsoleCommandEngine.execute(controller, player.serverLevel(), player, payload.command());
        PacketDistributor.sendToPlayer(player, new ConsoleResponsePayload(payload.controller(), result.success(), result.lines()));
        // Refreshes the panel after every executed command; the two rejected cases above send only
        // the error line and no snapshot.
        sendSnapshot(player, controller);
    }

    static void account(IPayloadContext context, AccountPayload payload) {
        if (!(context.player() instanceof ServerPlayer player) || !(player.containerMenu instanceof GeneratorMenu menu)) {
            return;
        }
        GeneratorBlockEntity controller = menu.controllerAt(payload.controller());
        if (controller == null) {
            return;
        }
        // Mode 0 creates the account, mode 1 logs in; any other mode is rejected.
        boolean accepted = payload.mode() == 0
                ? controller.createAccount(player, payload.login(), payload.password())
                : payload.mode() == 1 && controller.authenticate(player, payload.login(), payload.password());
        // Unlike console commands, every resolved account request gets a snapshot, and the result
        // travels in its message. For example, mode 2 calls neither createAccount nor authenticate
        // and yields "Access denied".
        sendSnapshot(player, controller, accepted ? "Access granted." : "Access denied: check login and password.");
    }

    private PanelNetwork() {}
}
