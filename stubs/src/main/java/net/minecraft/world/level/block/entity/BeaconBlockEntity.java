// Stand-in for Minecraft 1.21.1's BeaconBlockEntity: the host is not available here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BeaconBlockEntity extends BlockEntity {
    // No vanilla block entity types are registered by the stand-in, so the type is left unset.
    public BeaconBlockEntity(BlockPos pos, BlockState state) {
        super(null, pos, state);
    }
}
