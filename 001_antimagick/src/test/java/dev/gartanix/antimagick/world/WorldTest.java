/*
 * Tests the generator's multiblock shell, its energy-paid dome, saving and loading, relays and
 * config values, driven the way players drive them: placing blocks, using items and ticking the
 * level. Each test builds its own TestWorld, so no world state carries over between tests. relay()
 * sets up a powered relay at the fixed RELAY position, and covered() probes coverage through the
 * TELEPORT profile. The config test changes values that outlive it and restores their defaults in
 * finally.
 */
package dev.gartanix.antimagick.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.gartanix.antimagick.TestWorld;
import dev.gartanix.antimagick.api.SuppressionQueries;
import dev.gartanix.antimagick.config.AntiMagickConfig;
import dev.gartanix.antimagick.item.AuthorKeyItem;
import dev.gartanix.antimagick.registry.ModBlocks;
import dev.gartanix.antimagick.registry.ModItems;
import dev.gartanix.antimagick.runtime.CoreProfiles;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

/** Shell, power, saving, relays and config, run in the stand-in world as players run them. */
class WorldTest {
    /**
     * Far enough from the generator that a player near it is covered only through the relay.
     */
    private static final BlockPos RELAY = new BlockPos(300, 64, 0);

    /** The shell forms whether the generator or the last shell block is placed last. */
    @Test
    void builtShellFormsInEitherOrder() {
        // Both build orders run, each in a new world.
        for (boolean generatorFirst : new boolean[] {false, true}) {
            TestWorld world = new TestWorld();
            ServerPlayer player = world.player("builder", 0, 64, -5);
            if (generatorFirst) {
                player.setYRot(0.0F);
                TestWorld.use(player, ModItems.GENERATOR, world.generatorPos());
            }
            GeneratorBlockEntity generator = world.build(player);
            // Every part of the shell reports formed, counted as 26.
            assertEquals(26, world.formedParts());
            // Each flux emitter on one of the six faces must face back toward the centre, the
            // opposite of its direction from it.
            for (Direction direction : Direction.values()) {
                BlockState face = world.level.getBlockState(world.center.relative(direction));
                if (face.is(ModBlocks.FLUX_EMITTER.get())) {
                    assertEquals(direction.getOpposite(), face.getValue(FluxEmitterBlock.FACING));
                }
            }
            assertEquals(world.center, generator.structureCenter());
        }
    }

    @Test
    void wrongShellsDoNotForm() {
        // Offsets from the centre: (0, 0, -1) is the north face cell, (1, 1, 1) a corner and ZERO
        // the centre itself.
        BlockPos north = new BlockPos(0, 0, -1);
        // Each map pre-places blocks the shell must not accept: an emitter on the north face with
        // glass above or below the centre, glass on the south face, an emitter in a corner, or a
        // frame in the centre.
        assertNotFormed(Map.of(north, ModItems.FLUX_EMITTER, new BlockPos(0, 1, 0), ModItems.OBSERVATION_GLASS));
        assertNotFormed(Map.of(north, ModItems.FLUX_EMITTER, new BlockPos(0, -1, 0), ModItems.OBSERVATION_GLASS));
        assertNotFormed(Map.of(new BlockPos(0, 0, 1), ModItems.OBSERVATION_GLASS));
        assertNotFormed(Map.of(new BlockPos(1, 1, 1), ModItems.FLUX_EMITTER));
        assertNotFormed(Map.of(BlockPos.ZERO, ModItems.CONTAINMENT_FRAME));
    }

    /** Places the given blocks (offsets from the centre), then the rest of the shell and the generator. */
    private static void assertNotFormed(Map<BlockPos, ItemLike> first) {
        TestWorld world = new TestWorld();
        ServerPlayer player = world.player("builder", 0, 64, -5);
        // Each item is placed at its offset from the centre before build() fills in what is left.
        first.forEach((offset, item) -> TestWorld.use(player, item, world.center.offset(offset.getX(), offset.getY(), offset.getZ())));
        GeneratorBlockEntity generator = world.build(player);
        // The map's text labels the failing case.
        assertEquals(0, world.formedParts(), first.toString());
        assertFalse(generator.isStructureReady(), first.toString());
    }

    /** The generator sits at (0, 63, -2), the far player 30 blocks from it. */
    @Test
    void breakingAFormedPartUnformsAndHitsPlayersWithin25Blocks() {
        TestWorld world = new TestWorld();
        ServerPlayer breaker = world.player("breaker", 3, 64, 0);
        // 20 blocks east of the generator's centre at (0.5, 63.5, -1.5), so within 25; far is 30
        // blocks away.
        ServerPlayer bystander = world.player("bystander", 20.5, 63.5, -1.5);
        ServerPlayer far = world.player("far", 30.5, 63.5, -1.5);
        GeneratorBlockEntity generator = world.runningDome(breaker);
        assertTrue(generator.isDomeActive());
        // Connecting the bystander as the client player lets the test read the flash from its next
        // rendered frame.
        LocalPlayer.connect(bystander);
        try {
            // Breaking the east face cell, a formed part, unforms the whole shell and stops the
            // dome.
            breaker.gameMode.destroyBlock(world.center.relative(Direction.EAST));
            world.level.tick();
            assertEquals(0, world.formedParts());
            assertFalse(generator.isStructureReady() || generator.isDomeActive());
            for (ServerPlayer player : List.of(breaker, bystander)) {
                // The breaker's effects last 12,000 ticks, twice the bystander's 6,000.
                int duration = player == breaker ? 12_000 : 6_000;
                assertEquals(duration, player.getEffect(MobEffects.CONFUSION).getDuration());
                assertEquals(duration, player.getEffect(MobEffects.HUNGER).getDuration());
                assertTrue(player.shownMessages().contains(Component.translatable("message.antimagick.containment_failure")));
            }
            assertFalse(far.hasEffect(MobEffects.CONFUSION) || far.hasEffect(MobEffects.HUNGER));
            assertTrue(far.shownMessages().isEmpty());
            // The connected bystander's client got the flash: its next frame is washed white.
            assertTrue((Minecraft.getInstance().renderFrame().image().getRGB(0, 0) & 0xFF) > 200);
        } finally {
            // The flash fades over 30 frames; let it end so later tests render clean frames.
            for (int frame = 0; frame < 30; frame++) {
                Minecraft.getInstance().renderFrame();
            }
            // Clearing the client's player and level, whether or not the checks passed, leaves no
            // connected client for later tests.
            Minecraft.getInstance().player = null;
            Minecraft.getInstance().level = null;
        }

        // A shell whose level never had a generator unforms too.
        TestWorld bare = new TestWorld();
        ServerPlayer builder = bare.player("builder", 3, 64, 0);
        // A containment frame takes the generator's place, so this level has no generator at all.
        TestWorld.use(builder, ModItems.CONTAINMENT_FRAME, bare.generatorPos());
        bare.build(builder);
        assertEquals(26, bare.formedParts());
        // Breaking a face cell still unforms all 26 parts.
        builder.gameMode.destroyBlock(bare.center.relative(Direction.EAST));
        assertEquals(0, bare.formedParts());
    }

    /**
     * Default radius 128 and base cost 20, so a tick costs 28 FE. The generator goes down
     * before its shell; "inside" stands on the sphere's edge, in a cell the generator's own
     * position would not reach.
     */
    @Test
    void chargedRequestedDomeRunsAndCoversItsSphere() {
        TestWorld world = new TestWorld();
        ServerPlayer owner = world.player("owner", 0, 64, -5);
        ServerPlayer inside = world.player("inside", 0, 64, 128);
        ServerPlayer outside = world.player("outside", 100, 64, 100);
        TestWorld.use(owner, ModItems.GENERATOR, world.generatorPos());
        GeneratorBlockEntity generator = world.build(owner);
        // TELEPORT is the profile probed for coverage below.
        generator.setProfile(CoreProfiles.TELEPORT, true);
        // Energy goes in through the block's energy capability on its top face.
        world.level.getCapability(Capabilities.EnergyStorage.BLOCK, world.generatorPos(), Direction.UP).receiveEnergy(1_000, false);
        generator.setRequestedActive(true);
        // Asking is not enough: the dome stays off until a level tick checks the energy.
        assertFalse(generator.isDomeActive());
        world.level.tick();
        assertTrue(generator.isDomeActive());
        // One tick runs the dome and takes its 28 FE: 1,000 − 28 = 972.
        assertEquals(1_000 - 28, generator.energyStored());
        assertTrue(SuppressionQueries.isProfileActive(inside, CoreProfiles.TELEPORT));
        assertFalse(SuppressionQueries.isProfileActive(outside, CoreProfiles.TELEPORT));
    }

    @Test
    void shortOfEnergyStaysOffAndACompressorRunsItFree() {
        TestWorld world = new TestWorld();
        ServerPlayer owner = world.player("owner", 0, 64, -5);
        GeneratorBlockEntity generator = world.build(owner);
        // 55 FE pays for one tick of 28 and leaves 27, one short of the next.
        generator.energyStorage().receiveEnergy(2 * 28 - 1, false);
        generator.setRequestedActive(true);
        world.level.tick();
        assertTrue(generator.isDomeActive());
        // The second tick finds 27 < 28 and shuts the dome down without drawing anything, so 27
        // remains.
        world.level.tick();
        assertFalse(generator.isDomeActive());
        assertEquals(27, generator.energyStored());
        generator.setRequestedActive(false);
        // With the request withdrawn, a field compressor placed under the generator brings the
        // dome up on the next tick while the store stays at 27.
        TestWorld.use(owner, ModItems.FIELD_COMPRESSOR, world.generatorPos().below());
        world.level.tick();
        assertTrue(generator.isDomeActive());
        assertEquals(27, generator.energyStored());
    }

    /** The saved tags loaded into new block entities. */
    @Test
    void generatorAndRelayKeepTheirDataThroughSaveAndLoad() {
        TestWorld world = new TestWorld();
        ServerPlayer owner = world.player("owner", 0, 64, -5);
        GeneratorBlockEntity generator = world.build(owner);
        generator.energyStorage().receiveEnergy(5_000, false);
        generator.setRadius(40);
        generator.setProfile(CoreProfiles.TOTEMS, true);
        generator.setRequestedActive(true);
        // The same name and password must later authenticate on the loaded copy.
        assertTrue(generator.createAccount(owner, "admin", "secret"));
        RelayBlockEntity relay = relay(world, owner, 777);
        assertTrue(relay.linkTo(generator));

        // A new entity at the same position and state receives the saved tag; null is passed where
        // the registry lookup goes.
        GeneratorBlockEntity loaded = new GeneratorBlockEntity(generator.getBlockPos(), generator.getBlockState());
        loaded.loadWithComponents(generator.saveWithoutMetadata(null), null);
        assertEquals(5_000, loaded.energyStored());
        assertEquals(40, loaded.radius());
        assertTrue(loaded.isOwner(owner.getUUID()) && loaded.requestedActive());
        assertEquals(world.center, loaded.structureCenter());
        assertEquals(Set.of(CoreProfiles.TOTEMS), loaded.profileIds());
        assertTrue(loaded.authenticate(owner, "admin", "secret"));

        // The loaded relay is built at RELAY with the saved relay's state.
        RelayBlockEntity loadedRelay = new RelayBlockEntity(RELAY, relay.getBlockState());
        loadedRelay.loadWithComponents(relay.saveWithoutMetadata(null), null);
        // The relay's tag carries its own 777 FE and also the generator's radius 40 and TOTEMS
        // profile.
        assertEquals(777, loadedRelay.energyStorage().getEnergyStored());
        assertEquals(40, loadedRelay.radius());
        assertEquals(Set.of(CoreProfiles.TOTEMS), loadedRelay.profileIds());
        assertTrue(loadedRelay.isLinkedTo(generator));
        // Its link version survived too: powered, the loaded relay is active.
        world.level.setBlockEntity(loadedRelay);
        world.level.tick();
        assertTrue(loadedRelay.isDomeActive());
        // An old save with only the long-array bitmask gets the five core profiles.
        CompoundTag legacy = new CompoundTag();
        // Every bit is set in one long, yet only the five core profiles come back.
        legacy.putLongArray("Profiles", new long[] {-1L});
        loaded.loadWithComponents(legacy, null);
        assertEquals(Set.of(CoreProfiles.TELEPORT, CoreProfiles.TOTEMS, CoreProfiles.ENCHANTMENTS, CoreProfiles.SPAWN_EGGS,
                CoreProfiles.DIMENSION_TRAVEL), loaded.profileIds());
    }

    /** Players sneak so the linker acts before the generator's own panel opens. */
    @Test
    void linkedPoweredRelayCarriesTheDome() {
        TestWorld world = new TestWorld();
        ServerPlayer owner = world.player("owner", 0, 64, -5);
        // 25 blocks south of the relay at (300, 64, 0): outside a radius of 20, inside one of 30.
        ServerPlayer edge = world.player("edge", 300, 64, 25);
        GeneratorBlockEntity generator = world.runningDome(owner);
        generator.setRadius(20);
        generator.setProfile(CoreProfiles.TELEPORT, true);
        RelayBlockEntity relay = relay(world, owner, 1_000);
        owner.setShiftKeyDown(true);
        // The linker goes first on the generator, then on the relay; both uses succeed and the
        // owner is told they are linked.
        assertEquals(InteractionResult.SUCCESS, TestWorld.use(owner, ModItems.LINKER, world.generatorPos()));
        assertEquals(InteractionResult.SUCCESS, TestWorld.use(owner, ModItems.LINKER, RELAY));
        assertTrue(owner.shownMessages().contains(Component.translatable("message.antimagick.linked")));
        world.level.tick();
        // One tick of the relay's run takes 10 FE from its 1,000.
        assertEquals(990, relay.energyStorage().getEnergyStored());
        // A player 15 blocks from the relay is covered through it, while edge at 25 is not.
        assertTrue(covered(world.player("near", 300, 64, 15)));
        assertFalse(covered(edge));
        // The wider radius and the added TOTEMS reach edge through the relay with no tick in
        // between.
        generator.setRadius(30);
        generator.setProfile(CoreProfiles.TOTEMS, true);
        assertTrue(SuppressionQueries.isProfileActive(edge, CoreProfiles.TOTEMS));
    }

    @Test
    void relayNeedsLinkSignalAndEnergy() {
        TestWorld world = new TestWorld();
        ServerPlayer owner = world.player("owner", 0, 64, -5);
        // Stands beside the owner but does not own the dome.
        ServerPlayer intruder = world.player("intruder", 0, 64, -6);
        ServerPlayer near = world.player("near", 300, 64, 5);
        world.runningDome(owner).setProfile(CoreProfiles.TELEPORT, true);
        owner.setShiftKeyDown(true);
        intruder.setShiftKeyDown(true);
        // A generator with no shell around it.
        BlockPos lone = new BlockPos(50, 64, 50);
        TestWorld.use(owner, ModItems.GENERATOR, lone);
        // The linker refuses it and tells the owner a structure is required.
        assertEquals(InteractionResult.FAIL, TestWorld.use(owner, ModItems.LINKER, lone));
        assertTrue(owner.shownMessages().contains(Component.translatable("message.antimagick.structure_required")));
        RelayBlockEntity relay = relay(world, owner, 25);
        // The intruder's linker use on the owner's generator is passed over, so its use on the
        // relay links nothing.
        assertEquals(InteractionResult.PASS, TestWorld.use(intruder, ModItems.LINKER, world.generatorPos()));
        TestWorld.use(intruder, ModItems.LINKER, RELAY);
        world.level.tick();
        assertFalse(covered(near), "no link");
        TestWorld.use(owner, ModItems.LINKER, world.generatorPos());
        TestWorld.use(owner, ModItems.LINKER, RELAY);
        // The owner links, but the redstone block above the relay is removed, so the relay has no
        // signal.
        world.level.removeBlock(RELAY.above(), false);
        world.level.tick();
        assertFalse(covered(near), "no signal");
        // Ten of the 25 FE have been drawn by this point, while the relay covered nothing.
        assertEquals(15, relay.energyStorage().getEnergyStored());
        world.level.setBlock(RELAY.above(), Blocks.REDSTONE_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        world.level.tick();
        // With the signal back the relay covers near for one tick; what is left of its 15 FE no
        // longer pays for the next tick.
        assertTrue(covered(near));
        world.level.tick();
        assertFalse(covered(near), "no energy");
    }

    /** The owner places the relay, a redstone block on top, and FE goes in through its capability. */
    private static RelayBlockEntity relay(TestWorld world, ServerPlayer owner, int energy) {
        TestWorld.use(owner, ModItems.RELAY, RELAY);
        world.level.setBlock(RELAY.above(), Blocks.REDSTONE_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        world.level.getCapability(Capabilities.EnergyStorage.BLOCK, RELAY, Direction.UP).receiveEnergy(energy, false);
        return (RelayBlockEntity) world.level.getBlockEntity(RELAY);
    }

    private static boolean covered(ServerPlayer player) {
        // Coverage is probed through TELEPORT, so every test using this first switches that
        // profile on at the generator.
        return SuppressionQueries.isProfileActive(player, CoreProfiles.TELEPORT);
    }

    /**
     * The author key, radius clamp and run cost follow the set config values; the
     * key held in the main hand unlocks the generator's panel.
     */
    @Test
    void authorKeyRadiusAndCostFollowTheSetValues() {
        TestWorld world = new TestWorld();
        ServerPlayer author = world.player("author", 0, 64, -5);
        ServerPlayer other = world.player("other", 0, 64, -6);
        AuthorKeyItem key = ModItems.AUTHOR_KEY.get();
        ItemStack stack = new ItemStack(key);
        // Config values outlive the test, so they are changed inside try and reset in finally.
        try {
            // MAX_RADIUS 64 brings the generator's default 128 down at build time; FE_PER_TICK
            // sets the base run cost.
            AntiMagickConfig.MAX_RADIUS.set(64);
            AntiMagickConfig.FE_PER_TICK.set(5);
            GeneratorBlockEntity generator = world.build(author);
            assertEquals(64, generator.radius());
            author.setItemInHand(InteractionHand.MAIN_HAND, stack);
            other.setItemInHand(InteractionHand.MAIN_HAND, stack);
            // With the default AUTHOR_UUID neither the key nor the generator grants the author
            // access.
            assertFalse(key.grantsAccess(author, stack) || generator.isAuthorized(author));
            AntiMagickConfig.AUTHOR_UUID.set(author.getUUID().toString());
            // Set to the author's UUID, the key in the author's hand grants access, but the same
            // key in another player's hand does not.
            assertTrue(key.grantsAccess(author, stack) && generator.isAuthorized(author));
            assertFalse(key.grantsAccess(other, stack) || generator.isAuthorized(other));
            // A value that does not parse as a UUID grants no one access.
            AntiMagickConfig.AUTHOR_UUID.set("not-a-uuid");
            assertFalse(key.grantsAccess(author, stack) || generator.isAuthorized(author));

            // 500 is clamped to the 64 maximum.
            generator.setRadius(500);
            assertEquals(64, generator.radius());
            generator.setRadius(10);
            generator.energyStorage().receiveEnergy(100, false);
            generator.setRequestedActive(true);
            world.level.tick();
            // At radius 10 and a base of 5 FE, one tick costs 6: 100 − 5 − 1 = 94.
            assertEquals(100 - 5 - 1, generator.energyStored());
        } finally {
            // Resetting all three keeps these values from reaching other tests.
            AntiMagickConfig.AUTHOR_UUID.set(AntiMagickConfig.AUTHOR_UUID.getDefault());
            AntiMagickConfig.MAX_RADIUS.set(AntiMagickConfig.MAX_RADIUS.getDefault());
            AntiMagickConfig.FE_PER_TICK.set(AntiMagickConfig.FE_PER_TICK.getDefault());
        }
    }
}
