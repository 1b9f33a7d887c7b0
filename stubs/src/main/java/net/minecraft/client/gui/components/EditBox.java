// Stand-in for Minecraft 1.21.1's EditBox: the host is not available here.
package net.minecraft.client.gui.components;

import java.util.function.BiFunction;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private BiFunction<String, Integer, FormattedCharSequence> formatter = (text, offset) -> FormattedCharSequence.forward(text, Style.EMPTY);

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    public void setFormatter(BiFunction<String, Integer, FormattedCharSequence> formatter) {
        this.formatter = formatter;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // No filter or responder runs here, unlike the game's setValue.
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only backspace (259) is handled; the game's box also handles arrows, delete, home, end
        // and selection shortcuts.
        if (!isFocused() || keyCode != 259) {
            return false;
        }
        if (!value.isEmpty()) {
            value = value.substring(0, value.length() - 1);
        }
        return true;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!isFocused() || codePoint < ' ' || codePoint == 127 || codePoint == '§') {
            return false;
        }
        if (value.length() < maxLength) {
            value += codePoint;
        }
        return true;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int textX = x;
        int textY = y;
        int textWidth = width;
        if (bordered) {
            graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(x, y, x + width, y + height, 0xFF000000);
            textX = x + 4;
            textY = y + (height - 8) / 2;
            textWidth = width - 8;
        }
        // The cursor stays at the end, so the tail of the value that fits is shown.
        int start = value.length();
        while (start > 0 && font.width(value.substring(start - 1)) <= textWidth) {
            start--;
        }
        graphics.drawString(font, formatter.apply(value.substring(start), start), textX, textY, 0xFFE0E0E0, true);
    }
}
