package dev.gartanix.antimagick.world;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * Shell block of the dome structure; placing one tries to form the structure around it and losing
 * a formed one breaks it.
 */
public abstract class MultiblockPartBlock extends Block {
    protected MultiblockPartBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // A new part always starts unformed, and stays so until tryFormAround forms it.
        registerDefaultState(defaultBlockState().setValue(ModBlockProperties.FORMED, false));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ModBlockProperties.FORMED);
    }

    /**
     * State changes of the same block, such as forming itself, do not count as a placement.
     */
    @Override
    protected void onPlace(final BlockState state, final Level level, final BlockPos pos, final BlockState oldState, final boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Setting FORMED on the same block calls onPlace again. Without the block check, every
        // form would try to form again.
        if (!oldState.is(state.getBlock()) && level instanceof final ServerLevel serverLevel) {
            MultiblockStructure.tryFormAround(serverLevel, pos);
        }
    }

    /**
     * The player is named here; breakPart unforms the shell first, so the removal that follows no
     * longer sees a formed part.
     */
    @Override
    public BlockState playerWillDestroy(final Level level, final BlockPos pos, final BlockState state, final Player player) {
        // Only a formed part on the server reaches breakPart. Unformed parts break like plain
        // blocks.
        if (state.getValue(ModBlockProperties.FORMED) && level instanceof final ServerLevel serverLevel) {
            MultiblockStructure.breakPart(serverLevel, pos, player);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    /**
     * A formed part removed any other way, by an explosion or a replacement, breaks the shell with
     * no breaker.
     */
    @Override
    protected void onRemove(final BlockState state, final Level level, final BlockPos pos, final BlockState newState, final boolean movedByPiston) {
        // Unforming changes state but keeps the block, and it passes through here too. The block
        // check stops that from breaking the shell a second time.
        if (!state.is(newState.getBlock()) && state.getValue(ModBlockProperties.FORMED) && level instanceof final ServerLevel serverLevel) {
            MultiblockStructure.breakPart(serverLevel, pos, null);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
