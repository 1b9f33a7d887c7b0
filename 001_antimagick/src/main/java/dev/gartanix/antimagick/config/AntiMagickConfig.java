/*
 * Builds the mod's config spec once in a static initializer. It groups the Author Key UUID under
 * "security" and the radius and energy limits under "generator". Callers read values through the
 * public handles once the spec is loaded.
 */
package dev.gartanix.antimagick.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class AntiMagickConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.ConfigValue<String> AUTHOR_UUID;
    public static final ModConfigSpec.IntValue MAX_RADIUS;
    public static final ModConfigSpec.IntValue FE_PER_TICK;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        builder.push("security");
        AUTHOR_UUID = builder.comment("UUID allowed to use an Author Key. Leave empty until the server owner sets it.")
                .define("authorUuid", "");
        // Pop must close "security" before pushing "generator"; otherwise the generator keys would
        // nest inside the security section.
        builder.pop();
        builder.push("generator");
        // The default of 1024 equals the upper bound, so a fresh config allows the largest radius
        // the range permits.
        MAX_RADIUS = builder.comment("Hard upper bound for a generator radius.").defineInRange("maxRadius", 1024, 1, 1024);
        // Base FE/t accepts 0..100000 with a default of 20.
        FE_PER_TICK = builder.comment("Base FE/t. The generator radius adds to this cost; each relay consumes 10 FE/t separately.").defineInRange("baseFePerTick", 20, 0, 100000);
        builder.pop();
        SPEC = builder.build();
    }

    private AntiMagickConfig() {}
}
