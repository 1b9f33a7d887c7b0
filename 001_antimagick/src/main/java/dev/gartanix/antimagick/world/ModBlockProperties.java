/*
 * Holds the shared boolean block-state property formed, which the flux emitter registers.
 */
package dev.gartanix.antimagick.world;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public final class ModBlockProperties {
    public static final BooleanProperty FORMED = BooleanProperty.create("formed");

    private ModBlockProperties() {}
}
