// Stand-in for NeoForge 21.1's DeferredHolder: the host is not available here.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    protected DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    /** Fails until RegisterEvent has filled the registry, as the game's holder does. */
    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Trying to access unbound value: " + id);
        }
        return value;
    }

    void bind(T registered) {
        value = registered;
    }

    public ResourceLocation getId() {
        return id;
    }
}
