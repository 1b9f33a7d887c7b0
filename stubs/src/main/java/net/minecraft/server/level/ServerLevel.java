// Stand-in for Minecraft 1.21.1's ServerLevel: the host is not available here.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (!super.addFreshEntity(entity)) {
            return false;
        }
        if (entity instanceof ServerPlayer player) {
            players.add(player);
        }
        return true;
    }

    /** Reaches the in-process client only when it plays in this level, as the block update packets do. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (Minecraft.getInstance().level instanceof ClientLevel client && client.follows(this)) {
            client.handleBlockUpdate(pos, newState, getBlockEntity(pos));
        }
    }

    /** Host side: what a joining client gets with the level's chunks. */
    public Collection<BlockEntity> blockEntities() {
        return blockEntities.values();
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        // Sends nothing and returns count; the game returns how many players it sent the particles
        // to.
        return count;
    }

    /**
     * One server tick: time moves, every block entity's ticker runs, then each player's open menu is closed when
     * no longer valid or has its changed data slots pushed to the client copy.
     */
    public void tick() {
        gameTime++;
        dayTime++;
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            if (!blockEntity.isRemoved()) {
                tickBlockEntity(blockEntity);
            }
        }
        for (ServerPlayer player : List.copyOf(players)) {
            if (player.containerMenu != null) {
                if (!player.containerMenu.stillValid(player)) {
                    player.closeContainer();
                } else {
                    player.containerMenu.broadcastChanges();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockState state = getBlockState(blockEntity.getBlockPos());
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntityTicker<T> ticker = entityBlock.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) blockEntity.getType());
            if (ticker != null) {
                ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
            }
        }
    }
}
