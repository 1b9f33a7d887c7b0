package dev.gartanix.antimagick.world;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The one side face of the shell that the controller looks through.
 */
public final class ObservationGlassBlock extends MultiblockPartBlock {
    /**
     * simpleCodec builds the codec from the properties-only constructor. All FORMED handling comes
     * from MultiblockPartBlock.
     */
    public static final MapCodec<ObservationGlassBlock> CODEC = simpleCodec(ObservationGlassBlock::new);

    public ObservationGlassBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends ObservationGlassBlock> codec() {
        return CODEC;
    }
}
