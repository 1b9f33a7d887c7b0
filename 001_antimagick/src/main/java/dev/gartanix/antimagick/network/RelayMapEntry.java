/*
 * One relay as drawn on the panel map: its block position, its radius and whether it is active,
 * encoded in that order.
 */
package dev.gartanix.antimagick.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record RelayMapEntry(BlockPos position, int radius, boolean active) {
    /**
     * The radius is written as a variable-length int, so values from 0 to 127 take a single byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RelayMapEntry> STREAM_CODEC =
            StreamCodec.composite(BlockPos.STREAM_CODEC, RelayMapEntry::position, ByteBufCodecs.VAR_INT, RelayMapEntry::radius, ByteBufCodecs.BOOL, RelayMapEntry::active, RelayMapEntry::new);
}
