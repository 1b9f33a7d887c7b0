// Stand-in for Minecraft 1.21.1's CarvedPumpkinBlock: the host is not available here.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Unlike Minecraft's, defines no FACING property, so states carry no facing.
 */
public class CarvedPumpkinBlock extends Block {
    public static final MapCodec<CarvedPumpkinBlock> CODEC = simpleCodec(CarvedPumpkinBlock::new);

    public CarvedPumpkinBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends CarvedPumpkinBlock> codec() {
        return CODEC;
    }
}
