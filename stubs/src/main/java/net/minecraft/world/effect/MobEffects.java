// Stand-in for Minecraft 1.21.1's MobEffects: the host is not available here; only the effects the mod touches.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final Holder<MobEffect> CONFUSION = register("nausea");
    public static final Holder<MobEffect> HUNGER = register("hunger");
    public static final Holder<MobEffect> OOZING = register("oozing");
    public static final Holder<MobEffect> WEAVING = register("weaving");

    private static Holder<MobEffect> register(String path) {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(
                Registry.register(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(path), new MobEffect()));
    }

    private MobEffects() {
    }
}
