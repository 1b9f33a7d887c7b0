// Stand-in for Minecraft 1.21.1's BlockBehaviour: the host is not available here.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected abstract MapCodec<? extends Block> codec();

    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        return new MapCodec<>(() -> factory.apply(Properties.of()));
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    /** Called on every state change at pos; the block entity goes only when the block itself changes. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!newState.is(state.getBlock())) {
            level.removeBlockEntity(pos);
        }
    }

    protected boolean isSignalSource(BlockState state) {
        return false;
    }

    public static final class Properties {
        private float strength;
        private boolean requiresTool;
        private boolean occludes = true;

        public static Properties of() {
            return new Properties();
        }

        /**
         * Only stored here; in Minecraft this one value sets both the destroy time and the
         * explosion resistance.
         */
        public Properties strength(float value) {
            strength = value;
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            requiresTool = true;
            return this;
        }

        public Properties noOcclusion() {
            occludes = false;
            return this;
        }
    }
}
