/*
 * Indexes dome nodes per level so a position lookup only needs to test a few nodes. Each node is
 * stored in every 128-block X/Z cell that its radius square touches, and a lookup reads the single
 * cell holding the position and then checks true distance. Every public method is synchronized on
 * the class, so the node set, cells, coverage, cache and revision change together. Each change
 * bumps a revision and clears the per-entity cache. markDirty only invalidates cached results;
 * after a node's center or radius changes, refresh is needed to move its cells.
 */
package dev.gartanix.antimagick.runtime;

import dev.gartanix.antimagick.world.DomeNode;
import dev.gartanix.antimagick.world.GeneratorBlockEntity;
import dev.gartanix.antimagick.world.RelayBlockEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

public final class DomeNetworkRegistry {
    /**
     * Width of a cell in blocks along X and Z.
     */
    private static final int CELL_SIZE = 128;
    /**
     * Weak keys let a level's index be collected once nothing else holds that level.
     */
    private static final WeakHashMap<ServerLevel, LevelIndex> LEVELS = new WeakHashMap<>();

    public static synchronized void add(ServerLevel level, DomeNode node) {
        // The per-level index is created on the first add. Re-adding a node already present adds
        // it to the cells for its current center and radius and replaces its recorded coverage.
        LevelIndex index = LEVELS.computeIfAbsent(level, ignored -> new LevelIndex());
        index.nodes.add(node);
        index.index(node);
        index.bumpRevision();
    }

    public static synchronized void remove(ServerLevel level, DomeNode node) {
        LevelIndex index = LEVELS.get(level);
        if (index == null) {
            return;
        }

        // Unindexing goes by the recorded coverage, not the current radius, so the node leaves
        // exactly the cells it was put in even if its size changed since.
        index.unindex(node);
        index.nodes.remove(node);
        index.bumpRevision();
    }

    public static synchronized void markDirty(ServerLevel level) {
        LevelIndex index = LEVELS.get(level);
        if (index != null) {
            index.bumpRevision();
        }
    }

    /**
     * Rebuilds every cell from each node's current center and radius. Use this after nodes move or
     * resize.
     */
    public static synchronized void refresh(ServerLevel level) {
        LevelIndex index = LEVELS.get(level);
        if (index == null) {
            return;
        }

        index.cells.clear();
        index.coverage.clear();
        for (DomeNode node : index.nodes) {
            index.index(node);
        }
        index.bumpRevision();
    }

    public static synchronized void syncLinkedRelays(ServerLevel level, GeneratorBlockEntity generator) {
        LevelIndex index = LEVELS.get(level);
        if (index == null) {
            return;
        }

        boolean changed = false;
        for (DomeNode node : index.nodes) {
            if (node instanceof RelayBlockEntity relay) {
                // The non-short-circuit |= makes every relay sync even after one has already
                // reported a change.
                changed |= relay.syncFrom(generator);
            }
        }
        // Only the revision is bumped; cells are not rebuilt, so a relay whose radius changed here
        // still needs refresh.
        if (changed) {
            index.bumpRevision();
        }
    }

    public static synchronized List<RelayView> relaysFor(ServerLevel level, GeneratorBlockEntity generator) {
        LevelIndex index = LEVELS.get(level);
        if (index == null) {
            return List.of();
        }

        // Returns an unmodifiable snapshot of relays linked to the generator. Each entry records
        // the relay's position, radius and active flag as they stood when this was called.
        return index.nodes.stream()
                .filter(RelayBlockEntity.class::isInstance)
                .map(RelayBlockEntity.class::cast)
                .filter(relay -> relay.isLinkedTo(generator))
                .map(relay -> new RelayView(relay.getBlockPos(), relay.radius(), relay.isDomeActive()))
                .toList();
    }

    /**
     * Returns an empty set for client levels. Results are cached per entity and reused only while
     * both its block position and the index revision are unchanged; stepping into the next block
     * forces a new lookup.
     */
    public static synchronized Set<ResourceLocation> profileIdsAt(Entity entity) {
        if (!(entity.level() instanceof ServerLevel level)) {
            return Set.of();
        }
        LevelIndex index = LEVELS.get(level);
        if (index == null) {
            return Set.of();
        }

        long position = entity.blockPosition().asLong();
        EntityCache cached = index.entityCache.get(entity);
        if (cached != null && cached.position == position && cached.revision == index.revision) {
            return cached.profiles;
        }

        Set<ResourceLocation> result = profileIdsAt(level, entity.blockPosition());
        index.entityCache.put(entity, new EntityCache(position, index.revision, result));
        return result;
    }

    public static synchronized Set<ResourceLocation> profileIdsAt(ServerLevel level, BlockPos position) {
        LevelIndex index = LEVELS.get(level);
        if (index == null) {
            return Set.of();
        }

        // One cell is enough, because index placed each node in every cell its bounding square
        // overlaps.
        Set<DomeNode> candidates = index.cells.getOrDefault(cellKey(position), Collections.emptySet());
        Set<ResourceLocation> profiles = new HashSet<>();
        for (DomeNode node : candidates) {
            // Inactive domes stay indexed but add no profiles.
            if (!node.isDomeActive()) {
                continue;
            }
            // distSqr includes Y, so a dome is a sphere even though cells are only X/Z. For
            // example, with radius 10 at (0,64,0), (6,72,0) gives 36+64=100 and is inside, while
            // (6,73,0) gives 117 and is outside.
            double distanceSqr = node.center().distSqr(position);
            // The square is computed in double so a large radius cannot overflow int.
            if (distanceSqr <= (double) node.radius() * node.radius()) {
                profiles.addAll(node.profileIds());
            }
        }
        // Immutable results can be shared from the cache without a caller changing them.
        return profiles.isEmpty() ? Set.of() : Set.copyOf(profiles);
    }

    private static long cellKey(BlockPos position) {
        // floorDiv rounds toward negative infinity: x=127 maps to cell 0, x=128 to 1, and x=-1 to
        // -1 rather than 0. The two cell coordinates are packed into one long.
        return ChunkPos.asLong(Math.floorDiv(position.getX(), CELL_SIZE), Math.floorDiv(position.getZ(), CELL_SIZE));
    }

    /**
     * Takes coordinates that are already in cell units, as used while indexing.
     */
    private static long cellKey(int x, int z) {
        return ChunkPos.asLong(x, z);
    }

    private static final class LevelIndex {
        private final Set<DomeNode> nodes = new HashSet<>();
        private final Map<Long, Set<DomeNode>> cells = new HashMap<>();
        /**
         * Inverse of cells: the cell keys each node was placed in, so unindex need not recompute
         * them.
         */
        private final Map<DomeNode, Set<Long>> coverage = new HashMap<>();
        /**
         * Weak keys let entries for discarded entities disappear without an explicit removal.
         */
        private final Map<Entity, EntityCache> entityCache = new WeakHashMap<>();
        private long revision;

        /**
         * For example, with radius 200 at x=0: minX = floorDiv(-200,128) = -2 and maxX =
         * floorDiv(200,128) = 1, giving 4 columns. With the same span on Z, that is 16 cells.
         */
        private void index(DomeNode node) {
            int radius = node.radius();
            BlockPos center = node.center();
            int minX = Math.floorDiv(center.getX() - radius, CELL_SIZE);
            int maxX = Math.floorDiv(center.getX() + radius, CELL_SIZE);
            int minZ = Math.floorDiv(center.getZ() - radius, CELL_SIZE);
            int maxZ = Math.floorDiv(center.getZ() + radius, CELL_SIZE);
            Set<Long> nodeCoverage = new HashSet<>();

            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    long cell = cellKey(x, z);
                    cells.computeIfAbsent(cell, ignored -> new HashSet<>()).add(node);
                    nodeCoverage.add(cell);
                }
            }
            coverage.put(node, nodeCoverage);
        }

        private void unindex(DomeNode node) {
            Set<Long> nodeCoverage = coverage.remove(node);
            if (nodeCoverage == null) {
                return;
            }
            for (long cell : nodeCoverage) {
                Set<DomeNode> cellNodes = cells.get(cell);
                if (cellNodes == null) {
                    continue;
                }
                cellNodes.remove(node);
                // Emptied cells are dropped so the map only holds cells that still have nodes.
                if (cellNodes.isEmpty()) {
                    cells.remove(cell);
                }
            }
        }

        private void bumpRevision() {
            revision++;
            // Clearing the cache and raising the revision together keep stale profile sets from
            // being returned.
            entityCache.clear();
        }
    }

    private record EntityCache(long position, long revision, Set<ResourceLocation> profiles) {
    }

    /**
     * A plain value copy of one relay's state for callers outside the lock.
     */
    public record RelayView(BlockPos position, int radius, boolean active) {
    }

    private DomeNetworkRegistry() {
    }
}
