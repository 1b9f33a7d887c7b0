// Stand-in for Minecraft 1.21.1's BlockItem: the host is not available here.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    /** Host side: each block's item, which Block.asItem answers. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    /** Places the block (the stand-in plays in creative mode, so the stack is kept). */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPlaceContext placeContext = new BlockPlaceContext(context);
        BlockState state = block.getStateForPlacement(placeContext);
        Level level = context.getLevel();
        BlockPos pos = placeContext.getClickedPos();
        if (state == null || !level.setBlock(pos, state, 11)) {
            return InteractionResult.FAIL;
        }
        block.setPlacedBy(level, pos, level.getBlockState(pos), context.getPlayer(), context.getItemInHand());
        // No placement sound or game event here, unlike the game.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
