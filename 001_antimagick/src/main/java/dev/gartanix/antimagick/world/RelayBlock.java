/*
 * A plain block whose only job is to attach a RelayBlockEntity and drive its tick on the server.
 * It has no state properties and no interaction of its own.
 */
package dev.gartanix.antimagick.world;

import com.mojang.serialization.MapCodec;

import dev.gartanix.antimagick.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block holding a RelayBlockEntity, which spreads its linked generator's dome while powered.
 */
public final class RelayBlock extends Block implements EntityBlock {
    public static final MapCodec<RelayBlock> CODEC = simpleCodec(RelayBlock::new);

    public RelayBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends RelayBlock> codec() { return CODEC; }
    /**
     * Each placed relay gets a fresh entity. Whatever the relay links to lives there, since the
     * block state holds nothing.
     */
    @Override public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) { return new RelayBlockEntity(pos, state); }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockState state, final BlockEntityType<T> type) {
        // Returns null on the client and for any other block entity type. So RelayBlockEntity.tick
        // runs only server-side, and the double cast is never handed a foreign entity.
        return level.isClientSide || type != ModBlockEntities.RELAY.get() ? null
                : (BlockEntityTicker<T>) (BlockEntityTicker<RelayBlockEntity>) RelayBlockEntity::tick;
    }
}
