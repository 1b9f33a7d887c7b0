// Stand-in for Minecraft 1.21.1's HitResult: the host is not available here.
package net.minecraft.world.phys;

public abstract class HitResult {
}
