// Stand-in for Minecraft 1.21.1's Minecraft client: the host is not available here.
package net.minecraft.client;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /**
     * A fixed GUI size, where the game derives it from the window and its GUI scale.
     */
    private static final int GUI_WIDTH = 480;
    private static final int GUI_HEIGHT = 270;

    public ClientLevel level;
    public LocalPlayer player;
    public final Font font = new Font();
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public void tick() {
        if (screen != null) {
            screen.tick();
        }
    }

    public GuiGraphics renderFrame() {
        GuiGraphics graphics = new GuiGraphics(new BufferedImage(GUI_WIDTH, GUI_HEIGHT, BufferedImage.TYPE_INT_ARGB));
        graphics.fill(0, 0, GUI_WIDTH, GUI_HEIGHT, 0xFF000000);
        if (screen != null) {
            // The mouse is always at 0,0 and the partial tick 0, unlike the game.
            screen.render(graphics, 0, 0, 0.0F);
        }
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        return graphics;
    }
}
