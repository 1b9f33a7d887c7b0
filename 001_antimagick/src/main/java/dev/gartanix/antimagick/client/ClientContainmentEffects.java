/*
 * Draws a full-screen white overlay while a counter is positive. trigger sets the counter to 30,
 * and each GUI render draws the overlay once and then lowers the counter by one.
 */
package dev.gartanix.antimagick.client;

import dev.gartanix.antimagick.AntiMagick;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = AntiMagick.MOD_ID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class ClientContainmentEffects {
    /**
     * Counts GUI render passes, not game ticks, because only the render handler lowers it.
     */
    private static int flashTicks;

    @SubscribeEvent
    public static void renderContainmentFlash(RenderGuiEvent.Post event) {
        if (flashTicks <= 0) {
            return;
        }
        // White overlay that fades out as the remaining ticks run down.
        int alpha = Math.clamp((int) (235 * flashTicks / 30.0F), 0, 235);
        // With 30 left, alpha is 235*30/30 = 235; with 15 left it is 117; with 1 left it is 7. The
        // alpha fills the top byte over white 0xFFFFFF.
        event.getGuiGraphics().fill(0, 0,
                event.getGuiGraphics().guiWidth(),
                event.getGuiGraphics().guiHeight(),
                (alpha << 24) | 0xFFFFFF);
        flashTicks--;
    }

    public static void trigger() {
        // Calling this mid-fade restarts at full strength instead of extending the fade.
        flashTicks = 30;
    }

    private ClientContainmentEffects() {
    }
}
