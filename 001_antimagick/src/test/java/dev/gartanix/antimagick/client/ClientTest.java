/*
 * Exercises the client side against a running server level: the panel screen's boot sequence,
 * login form, console and map, the generator's block entity renderer, and the screen flash. The
 * tests share the static Minecraft instance and swap Util.clock for a lambda over the field now.
 * Each check first sets the time, ticks and renders, then reads the texts or pixels of that frame.
 * Clicks use fixed screen coordinates of the panel's widgets.
 */
package dev.gartanix.antimagick.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.gartanix.antimagick.TestWorld;
import dev.gartanix.antimagick.network.AccountPayload;
import dev.gartanix.antimagick.network.ConsoleCommandPayload;
import dev.gartanix.antimagick.network.ScreenFlashPayload;
import dev.gartanix.antimagick.registry.ModBlockEntities;
import dev.gartanix.antimagick.registry.ModItems;
import dev.gartanix.antimagick.world.GeneratorBlockEntity;

import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ClientTest {
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Millisecond time seen by the swapped clock; assigning it moves the client's time without
     * waiting.
     */
    private static long now;

    /** Opens the panel the way a player does and returns its screen, the clock frozen at 0. */
    private static Screen open(ServerPlayer player, BlockPos generator) {
        LocalPlayer.connect(player);
        now = 0;
        // The lambda reads now on each call, so later assignments take effect without swapping the
        // clock again.
        Util.clock = () -> now;
        TestWorld.use(player, Items.AIR, generator);
        // One client tick lets the opened panel become the current screen.
        MC.tick();
        return MC.screen;
    }

    private static List<String> at(long millis) {
        now = millis;
        MC.tick();
        // The texts of the frame rendered at that moment, so the timed boot output can be checked
        // at chosen points.
        return MC.renderFrame().drawnTexts;
    }

    private static void type(Screen screen, double x, double y, String text) {
        screen.mouseClicked(x, y, 0);
        keys(screen, text);
    }

    /** Types into the focused box; a newline presses Enter. */
    private static void keys(Screen screen, String text) {
        text.chars().forEach(c -> {
            if (c == '\n') {
                screen.keyPressed(257, 0, 0);
            } else {
                screen.charTyped((char) c, 0);
            }
        });
    }

    /** Mean position of the pixels of exactly this colour. */
    private static int[] spot(BufferedImage image, int color) {
        int x = 0;
        int y = 0;
        int n = 0;
        for (int px = 0; px < image.getWidth(); px++) {
            for (int py = 0; py < image.getHeight(); py++) {
                if (image.getRGB(px, py) == color) {
                    x += px;
                    y += py;
                    n++;
                }
            }
        }
        // Integer division truncates the mean. With no matching pixel, n is 0 and the division
        // throws ArithmeticException.
        return new int[] {x / n, y / n};
    }

    private static int[] relayOffset() {
        BufferedImage image = MC.renderFrame().image();
        int[] relay = spot(image, 0xFF9AAAB8);
        int[] controller = spot(image, 0xFFFFD24D);
        // Screen offset in pixels of the relay marker from the controller marker, with y growing
        // downwards as in the image.
        return new int[] {relay[0] - controller[0], relay[1] - controller[1]};
    }

    @Test
    void panelBootsLogsInAndRunsConsoleAndMap() {
        TestWorld world = new TestWorld();
        ServerPlayer owner = world.player("panel_owner", 0.5, 64, -5);
        GeneratorBlockEntity generator = world.runningDome(owner);
        // 20 east, 6 up and 20 north of the controller; the map offsets checked at the end follow
        // from these numbers.
        BlockPos relay = generator.getBlockPos().offset(20, 6, -20);
        TestWorld.use(owner, ModItems.RELAY, relay);
        // Sneaking with the linker on the generator and then on the relay links the two.
        owner.setShiftKeyDown(true);
        TestWorld.use(owner, ModItems.LINKER, generator.getBlockPos());
        TestWorld.use(owner, ModItems.LINKER, relay);
        owner.setShiftKeyDown(false);

        Screen screen = open(owner, generator.getBlockPos());
        // The boot output is timed: the core starts at 0 ms, the checks are listed by 3000 ms, the
        // OS banner shows by 4000 ms and the initial account form by 6000 ms.
        assertTrue(at(0).contains("[....] Initializing controller core"));
        assertTrue(at(3000).containsAll(List.of("[ OK ] Containment structure", "[ OK ] Power subsystem")));
        assertTrue(at(4000).contains("ANTI-MAGICK OPERATING SYSTEM"));
        assertTrue(at(6000).contains("A.M. OS INITIAL ACCOUNT"));

        // A too short password is refused and the reply shown; the rebuilt form keeps the login only.
        type(screen, 145, 125, "admin");
        type(screen, 145, 151, "abc");
        assertTrue(at(6000).contains("***"));
        assertFalse(at(6000).contains("abc"));
        // Submits the form; the three-character password is refused, just as on the server.
        screen.mouseClicked(208, 186, 0);
        List<String> refused = at(6000);
        assertTrue(refused.containsAll(List.of("Access denied: check login and password.", "admin")));
        assertFalse(refused.contains("***"));
        // Seven characters pass where three did not, and the owner is now logged in on the server.
        type(screen, 145, 151, "secret1");
        screen.mouseClicked(208, 186, 0);
        assertTrue(generator.isAuthorized(owner));
        assertTrue(at(6000).contains("Start"));

        // Opens the panel's menu, which lists Console and Map.
        screen.mouseClicked(75, 243, 0);
        assertTrue(at(6000).containsAll(List.of("Console", "Map")));
        // The console has the keys as it opens; the reply's snapshot rebuilds it mid-command and keeps what was typed.
        screen.mouseClicked(80, 205, 0);
        // The /passwd command is typed partly before a tick and partly after it, so the text must
        // survive the rebuild in between.
        keys(screen, "/help\n/passwd secret1");
        MC.tick();
        keys(screen, " secret2\n");
        MC.tick();
        keys(screen, "/help\n");
        MC.tick();
        List<String> log = at(6000);
        // Both seven-character passwords are echoed as eight asterisks each, not one per
        // character.
        assertTrue(log.containsAll(List.of("> /help", "> /passwd ******** ********", "Пароль учётной записи изменён.",
                "/block <категория>, /unblock <категория> - правила", "подавления.")));
        assertFalse(String.join("", log).contains("secret"));
        // 20 log lines in 16 rows: one notch up hides the newest two.
        assertEquals(2, Collections.frequency(log, "/help [команда] - подробная справка."));
        screen.mouseScrolled(200, 100, 0, 1);
        assertEquals(1, Collections.frequency(at(6000), "/help [команда] - подробная справка."));

        // Back through the menu into the Map, which opens on its top view.
        screen.mouseClicked(75, 243, 0);
        screen.mouseClicked(80, 225, 0);
        assertTrue(at(6000).contains("Top"));
        // Top view: 20 east and 20 north become 10 pixels right and 10 up, half a pixel per block.
        assertArrayEquals(new int[] {10, -10}, relayOffset());
        screen.mouseClicked(370, 45, 0);
        assertTrue(at(6000).contains("Side"));
        // Side view: the same 20 east stays 10 right, and 6 up becomes 3 up, at the same scale.
        assertArrayEquals(new int[] {10, -3}, relayOffset());
    }

    @Test
    void biosHaltsOnMissingPowerOrStructure() {
        TestWorld world = new TestWorld();
        ServerPlayer owner = world.player("bios_owner", 0.5, 64, -5);
        // Built without the compressor and with no FE, the shell check passes, the power check
        // fails and the boot halts.
        GeneratorBlockEntity unpowered = world.build(owner);
        open(owner, unpowered.getBlockPos());
        assertTrue(at(3000).containsAll(List.of("[ OK ] Containment structure", "[FAIL] FE power reserve insufficient")));
        assertTrue(at(60000).contains("BOOT HALTED: supply FE or install the compressor."));

        // A generator placed far from the shell finds no structure and halts with the hint to
        // assemble it.
        BlockPos lone = new BlockPos(0, 64, 30);
        TestWorld.use(owner, ModItems.GENERATOR, lone);
        open(owner, lone);
        assertTrue(at(60000).containsAll(List.of("[FAIL] Containment structure not detected",
                "BOOT HALTED: assemble the 3x3x3 containment shell.")));
    }

    /** The client's renderer gets the client's own copy of the generator. */
    @Test
    void rendererDrawsSpinningClusterAtCentreOnlyWhileActive() {
        TestWorld world = new TestWorld();
        ServerPlayer owner = world.player("render_owner", 0.5, 64, -5);
        GeneratorBlockEntity generator = world.build(owner);
        BlockPos pos = generator.getBlockPos();
        generator.energyStorage().receiveEnergy(100_000, false);
        open(owner, pos);
        // Powered and with an account created, so the console commands below are accepted.
        PacketDistributor.sendToServer(new AccountPayload(pos, (byte) 0, "admin", "secret"));
        ItemRenderer items = new ItemRenderer();
        var renderer = BlockEntityRenderers.create(ModBlockEntities.GENERATOR.get(), new BlockEntityRendererProvider.Context(items));
        PoseStack pose = new PoseStack();
        GeneratorBlockEntity copy = (GeneratorBlockEntity) MC.level.getBlockEntity(pos);
        // The client level holds its own block entity, separate from the server's.
        assertNotSame(generator, copy);
        renderer.render(copy, 0.0F, pose, null, 0, 0);
        // Nothing is drawn while the dome is not running.
        assertTrue(items.draws.isEmpty());

        PacketDistributor.sendToServer(new ConsoleCommandPayload(pos, "/start"));
        world.level.tick();
        renderer.render(copy, 0.0F, pose, null, 0, 0);
        renderer.render(copy, 0.5F, pose, null, 0, 0);
        assertEquals(2, items.draws.size());
        assertTrue(items.draws.get(0).stack().is(Items.AMETHYST_CLUSTER));
        // The cluster sits at the shell centre, measured from the generator: centre (0, 64, 0)
        // minus generator (0, 63, -2) gives (0, 1, 2), plus half a block on each axis.
        assertEquals(new Vector3f(0.5F, 1.5F, 2.5F), items.draws.get(0).translation());
        // Different partial ticks give different poses, so the cluster turns between frames.
        assertFalse(items.draws.get(0).pose().equals(items.draws.get(1).pose()));
        // The renderer pops whatever it pushed, leaving the shared pose stack at identity.
        assertEquals(new Matrix4f(), pose.last().pose());
        PacketDistributor.sendToServer(new ConsoleCommandPayload(pos, "/stop"));
        world.level.tick();
        renderer.render(copy, 0.0F, pose, null, 0, 0);
        // After /stop the count stays at two: nothing is drawn once the dome is inactive.
        assertEquals(2, items.draws.size());

        // A client joining while the dome runs gets it from the update tag; a broken shell ends it.
        PacketDistributor.sendToServer(new ConsoleCommandPayload(pos, "/start"));
        world.level.tick();
        // Reconnecting gives the client a new level, so the copy has to be fetched again.
        LocalPlayer.connect(owner);
        copy = (GeneratorBlockEntity) MC.level.getBlockEntity(pos);
        renderer.render(copy, 0.0F, pose, null, 0, 0);
        assertEquals(3, items.draws.size());
        owner.setPos(0.5, 64, -40);
        // Destroying the shell block east of the centre; after the tick the renderer draws nothing
        // more.
        owner.gameMode.destroyBlock(world.center.relative(Direction.EAST));
        world.level.tick();
        renderer.render(copy, 0.0F, pose, null, 0, 0);
        assertEquals(3, items.draws.size());
    }

    private static int red() {
        // Red channel of the top-left pixel, used here to measure the flash.
        return MC.renderFrame().image().getRGB(0, 0) >> 16 & 0xFF;
    }

    @Test
    void flashFadesOverThirtyFrames() {
        ServerPlayer player = new TestWorld().player("flash_viewer", 0, 64, 0);
        LocalPlayer.connect(player);
        PacketDistributor.sendToPlayer(player, new ScreenFlashPayload());
        // Each red() call renders a frame, so every reading advances the fade by one frame.
        int full = red();
        int last = full;
        for (int frame = 1; frame < 30; frame++) {
            int red = red();
            // The full reading and the 29 after it each fall strictly while staying above zero;
            // the next reading is 0.
            assertTrue(red > 0 && red < last, "frame " + frame + ": " + red);
            last = red;
        }
        assertEquals(0, red());
        // A new flash mid-fade restarts at full strength.
        PacketDistributor.sendToPlayer(player, new ScreenFlashPayload());
        red();
        PacketDistributor.sendToPlayer(player, new ScreenFlashPayload());
        assertEquals(full, red());
        // Renders the restarted flash through its 29 fading frames.
        for (int frame = 1; frame < 30; frame++) {
            red();
        }
    }
}
