/*
 * Defines what a dome reports: whether it runs, its center, its radius and the profile ids it
 * applies.
 */
package dev.gartanix.antimagick.world;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public interface DomeNode {
    boolean isDomeActive();

    BlockPos center();

    int radius();

    Set<ResourceLocation> profileIds();
}
