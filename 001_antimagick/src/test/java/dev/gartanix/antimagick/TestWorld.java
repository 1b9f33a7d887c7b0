package dev.gartanix.antimagick;

import dev.gartanix.antimagick.registry.ModItems;
import dev.gartanix.antimagick.world.GeneratorBlockEntity;
import dev.gartanix.antimagick.world.ModBlockProperties;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.ModLoader;

/**
 * A loaded game with a fresh server level, and the dome's shell built the way a player builds it:
 * glass on the north face, the generator two out and one below, facing south.
 */
public final class TestWorld {
    public final ServerLevel level;
    public final BlockPos center;

    public TestWorld() {
        // The default centre is at height 64.
        this(new BlockPos(0, 64, 0));
    }

    public TestWorld(BlockPos center) {
        // Mods load first, so registries and items exist before the level does.
        ModLoader.load();
        this.level = new ServerLevel();
        this.center = center;
    }

    public ServerPlayer player(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level, name);
        player.setPos(x, y, z);
        level.addFreshEntity(player);
        return player;
    }

    /** Right-clicks the item on the position, as a player does. */
    public static InteractionResult use(ServerPlayer player, ItemLike item, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        return player.gameMode.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
    }

    public BlockPos generatorPos() {
        // For the default centre this is (0, 63, -2), just north of and below the glass at (0, 64,
        // -1).
        return center.relative(Direction.NORTH, 2).below();
    }

    /** Places the 26 shell blocks, then the generator looking south at the glass; positions already taken are kept. */
    public GeneratorBlockEntity build(ServerPlayer player) {
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    // This counts the non-zero offsets: 0 is the centre, which stays empty; 1 is a
                    // face; 2 is an edge; 3 is a corner.
                    int faces = (x == 0 ? 0 : 1) + (y == 0 ? 0 : 1) + (z == 0 ? 0 : 1);
                    if (faces == 0) {
                        continue;
                    }
                    // The 12 edges and 8 corners get frames, the north face centre gets glass, and
                    // the other five faces get emitters: 26 blocks.
                    ItemLike item = faces > 1 ? ModItems.CONTAINMENT_FRAME : x == 0 && y == 0 && z == -1 ? ModItems.OBSERVATION_GLASS : ModItems.FLUX_EMITTER;
                    place(player, item, center.offset(x, y, z));
                }
            }
        }
        // Yaw 0 looks south, so the generator faces the glass.
        player.setYRot(0.0F);
        place(player, ModItems.GENERATOR, generatorPos());
        return (GeneratorBlockEntity) level.getBlockEntity(generatorPos());
    }

    private void place(ServerPlayer player, ItemLike item, BlockPos pos) {
        // Occupied positions are skipped, so build can run again over a partly built shell.
        if (level.getBlockState(pos).isAir()) {
            use(player, item, pos);
        }
    }

    /** How many blocks of the 3x3x3 cube round the centre read FORMED. */
    public int formedParts() {
        int count = 0;
        for (int i = 0; i < 27; i++) {
            // x runs fastest, then y, then z, each from -1 to 1.
            BlockState state = level.getBlockState(center.offset(i % 3 - 1, i / 3 % 3 - 1, i / 9 - 1));
            if (state.hasProperty(ModBlockProperties.FORMED) && state.getValue(ModBlockProperties.FORMED)) {
                count++;
            }
        }
        return count;
    }

    /** A formed, running dome: a field compressor beside the generator runs it for free. */
    public GeneratorBlockEntity runningDome(ServerPlayer owner) {
        GeneratorBlockEntity generator = build(owner);
        // The compressor goes one block north of the generator, on the side away from the shell.
        use(owner, ModItems.FIELD_COMPRESSOR, generatorPos().relative(Direction.NORTH));
        // One tick lets the generator see the compressor and start.
        level.tick();
        return generator;
    }
}
