// Stand-in for Minecraft 1.21.1's VaultBlockEntity: the host is not available here.
package net.minecraft.world.level.block.entity.vault;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class VaultBlockEntity extends BlockEntity {
    // No vanilla block entity types are registered by the stand-in, so the type is left unset.
    public VaultBlockEntity(BlockPos pos, BlockState state) {
        super(null, pos, state);
    }

    /**
     * Empty here; Minecraft's Server holds the vault's server logic.
     */
    public static final class Server {
    }
}
