// Stand-in for Minecraft 1.21.1's ClientboundBlockEntityDataPacket: the host is not available here.
package net.minecraft.network.protocol.game;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class ClientboundBlockEntityDataPacket {
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(CompoundTag tag) {
        this.tag = tag;
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        // Passes an empty registry lookup, where the game passes the level's registries.
        return new ClientboundBlockEntityDataPacket(blockEntity.getUpdateTag(HolderLookup.Provider.EMPTY));
    }

    public CompoundTag getTag() {
        return tag;
    }
}
