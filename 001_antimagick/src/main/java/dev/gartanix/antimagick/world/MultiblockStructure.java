/*
 * Detects and manages a hollow 3x3x3 machine. The machine has an air core, emitters or a single
 * side glass on the six faces, and frame blocks on the twelve edges and eight corners. Block
 * changes go through tryFormAround, which validates candidate centers with isComplete, then marks
 * the shell as formed and turns emitters toward the core. Controllers found behind the glass are
 * then bound through attachController and stored per level in CONTROLLERS. breakPart reverses
 * this: it finds the formed center by scoring nearby formed blocks, shuts down and unbinds the
 * stored controller, and clears the formed flag.
 */
package dev.gartanix.antimagick.world;

import dev.gartanix.antimagick.registry.ModBlocks;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class MultiblockStructure {
    /**
     * Maps each level to the controllers bound there, keyed by the immutable center of their
     * structure; weak keys let an unloaded level's entry be collected.
     */
    private static final WeakHashMap<ServerLevel, Map<BlockPos, GeneratorBlockEntity>> CONTROLLERS = new WeakHashMap<>();

    /**
     * The changed block may sit anywhere in a shell or be the core, so all 27 positions within one
     * step, changedPos included, are tried as centers, and form runs for each complete one.
     */
    public static void tryFormAround(ServerLevel level, BlockPos changedPos) {
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos center = changedPos.offset(x, y, z);
                    if (isComplete(level, center)) {
                        form(level, center);
                    }
                }
            }
        }
    }

    public static boolean attachController(ServerLevel level, GeneratorBlockEntity controller) {
        Direction inward = controller.facing();
        // The controller sits one below and one outward from the glass, facing inward; for
        // example, a controller at (0,64,0) facing north gives glass (0,65,-1) and center
        // (0,65,-2).
        BlockPos glassPos = controller.getBlockPos().above().relative(inward);
        BlockPos center = glassPos.relative(inward);
        if (isComplete(level, center) && level.getBlockState(glassPos).is(ModBlocks.OBSERVATION_GLASS.get())) {
            controller.bindStructure(center);
            // immutable() keeps the key stable if the caller passed a mutable position.
            CONTROLLERS.computeIfAbsent(level, ignored -> new HashMap<>()).put(center.immutable(), controller);
            return true;
        }
        controller.clearStructure();
        return false;
    }

    public static void detachController(ServerLevel level, GeneratorBlockEntity controller) {
        Map<BlockPos, GeneratorBlockEntity> controllers = CONTROLLERS.get(level);
        if (controllers != null) {
            // Removes by identity, so the controller is dropped under whatever center it was
            // stored without needing that center.
            controllers.values().removeIf(value -> value == controller);
        }
    }

    public static void breakPart(ServerLevel level, BlockPos brokenPos, Player breaker) {
        BlockPos center = findFormedCenter(level, brokenPos);
        if (center == null) {
            return;
        }
        // getOrDefault with a fresh map makes the remove a no-op when the level has no entry,
        // while the formed flags are still cleared below.
        GeneratorBlockEntity controller = CONTROLLERS.getOrDefault(level, new HashMap<>()).remove(center);
        if (controller != null) {
            controller.emergencyShutdown(breaker);
            controller.clearStructure();
        }
        unform(level, center);
    }

    /**
     * Requires an air core, exactly one observation glass on a horizontal face, flux emitters on
     * the other faces, and containment frames on all edges and corners.
     */
    public static boolean isComplete(ServerLevel level, BlockPos center) {
        if (!level.getBlockState(center).isAir()) {
            return false;
        }
        int glassCount = 0;
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    if (x == 0 && y == 0 && z == 0) {
                        continue;
                    }
                    BlockState state = level.getBlockState(center.offset(x, y, z));
                    // Counts offset axes: 1 marks the 6 face neighbours, 2 the 12 edges, 3 the 8
                    // corners.
                    int nonZero = (x == 0 ? 0 : 1) + (y == 0 ? 0 : 1) + (z == 0 ? 0 : 1);
                    if (nonZero == 1) {
                        if (state.is(ModBlocks.OBSERVATION_GLASS.get())) {
                            // Glass directly above or below the core rejects the structure.
                            if (y != 0) {
                                return false;
                            }
                            glassCount++;
                        } else if (!state.is(ModBlocks.FLUX_EMITTER.get())) {
                            return false;
                        }
                    } else if (!state.is(ModBlocks.CONTAINMENT_FRAME.get())) {
                        return false;
                    }
                }
            }
        }
        // Zero glass (six emitters) or two or more glass blocks both fail here.
        return glassCount == 1;
    }

    private static void form(ServerLevel level, BlockPos center) {
        forEachShellPos(center, pos -> {
            BlockState state = level.getBlockState(pos);
            int dx = pos.getX() - center.getX();
            int dy = pos.getY() - center.getY();
            int dz = pos.getZ() - center.getZ();
            // Only face-adjacent emitters are rotated; Direction.getNearest on the negated offset
            // points at the core, so an emitter at dx=+1 gets WEST.
            if ((dx == 0 ? 0 : 1) + (dy == 0 ? 0 : 1) + (dz == 0 ? 0 : 1) == 1
                    && state.is(ModBlocks.FLUX_EMITTER.get())) {
                Direction towardCenter = Direction.getNearest(-dx, -dy, -dz);
                if (state.getValue(FluxEmitterBlock.FACING) != towardCenter) {
                    state = state.setValue(FluxEmitterBlock.FACING, towardCenter);
                }
            }
            // Blocks not yet formed get the flag together with any new facing; already formed
            // emitters are still written so a corrected facing is stored.
            if (state.hasProperty(ModBlockProperties.FORMED) && !state.getValue(ModBlockProperties.FORMED)) {
                level.setBlock(pos, state.setValue(ModBlockProperties.FORMED, true), Block.UPDATE_ALL);
            } else if (state.is(ModBlocks.FLUX_EMITTER.get())) {
                level.setBlock(pos, state, Block.UPDATE_ALL);
            }
        });
        // The controller must sit one outward and one below the glass, facing back toward the
        // core; attachController then re-derives and checks the same positions.
        for (Direction direction : Direction.values()) {
            BlockPos glass = center.relative(direction);
            if (level.getBlockState(glass).is(ModBlocks.OBSERVATION_GLASS.get())
                    && level.getBlockEntity(glass.relative(direction).below()) instanceof GeneratorBlockEntity controller
                    && controller.facing() == direction.getOpposite()) {
                attachController(level, controller);
            }
        }
    }

    private static void unform(ServerLevel level, BlockPos center) {
        forEachShellPos(center, pos -> {
            BlockState state = level.getBlockState(pos);
            if (state.hasProperty(ModBlockProperties.FORMED) && state.getValue(ModBlockProperties.FORMED)) {
                level.setBlock(pos, state.setValue(ModBlockProperties.FORMED, false), Block.UPDATE_ALL);
            }
        });
    }

    /**
     * Each of the 26 neighbouring positions is scored by how many blocks in its own shell report
     * FORMED, and the highest score wins; on a tie the first candidate in loop order is kept.
     */
    private static BlockPos findFormedCenter(ServerLevel level, BlockPos partPos) {
        BlockPos bestCenter = null;
        int bestScore = 0;
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos center = partPos.offset(x, y, z);
                    if (center.equals(partPos)) {
                        continue;
                    }
                    int score = 0;
                    for (int sx = -1; sx <= 1; sx++) {
                        for (int sy = -1; sy <= 1; sy++) {
                            for (int sz = -1; sz <= 1; sz++) {
                                if (sx == 0 && sy == 0 && sz == 0) {
                                    continue;
                                }
                                BlockState state = level.getBlockState(center.offset(sx, sy, sz));
                                if (state.hasProperty(ModBlockProperties.FORMED) && state.getValue(ModBlockProperties.FORMED)) {
                                    score++;
                                }
                            }
                        }
                    }
                    if (score > bestScore) {
                        bestScore = score;
                        bestCenter = center;
                    }
                }
            }
        }
        // At least 12 of the 26 shell positions must read formed, otherwise null means the part
        // belongs to no formed structure.
        return bestScore >= 12 ? bestCenter : null;
    }

    /**
     * Visits the 26 shell positions around center, skipping the core itself.
     */
    private static void forEachShellPos(BlockPos center, Consumer<BlockPos> consumer) {
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    if (x != 0 || y != 0 || z != 0) {
                        consumer.accept(center.offset(x, y, z));
                    }
                }
            }
        }
    }

    private MultiblockStructure() {
    }
}
