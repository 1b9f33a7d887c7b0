// Stand-in for Minecraft 1.21.1's GuiGraphics: the host is not available here.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();

    private final BufferedImage image;
    private final Graphics2D graphics;
    public final List<String> drawnTexts = new ArrayList<>();

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.graphics = image.createGraphics();
        graphics.setFont(GLYPHS);
    }

    public BufferedImage image() {
        return image;
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * Returns nothing, where the game's drawString returns an int; each string is also recorded in
     * drawnTexts.
     */
    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawnTexts.add(text);
        if (shadow) {
            drawGlyphs(font, text, x + 1, y + 1, (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2));
        }
        drawGlyphs(font, text, x, y, color);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        // Component styles are dropped and only the plain string is drawn, unlike the game.
        drawString(font, text.getString(), x, y, color, shadow);
    }

    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        drawString(font, text.text(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        drawString(font, string, x - font.width(string) / 2, y, color, true);
    }

    /**
     * blitOffset, the z depth in the game, is ignored; the region is drawn through AWT, scaled to
     * the loaded image's size.
     */
    public void blit(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        BufferedImage source = TEXTURES.computeIfAbsent(texture, GuiGraphics::load);
        int scaleX = source.getWidth();
        int scaleY = source.getHeight();
        graphics.drawImage(
            source,
            x,
            y,
            x + width,
            y + height,
            Math.round(u / textureWidth * scaleX),
            Math.round(v / textureHeight * scaleY),
            Math.round((u + width) / textureWidth * scaleX),
            Math.round((v + height) / textureHeight * scaleY),
            null
        );
    }

    private void drawGlyphs(Font font, String text, int x, int y, int color) {
        graphics.setColor(new Color(color, true));
        for (int index = 0; index < text.length(); index++) {
            String glyph = text.substring(index, index + 1);
            graphics.drawString(glyph, x, y + 7);
            x += font.width(glyph);
        }
    }

    private static BufferedImage load(ResourceLocation texture) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) {
                return ImageIO.read(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Missing textures show the magenta and black checkerboard.
        BufferedImage missing = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int px = 0; px < 16; px++) {
            for (int py = 0; py < 16; py++) {
                missing.setRGB(px, py, (px < 8) == (py < 8) ? 0xFFF800F8 : 0xFF000000);
            }
        }
        return missing;
    }
}
