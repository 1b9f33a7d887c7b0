/*
 * Controller block of the dome. It keeps a horizontal FACING taken from where the placer looks,
 * creates a GeneratorBlockEntity and hands ownership to the placing player. On an empty-hand use
 * it opens that entity as the server-side menu. Its ticker runs GeneratorBlockEntity.tick only on
 * the server, so every state change starts there and the client copy only receives it.
 */
package dev.gartanix.antimagick.world;

import com.mojang.serialization.MapCodec;

import dev.gartanix.antimagick.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Controller block; it faces the way the placing player looked, so a player outside the shell
 * looking at its glass places a controller that faces the center.
 */
public final class GeneratorBlock extends Block implements EntityBlock {
    public static final MapCodec<GeneratorBlock> CODEC = simpleCodec(GeneratorBlock::new);
    /**
     * Only the four horizontal directions are allowed, so a placer looking straight up or down
     * still yields north, south, east or west.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public GeneratorBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // North is just the state before placement; getStateForPlacement always overwrites it with
        // the placer's direction.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override protected MapCodec<? extends GeneratorBlock> codec() { return CODEC; }
    @Override protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    /**
     * getHorizontalDirection is where the player looks, not the face that was clicked. A player
     * with yaw 0 looks south, so the controller faces south.
     */
    @Override public BlockState getStateForPlacement(final BlockPlaceContext context) { return defaultBlockState().setValue(FACING, context.getHorizontalDirection()); }
    @Override public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) { return new GeneratorBlockEntity(pos, state); }

    /**
     * The first player to place the controller owns it.
     */
    @Override
    public void setPlacedBy(final Level level, final BlockPos pos, final BlockState state, final LivingEntity placer, final ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The client side and any placer that is not a player are skipped, so a controller placed
        // without a player gets no owner here.
        if (!level.isClientSide && placer instanceof final Player player && level.getBlockEntity(pos) instanceof final GeneratorBlockEntity generator) {
            generator.setOwner(player.getUUID());
        }
    }

    /**
     * The block entity is the menu provider, so the server opens it as the control panel.
     */
    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos, final Player player, final BlockHitResult hit) {
        if (!level.isClientSide && player instanceof final ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof final GeneratorBlockEntity generator) {
            serverPlayer.openMenu(generator);
        }
        // Returns success even when no GeneratorBlockEntity is found. On the server this is a
        // consuming result, so the use counts as an action that was taken.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockState state, final BlockEntityType<T> type) {
        // Returns null on the client, so the client copy never ticks. The type comparison makes
        // the unchecked double cast hold, since the ticker is only handed entities of the
        // generator's type.
        return level.isClientSide || type != ModBlockEntities.GENERATOR.get() ? null
                : (BlockEntityTicker<T>) (BlockEntityTicker<GeneratorBlockEntity>) GeneratorBlockEntity::tick;
    }
}
