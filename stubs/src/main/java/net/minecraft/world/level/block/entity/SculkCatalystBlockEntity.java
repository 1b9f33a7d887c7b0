// Stand-in for Minecraft 1.21.1's SculkCatalystBlockEntity: the host is not available here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.PositionSource;

public class SculkCatalystBlockEntity extends BlockEntity {
    // No vanilla block entity types are registered by the stand-in, so the type is left unset.
    public SculkCatalystBlockEntity(BlockPos pos, BlockState state) {
        super(null, pos, state);
    }

    public static class CatalystListener {
        private PositionSource positionSource;

        public CatalystListener(PositionSource positionSource) {
            this.positionSource = positionSource;
        }
    }
}
