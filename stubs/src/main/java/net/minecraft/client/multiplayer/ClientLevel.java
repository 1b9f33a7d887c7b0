// Stand-in for Minecraft 1.21.1's ClientLevel: the host is not available here; it keeps the client's own block entity copies and reads the server's clock.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel server;

    /** Joining: each block entity arrives as its update tag, as the chunk data packets carry it; empty tags are not sent. */
    public ClientLevel(ServerLevel server) {
        super(true);
        this.server = server;
        for (BlockEntity source : server.blockEntities()) {
            BlockEntity copy = copyFor(source.getBlockPos(), source.getBlockState());
            CompoundTag tag = source.getUpdateTag(HolderLookup.Provider.EMPTY);
            if (copy != null && !tag.isEmpty()) {
                copy.handleUpdateTag(tag, HolderLookup.Provider.EMPTY);
            }
        }
    }

    public boolean follows(ServerLevel level) {
        return server == level;
    }

    /** Host side: the server's block update, then its block entity's update packet when it has one. */
    public void handleBlockUpdate(BlockPos pos, BlockState state, BlockEntity source) {
        BlockEntity copy = copyFor(pos, state);
        ClientboundBlockEntityDataPacket packet = source == null ? null : source.getUpdatePacket();
        if (copy != null && packet != null) {
            copy.onDataPacket(packet, HolderLookup.Provider.EMPTY);
        }
    }

    /** Keeps the copy while its block stays; otherwise drops it, and the block's newBlockEntity makes the new one. */
    private BlockEntity copyFor(BlockPos pos, BlockState state) {
        BlockEntity copy = getBlockEntity(pos);
        if (copy != null && copy.getBlockState().getBlock() == state.getBlock()) {
            return copy;
        }
        removeBlockEntity(pos);
        copy = state.getBlock() instanceof EntityBlock block ? block.newBlockEntity(pos, state) : null;
        if (copy != null) {
            setBlockEntity(copy);
        }
        return copy;
    }

    /**
     * Always empty here, though Minecraft's client level lists the players it has loaded.
     */
    @Override
    public List<? extends Player> players() {
        return List.of();
    }

    /**
     * Does nothing here; Minecraft's client level marks the changed section for redrawing.
     */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Override
    public long getGameTime() {
        return server.getGameTime();
    }

    @Override
    public long getDayTime() {
        return server.getDayTime();
    }
}
