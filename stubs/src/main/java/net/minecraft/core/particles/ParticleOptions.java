// Stand-in for Minecraft 1.21.1's ParticleOptions: the host is not available here.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
