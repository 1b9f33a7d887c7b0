// Stand-in for Minecraft 1.21.1's Blocks: the host is not available here; only the blocks the host needs.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {
    public static final Block AIR = register("air", new Plain(BlockBehaviour.Properties.of(), false));
    public static final Block STONE = register("stone", new Plain(BlockBehaviour.Properties.of(), false));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Plain(BlockBehaviour.Properties.of(), true));

    private static Block register(String path, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(path), block);
    }

    /**
     * One plain class serves all three blocks here, whereas Minecraft gives air and the redstone
     * block classes of their own.
     */
    private static final class Plain extends Block {
        private final boolean signalSource;

        private Plain(BlockBehaviour.Properties properties, boolean signalSource) {
            super(properties);
            this.signalSource = signalSource;
        }

        @Override
        protected MapCodec<? extends Block> codec() {
            return null;
        }

        @Override
        protected boolean isSignalSource(BlockState state) {
            return signalSource;
        }
    }

    private Blocks() {
    }
}
