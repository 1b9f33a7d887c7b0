// Stand-in for Minecraft 1.21.1's Holder: the host is not available here.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    record Reference<T>(Registry<T> registry, T value) implements Holder<T> {
        @Override
        public boolean is(TagKey<T> tag) {
            return tag.contains(registry.getKey(value));
        }
    }
}
