// Stand-in for Mojang DataFixerUpper's MapCodec: the library is not served here; blocks only name their codec.
package com.mojang.serialization;

import java.util.function.Supplier;

public final class MapCodec<A> {
    private final Supplier<A> factory;

    public MapCodec(Supplier<A> factory) {
        this.factory = factory;
    }

    public A create() {
        return factory.get();
    }
}
