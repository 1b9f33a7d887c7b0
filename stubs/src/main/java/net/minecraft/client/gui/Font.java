// Stand-in for Minecraft 1.21.1's Font: the host is not available here.
package net.minecraft.client.gui;

public class Font {
    /**
     * Each character counts 6 here; Minecraft's Font sums per-glyph widths.
     */
    public int width(String text) {
        return text.length() * 6;
    }
}
