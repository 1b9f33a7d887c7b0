/*
 * A block with no state of its own, used where the dome controller looks for an adjacent field
 * compressor.
 */
package dev.gartanix.antimagick.world;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class FieldCompressorBlock extends Block {
    /**
     * Builds the block from its properties alone, which is all this class stores.
     */
    public static final MapCodec<FieldCompressorBlock> CODEC = simpleCodec(FieldCompressorBlock::new);

    public FieldCompressorBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends FieldCompressorBlock> codec() {
        return CODEC;
    }
}
