// Stand-in for Minecraft 1.21.1's ChunkPos: the host is not available here.
package net.minecraft.world.level;

public final class ChunkPos {
    public static long asLong(int x, int z) {
        return (x & 0xFFFFFFFFL) | (z & 0xFFFFFFFFL) << 32;
    }

    private ChunkPos() {
    }
}
