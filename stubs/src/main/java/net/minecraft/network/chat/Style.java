// Stand-in for Minecraft 1.21.1's Style: the host is not available here.
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style();

    private Style() {
    }
}
