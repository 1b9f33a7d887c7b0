// Stand-in for Minecraft 1.21.1's EndGatewayBlock: the host is not available here.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Not an EntityBlock here, unlike Minecraft's, so it gets no block entity.
 */
public class EndGatewayBlock extends Block {
    public static final MapCodec<EndGatewayBlock> CODEC = simpleCodec(EndGatewayBlock::new);

    public EndGatewayBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends EndGatewayBlock> codec() {
        return CODEC;
    }
}
