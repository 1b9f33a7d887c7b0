// Stand-in for Minecraft 1.21.1's Util: the host is not available here.
package net.minecraft;

import java.util.function.LongSupplier;

public final class Util {
    public static LongSupplier clock = () -> System.nanoTime() / 1_000_000L;

    public static long getMillis() {
        return clock.getAsLong();
    }

    private Util() {
    }
}
