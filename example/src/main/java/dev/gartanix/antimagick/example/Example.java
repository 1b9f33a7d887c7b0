/*
 * Drives one scripted session against the loaded mods and prints what happens at each step. Two
 * players join one server level, and the owner's client connects. The owner places a hollow 3x3x3
 * shell and a generator by using items on blocks, charges the generator, opens its screen, sends
 * an account payload and three console commands, and the level then ticks once. The visitor tries
 * one teleport near the centre and one far away, and each player's shown messages are printed
 * last; every step shares the one level and the one generator position.
 */
package dev.gartanix.antimagick.example;

import dev.gartanix.antimagick.client.PanelClientState;
import dev.gartanix.antimagick.network.AccountPayload;
import dev.gartanix.antimagick.network.ConsoleCommandPayload;
import dev.gartanix.antimagick.network.ConsoleResponsePayload;
import dev.gartanix.antimagick.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Plays the host for the nine mods: the owner builds and powers a dome, works the panel from the
 * client, and a visitor's teleport is refused inside the dome and allowed outside it.
 */
public final class Example {
    public static void main(String[] args) {
        System.out.println("Loaded mods: " + ModLoader.load().keySet());
        ServerLevel level = new ServerLevel();
        ServerPlayer owner = join(level, "Owner", 0.5, 64.0, -6.5);
        ServerPlayer visitor = join(level, "Visitor", 4.5, 64.0, 0.5);
        LocalPlayer.connect(owner);

        // The 3x3x3 shell round an empty centre: glass on the north face, emitters on the other
        // faces, frames on the edges and corners; then the generator behind the glass, looking south.
        BlockPos center = new BlockPos(0, 64, 0);
        for (int i = 0; i < 27; i++) {
            // Splits i into base-3 digits, each minus one, so every offset in -1..1 on each axis
            // is visited exactly once: i = 5 gives (5%3-1, 5/3%3-1, 5/9-1) = (1, 0, -1), and i =
            // 13 gives (0, 0, 0), the centre.
            BlockPos offset = new BlockPos(i % 3 - 1, i / 3 % 3 - 1, i / 9 - 1);
            // Counts the nonzero axes: 0 for the centre, 1 for the six face centres, 2 for the
            // twelve edges and 3 for the eight corners.
            int faces = Math.abs(offset.getX()) + Math.abs(offset.getY()) + Math.abs(offset.getZ());
            // Edges and corners take frames, 20 blocks in all; of the six face centres only z =
            // -1, the north side, takes glass, and the other five take emitters.
            ItemLike part = faces > 1 ? ModItems.CONTAINMENT_FRAME : offset.getZ() == -1 ? ModItems.OBSERVATION_GLASS : ModItems.FLUX_EMITTER;
            // Skipping faces = 0 leaves the centre unplaced, so the shell stays hollow.
            if (faces > 0) {
                use(owner, part, center.offset(offset.getX(), offset.getY(), offset.getZ()));
            }
        }
        // Two blocks north of the centre and one down gives (0, 63, -2), just outside the shell,
        // below and beyond the glass at (0, 64, -1).
        BlockPos generator = center.relative(Direction.NORTH, 2).below();
        use(owner, ModItems.GENERATOR, generator);

        // With simulate set to false, receiveEnergy really inserts and returns the amount
        // accepted, which may be less than the 100000 offered; the printed number is that accepted
        // amount.
        int charged = level.getCapability(Capabilities.EnergyStorage.BLOCK, generator, Direction.UP).receiveEnergy(100_000, false);
        System.out.println("Charged the generator with " + charged + " FE");

        // The next line relies on this empty-hand use to open a screen; if none opened, reading
        // its class there would throw.
        use(owner, Items.AIR, generator);
        System.out.println("Owner opened " + Minecraft.getInstance().screen.getClass().getSimpleName());
        // The account reply is read straight after the send, with no tick in between.
        PacketDistributor.sendToServer(new AccountPayload(generator, (byte) 0, "owner", "hunter22"));
        System.out.println("Account: " + PanelClientState.snapshot().accountMessage());
        // Each command's responses are drained before the next command is sent, so every printed
        // response is paired with the command just sent.
        for (String command : new String[] {"/status", "/block teleport", "/start"}) {
            PacketDistributor.sendToServer(new ConsoleCommandPayload(generator, command));
            for (ConsoleResponsePayload response : PanelClientState.drainConsoleResponses()) {
                System.out.println(command + " -> " + String.join(" | ", response.lines()));
            }
        }
        // One level tick runs after /start and before the teleport attempts.
        level.tick();

        System.out.println("Visitor teleports inside the dome: " + (visitor.randomTeleport(4.5, 64.0, 8.5, true) ? "allowed" : "refused"));
        // Moving the visitor about 600 blocks along x puts both the start and the target far from
        // the dome centre at (0, 64, 0).
        visitor.setPos(600.5, 64.0, 0.5);
        System.out.println("Visitor teleports outside the dome: " + (visitor.randomTeleport(610.5, 64.0, 0.5, true) ? "allowed" : "refused"));

        // Prints every message each player of the shared level was shown during the run, turned to
        // plain strings.
        for (ServerPlayer player : level.players()) {
            System.out.println(player.getScoreboardName() + " was shown: "
                    + player.shownMessages().stream().map(Component::getString).toList());
        }
    }

    /**
     * The position is set before the player is added to the level, so the player starts there.
     */
    private static ServerPlayer join(ServerLevel level, String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level, name);
        player.setPos(x, y, z);
        level.addFreshEntity(player);
        return player;
    }

    /**
     * Replaces the main-hand stack on each call and uses it on pos through the game mode, with the
     * hit aimed at pos's centre on its upper face.
     */
    private static void use(ServerPlayer player, ItemLike item, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        player.gameMode.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
    }

    private Example() {
    }
}
