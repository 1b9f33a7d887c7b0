// Stand-in for Minecraft 1.21.1's BlockStateProperties: the host is not available here.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final DirectionProperty FACING = DirectionProperty.create("facing", List.of(Direction.values()));
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.create("facing", Direction.HORIZONTAL);

    private BlockStateProperties() {
    }
}
