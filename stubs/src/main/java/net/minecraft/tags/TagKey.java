// Stand-in for Minecraft 1.21.1's TagKey: the host is not available here; membership is read from the data files.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    /** Each tag's values, read once, as the game loads tags once per data load. */
    private static final Map<TagKey<?>, Set<ResourceLocation>> VALUES = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** True when data/<ns>/tags/<registry>/<path>.json on the classpath lists the id. */
    public boolean contains(ResourceLocation id) {
        // The game's TagKey holds no members; this stub reads the tag's JSON file instead.
        return id != null && VALUES.computeIfAbsent(this, TagKey::values).contains(id);
    }

    private Set<ResourceLocation> values() {
        Set<ResourceLocation> values = new HashSet<>();
        String file = "data/" + location.getNamespace() + "/tags/" + registry.location().getPath() + "/" + location.getPath() + ".json";
        try (InputStream in = TagKey.class.getClassLoader().getResourceAsStream(file)) {
            if (in != null) {
                for (JsonElement value : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("values")) {
                    values.add(ResourceLocation.parse(value.getAsString()));
                }
            }
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
        return values;
    }
}
