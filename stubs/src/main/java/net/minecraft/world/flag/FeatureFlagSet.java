// Stand-in for Minecraft 1.21.1's FeatureFlagSet: the host is not available here.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {
    }
}
