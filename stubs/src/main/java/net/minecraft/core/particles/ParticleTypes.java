// Stand-in for Minecraft 1.21.1's ParticleTypes: the host is not available here; particles are not drawn.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions FLASH = new ParticleOptions() {
    };
    public static final ParticleOptions END_ROD = new ParticleOptions() {
    };
    public static final ParticleOptions ELECTRIC_SPARK = new ParticleOptions() {
    };

    private ParticleTypes() {
    }
}
