/*
 * Client-only subscriber on the mod bus. It registers the generator menu's screen and the
 * generator block-entity renderer when those events fire, and offers a static way to start the
 * containment flash.
 */
package dev.gartanix.antimagick.client;

import dev.gartanix.antimagick.AntiMagick;
import dev.gartanix.antimagick.client.render.GeneratorRenderer;
import dev.gartanix.antimagick.client.screen.GeneratorScreen;
import dev.gartanix.antimagick.registry.ModBlockEntities;
import dev.gartanix.antimagick.registry.ModMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * With Dist.CLIENT this class is not registered on a dedicated server, so the client-only screen
 * and renderer classes are not loaded there.
 */
@EventBusSubscriber(modid = AntiMagick.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class AntiMagickClient {
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // The client calls this factory to build the screen whenever the server opens a generator
        // menu for the player.
        event.register(ModMenus.GENERATOR.get(), (menu, inventory, title) -> new GeneratorScreen(menu, inventory, title));
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.GENERATOR.get(), GeneratorRenderer::new);
    }

    /**
     * Passes through to ClientContainmentEffects.trigger, which restarts the flash countdown at
     * 30.
     */
    public static void triggerContainmentFlash() {
        ClientContainmentEffects.trigger();
    }

    private AntiMagickClient() {
    }
}
