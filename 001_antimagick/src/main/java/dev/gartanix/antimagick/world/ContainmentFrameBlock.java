/*
 * A shell part that adds nothing to MultiblockPartBlock's behaviour. It only ties its codec to the
 * properties constructor, so the block type can be serialized.
 */
package dev.gartanix.antimagick.world;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Edge and corner block of the shell.
 */
public final class ContainmentFrameBlock extends MultiblockPartBlock {
    public static final MapCodec<ContainmentFrameBlock> CODEC = simpleCodec(ContainmentFrameBlock::new);

    public ContainmentFrameBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends ContainmentFrameBlock> codec() {
        return CODEC;
    }
}
