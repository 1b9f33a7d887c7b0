// Stand-in for Minecraft 1.21.1's FormattedCharSequence: the host is not available here.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence forward(String text, Style style) {
        // The style is dropped here; the game keeps it per character.
        return () -> text;
    }
}
