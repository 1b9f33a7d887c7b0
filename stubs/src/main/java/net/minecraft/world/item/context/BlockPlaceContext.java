// Stand-in for Minecraft 1.21.1's BlockPlaceContext: the host is not available here.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/**
 * Only air counts as replaceable here; Minecraft asks whether the clicked state can be replaced.
 */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;

    /** The block goes into the clicked position when it is air, otherwise against the clicked face. */
    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        BlockPos clicked = context.getClickedPos();
        placePos = getLevel().getBlockState(clicked).isAir() ? clicked : clicked.relative(getClickedFace());
    }

    @Override
    public BlockPos getClickedPos() {
        return placePos;
    }
}
