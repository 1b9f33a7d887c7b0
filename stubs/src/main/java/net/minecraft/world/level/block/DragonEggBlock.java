// Stand-in for Minecraft 1.21.1's DragonEggBlock: the host is not available here.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No teleport here; Minecraft's egg teleports when used or attacked.
 */
public class DragonEggBlock extends Block {
    public static final MapCodec<DragonEggBlock> CODEC = simpleCodec(DragonEggBlock::new);

    public DragonEggBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends DragonEggBlock> codec() {
        return CODEC;
    }
}
