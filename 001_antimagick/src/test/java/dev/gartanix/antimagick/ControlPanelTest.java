/*
 * Drives the generator's control panel from the client. A player right-clicks the controller, then
 * the client sends account and console payloads; the tests read back the snapshot and the console
 * replies that PanelClientState holds. The helpers open, send, account and console wrap that round
 * trip. Each test checks both the client's menu copy and the server's GeneratorBlockEntity. Every
 * helper relies on the request and its reply having completed by the time sendToServer returns.
 */
package dev.gartanix.antimagick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.gartanix.antimagick.api.SuppressionCategoryRegistry;
import dev.gartanix.antimagick.api.SuppressionProfile;
import dev.gartanix.antimagick.client.PanelClientState;
import dev.gartanix.antimagick.client.screen.GeneratorScreen;
import dev.gartanix.antimagick.menu.GeneratorMenu;
import dev.gartanix.antimagick.network.AccountPayload;
import dev.gartanix.antimagick.network.ConsoleCommandPayload;
import dev.gartanix.antimagick.network.ConsoleResponsePayload;
import dev.gartanix.antimagick.network.PanelSnapshotPayload;
import dev.gartanix.antimagick.runtime.CoreProfiles;
import dev.gartanix.antimagick.world.GeneratorBlockEntity;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** The panel menu, its account and its console, worked from the client. */
class ControlPanelTest {
    /**
     * Reply text of an accepted account request; it also appears as the message in the snapshot.
     */
    private static final String GRANTED = "Access granted.";
    private static final String DENIED = "Access denied: check login and password.";
    private final TestWorld world = new TestWorld();
    private final BlockPos pos = world.generatorPos();
    /**
     * Both players stand at z -4.5, about three blocks from the generator's centre at (0.5, 63.5,
     * -1.5), so neither is logged out by distance after opening.
     */
    private final ServerPlayer owner = world.player("owner", 0.5, 64, -4.5);
    private final ServerPlayer guest = world.player("guest", 0.5, 64, -4.5);

    /** The client plays as the player, who right-clicks the generator with an empty hand. */
    private GeneratorMenu open(ServerPlayer player) {
        // Makes this server player the client's player, so Minecraft.getInstance() sees its menus
        // and screens.
        LocalPlayer.connect(player);
        assertTrue(TestWorld.use(player, Items.AIR, pos).consumesAction());
        // The client's own menu, a separate object from the server's owner.containerMenu.
        return (GeneratorMenu) Minecraft.getInstance().player.containerMenu;
    }

    /** Sends from the client; answers the snapshot that came back, or null when none did. */
    private static PanelSnapshotPayload send(CustomPacketPayload payload) {
        PanelSnapshotPayload before = PanelClientState.snapshot();
        PacketDistributor.sendToServer(payload);
        // A reply installs a new snapshot object, so an identity check tells whether one came,
        // even when its content equals the old one.
        return PanelClientState.snapshot() == before ? null : PanelClientState.snapshot();
    }

    private String account(int mode, String login, String password) {
        // Mode 0 creates the account and mode 1 logs in, as the tests below use them. A request
        // that brings back no snapshot makes this throw a NullPointerException.
        return send(new AccountPayload(pos, (byte) mode, login, password)).accountMessage();
    }

    /** The one reply, as "[snapshot ]ok|error lines". */
    private String console(String command) {
        // Drained first so that replies left from earlier commands do not count toward the single
        // reply checked below.
        PanelClientState.drainConsoleResponses();
        boolean snapshot = send(new ConsoleCommandPayload(pos, command)) != null;
        List<ConsoleResponsePayload> replies = PanelClientState.drainConsoleResponses();
        assertEquals(1, replies.size(), command);
        ConsoleResponsePayload reply = replies.get(0);
        // For example, a successful command that also refreshed the panel gives "snapshot ok "
        // followed by its reply lines joined with newlines.
        return (snapshot ? "snapshot " : "") + (reply.success() ? "ok " : "error ") + String.join("\n", reply.lines());
    }

    @Test
    void rightClickOpensThePanelWhoseButtonsActOnlyWhenLoggedIn() {
        // The dome is formed, powered through the compressor and running, so the buttons below can
        // only be refused for lack of a login.
        GeneratorBlockEntity generator = world.runningDome(owner);
        PanelSnapshotPayload before = PanelClientState.snapshot();
        GeneratorMenu copy = open(owner);
        GeneratorMenu menu = (GeneratorMenu) owner.containerMenu;
        assertNotSame(menu, copy);
        assertInstanceOf(GeneratorScreen.class, Minecraft.getInstance().screen);
        assertNotSame(before, PanelClientState.snapshot());
        // Right after opening, both flags are false, the message is empty and the list is empty:
        // nobody is logged in yet.
        assertEquals(new PanelSnapshotPayload(pos, false, false, "", List.of()), PanelClientState.snapshot());
        // Default radius 128 and zero stored energy, because the compressor runs the dome without
        // FE.
        assertEquals(List.of(128, 0, true, true, true), List.of(copy.radius(), copy.energy(), copy.active(), copy.formed(), copy.canStart()));
        generator.energyStorage().receiveEnergy(100_000, false);
        // The new energy is checked only after a server tick, which carries it to the client copy.
        world.level.tick();
        assertEquals(100_000, copy.energy());

        SuppressionProfile profile = copy.profiles().get(2);
        // Every panel button, including a profile toggle, returns false while the owner is not
        // logged in, and nothing changes.
        for (int id : new int[] {GeneratorMenu.RADIUS_DOWN, GeneratorMenu.RADIUS_UP, GeneratorMenu.TOGGLE_RUN, GeneratorMenu.PROFILE_BASE + 2}) {
            assertFalse(menu.clickMenuButton(owner, id));
        }
        assertEquals(List.of(128, false, false), List.of(copy.radius(), generator.requestedActive(), copy.enabled(profile)));
        assertEquals(GRANTED, account(0, "admin", "secret"));
        assertTrue(menu.clickMenuButton(owner, GeneratorMenu.RADIUS_DOWN));
        // One step down takes the radius from 128 to 112, a step of 16; the next click brings it
        // back to 128.
        assertEquals(112, copy.radius());
        assertTrue(menu.clickMenuButton(owner, GeneratorMenu.RADIUS_UP));
        assertTrue(menu.clickMenuButton(owner, GeneratorMenu.TOGGLE_RUN));
        assertTrue(menu.clickMenuButton(owner, GeneratorMenu.PROFILE_BASE + 2));
        assertEquals(List.of(128, true, true, true), List.of(copy.radius(), generator.requestedActive(), copy.enabled(profile), generator.hasProfile(profile.id())));
        // Profile buttons are PROFILE_BASE plus an index. The index equal to the list size is one
        // past the end and is refused.
        assertFalse(menu.clickMenuButton(owner, GeneratorMenu.PROFILE_BASE + copy.profiles().size()));

        // Closing the screen logs out; so does walking more than 8 blocks from the generator.
        Minecraft.getInstance().player.closeContainer();
        // Closing on the client also closes the server menu, and the login goes with it.
        assertNull(owner.containerMenu);
        assertFalse(generator.isAuthorized(owner));
        open(owner);
        assertEquals(GRANTED, account(1, "admin", "secret"));
        // With the generator's centre at (0.5, 63.5, -1.5), z 6.5 puts the owner exactly 8.0
        // blocks away, which still keeps the login.
        owner.setPos(0.5, 63.5, 6.5);
        world.level.tick();
        assertTrue(generator.isAuthorized(owner));
        // At z 6.6 the distance is 8.1, past the limit, so the tick closes the menu on both sides
        // and logs the owner out.
        owner.setPos(0.5, 63.5, 6.6);
        world.level.tick();
        assertNull(owner.containerMenu);
        assertNull(Minecraft.getInstance().player.containerMenu);
        assertNull(Minecraft.getInstance().screen);
        assertFalse(generator.isAuthorized(owner));
    }

    @Test
    void onlyTheOwnerCreatesTheAccountWhileBootableAndOthersLogInWithIt() {
        // Built without a compressor and with no energy, the controller cannot boot, so account
        // creation is denied.
        GeneratorBlockEntity generator = world.build(owner);
        open(owner);
        assertEquals(DENIED, account(0, "admin", "secret"));
        generator.energyStorage().receiveEnergy(100_000, false);
        // With 100,000 FE it boots, yet a blank login and a three-character password are still
        // refused.
        assertEquals(DENIED, account(0, " ", "secret"));
        assertEquals(DENIED, account(0, "admin", "abc"));
        // A 33-character login or a 65-character password throws before any reply. The limits are
        // 32 and 64, which are accepted below.
        assertThrows(IllegalArgumentException.class, () -> account(0, "a".repeat(33), "secret"));
        assertThrows(IllegalArgumentException.class, () -> account(0, "admin", "p".repeat(65)));
        assertFalse(generator.hasAccount());
        // Another player cannot create the account either, even on a bootable controller.
        open(guest);
        assertEquals(DENIED, account(0, "guest", "secret"));
        assertFalse(generator.hasAccount());

        String login = "a".repeat(32);
        String password = "p".repeat(64);
        open(owner);
        assertEquals(GRANTED, account(0, login, password));
        // Creating the account also logs the owner in: both snapshot flags turn true and the
        // message is the granted text.
        assertEquals(new PanelSnapshotPayload(pos, true, true, GRANTED, List.of()), PanelClientState.snapshot());
        // Only one account can exist; a second create with the same data is refused.
        assertEquals(DENIED, account(0, login, password));

        open(guest);
        assertEquals(DENIED, account(1, login, "wrong-password"));
        // Mode 2 is refused even with the right login and password.
        assertEquals(DENIED, account(2, login, password));
        generator.energyStorage().extractEnergy(100_000, false);
        // With its energy drained the controller cannot boot, so correct credentials fail and no
        // login is recorded. Refilling lets the same request through.
        assertEquals(DENIED, account(1, login, password));
        assertFalse(generator.isAuthorized(guest));
        generator.energyStorage().receiveEnergy(100_000, false);
        assertEquals(GRANTED, account(1, login, password));
        assertTrue(PanelClientState.snapshot().authorized());
        // A request naming another controller than the open menu's is dropped.
        assertNull(send(new AccountPayload(pos.above(), (byte) 1, login, password)));
    }

    @Test
    void consoleAnswersEveryCommandAndErrorThenSendsASnapshot() {
        GeneratorBlockEntity generator = world.runningDome(owner);
        open(owner);
        assertEquals(GRANTED, account(0, "admin", "secret"));
        // Each pair is a command and the start of its expected reply. They run in order, so state
        // carries over: the password becomes "better" before "/passwd secret other" is refused. A
        // three-character new password is refused, as at account creation. The /stop padded to
        // exactly 256 characters is still accepted.
        String[][] cases = {
            {"  ", "error Введите команду"}, {"/", "error Введите команду"}, {"help", "error Команда должна"},
            {"/fly", "error Неизвестная команда: /fly."}, {"/HELP", "ok Доступные команды:\n"},
            {"/help a b", "error Синтаксис: /help"}, {"/help fly", "error Нет справки для /fly."},
            {"/stop" + " ".repeat(251), "ok Поле остановлено."}, {"/stop now", "error Синтаксис: /stop"},
            {"/start", "ok Запуск поля запрошен."}, {"/start now", "error Синтаксис: /start"},
            {"/radius", "error Синтаксис: /radius"}, {"/radius big", "error Радиус должен быть целым"},
            {"/radius 0", "error Радиус должен быть в диапазоне 1..1024."},
            {"/radius 1025", "error Радиус должен быть в диапазоне 1..1024."}, {"/radius 64", "ok Радиус установлен: 64 "},
            {"/block teleport", "ok Категория antimagick:teleport включена."}, {"/block", "error Синтаксис: /block"},
            {"/unblock", "error Синтаксис: /unblock"}, {"/block nope", "error Категория не найдена: nope."},
            {"/categories x", "error Синтаксис: /categories"}, {"/status", "ok Состояние контроллера:\n"},
            {"/status field", "ok Поле: активно; запрос: включено.\nКонструкция: готова; компрессор: обнаружен."},
            {"/status energy", "ok Энергия: 0 / 2000000 FE; расход: 0 FE/т."}, {"/status radius", "ok Радиус: 64 / 1024 "},
            {"/status relays", "ok Ретрансляторы: 0 / 0."}, {"/status categories", "ok Активных категорий: 1."},
            {"/status fly", "error Неизвестный параметр статуса: fly."}, {"/status a b", "error Синтаксис: /status"},
            {"/passwd secret", "error Синтаксис: /passwd"}, {"/passwd secret new", "error Пароль не изменён"},
            {"/passwd secret better", "ok Пароль учётной записи изменён."}, {"/passwd secret other", "error Пароль не изменён"},
        };
        for (String[] c : cases) {
            String reply = console(c[0]);
            // Every command, failed or not, is answered together with a fresh snapshot.
            assertTrue(reply.startsWith("snapshot " + c[1]), c[0] + " -> " + reply);
        }
        for (String topic : List.of("help", "start", "stop", "radius", "block", "unblock", "categories", "status", "passwd")) {
            // Each help topic has its own text, beginning with the command's name.
            assertTrue(console("/help " + topic).startsWith("snapshot ok /" + topic + " "), topic);
        }
        // "/radius 64" set the radius, and "/stop" followed by "/start" left the run requested.
        assertEquals(List.of(64, true), List.of(generator.radius(), generator.requestedActive()));
        String categories = console("/categories");
        assertTrue(categories.contains("\n[ВКЛ] teleport\n") && categories.contains("\n[ВЫКЛ] totems"), categories);
        // One header line plus one line per registered category, with each line marking whether
        // its category is on.
        assertEquals(1 + SuppressionCategoryRegistry.categories().size(), categories.split("\n").length);
        assertTrue(console("/unblock antimagick:teleport").startsWith("snapshot ok Категория antimagick:teleport выключена."));
        assertFalse(generator.hasProfile(CoreProfiles.TELEPORT));

        // Others are refused; an unbootable controller halts in its BIOS, even for them.
        open(guest);
        assertEquals("error Доступ к контроллеру запрещён.", console("/status"));
        // The block north of the generator is the field compressor from runningDome. With it gone
        // and no stored FE, the controller cannot boot.
        guest.gameMode.destroyBlock(pos.relative(Direction.NORTH));
        assertTrue(console("/status").startsWith("error A.M. BIOS остановила загрузку"));

        // Replies are trimmed to 128 lines; a command over 256 characters cannot be sent.
        PacketDistributor.sendToPlayer(guest, new ConsoleResponsePayload(pos, true, Collections.nCopies(200, "line")));
        // Of the 200 lines sent to the client, only the first 128 arrive.
        assertEquals(128, PanelClientState.drainConsoleResponses().get(0).lines().size());
        // 257 characters, one more than the padded /stop accepted above, throws before anything is
        // sent, so no reply is queued.
        assertThrows(IllegalArgumentException.class, () -> PacketDistributor.sendToServer(new ConsoleCommandPayload(pos, "/stop" + " ".repeat(252))));
        assertTrue(PanelClientState.drainConsoleResponses().isEmpty());
    }
}
