/*
 * A multiblock part that also records a facing direction, which is set from the clicked face when
 * the block is placed.
 */
package dev.gartanix.antimagick.world;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public final class FluxEmitterBlock extends MultiblockPartBlock {
    public static final MapCodec<FluxEmitterBlock> CODEC = simpleCodec(FluxEmitterBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public FluxEmitterBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // Starts from NORTH so the default state has a facing before any placement picks one.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override protected MapCodec<? extends FluxEmitterBlock> codec() { return CODEC; }
    /**
     * The part faces the face that was clicked, so placing it against the top of a block gives UP;
     * FORMED keeps its default value.
     */
    @Override public BlockState getStateForPlacement(final BlockPlaceContext context) { return defaultBlockState().setValue(FACING, context.getClickedFace()); }
    /**
     * Both properties are registered here, because setValue on a property that the state
     * definition lacks throws, as the constructor's call would.
     */
    @Override protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) { builder.add(ModBlockProperties.FORMED, FACING); }
}
