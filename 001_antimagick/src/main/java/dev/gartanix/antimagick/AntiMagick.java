/*
 * Sets the mod up when NeoForge constructs it. It bootstraps the core profiles, attaches the
 * block, item, menu and block-entity registers to the mod event bus, and adds listeners for
 * capabilities, creative-tab contents and network payloads, which run later when the bus posts
 * those events. It also registers a server config spec and calls DomeEvents.register. The payload
 * listener fixes which packets travel server-to-client and which travel client-to-server, so both
 * sides agree on the channel layout.
 */
package dev.gartanix.antimagick;

import dev.gartanix.antimagick.config.AntiMagickConfig;
import dev.gartanix.antimagick.network.AccountPayload;
import dev.gartanix.antimagick.network.ConsoleCommandPayload;
import dev.gartanix.antimagick.network.ConsoleResponsePayload;
import dev.gartanix.antimagick.network.PanelSnapshotPayload;
import dev.gartanix.antimagick.network.ScreenFlashPayload;
import dev.gartanix.antimagick.registry.ModBlockEntities;
import dev.gartanix.antimagick.registry.ModBlocks;
import dev.gartanix.antimagick.registry.ModCapabilities;
import dev.gartanix.antimagick.registry.ModItems;
import dev.gartanix.antimagick.registry.ModMenus;
import dev.gartanix.antimagick.runtime.CoreProfiles;
import dev.gartanix.antimagick.runtime.DomeEvents;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@Mod(AntiMagick.MOD_ID)
public final class AntiMagick {
    public static final String MOD_ID = "antimagick";

    public AntiMagick(IEventBus modBus, ModContainer container) {
        CoreProfiles.bootstrap();
        ModBlocks.REGISTER.register(modBus);
        ModItems.REGISTER.register(modBus);
        ModMenus.REGISTER.register(modBus);
        ModBlockEntities.REGISTER.register(modBus);
        modBus.addListener(ModCapabilities::register);
        modBus.addListener(AntiMagick::addCreativeTabItems);
        modBus.addListener(AntiMagick::registerPayloads);
        // A SERVER config is loaded per world when a server starts, so its values cannot be read
        // here in the constructor.
        container.registerConfig(ModConfig.Type.SERVER, AntiMagickConfig.SPEC);
        DomeEvents.register();
    }

    /**
     * This event fires once per creative tab, so each check picks out a single vanilla tab and
     * every other tab gets nothing from this mod.
     */
    private static void addCreativeTabItems(
            BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(ModItems.GENERATOR);
            event.accept(ModItems.CONTAINMENT_FRAME);
            event.accept(ModItems.FLUX_EMITTER);
            event.accept(ModItems.OBSERVATION_GLASS);
            event.accept(ModItems.FIELD_COMPRESSOR);
            event.accept(ModItems.RELAY);
        }
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ModItems.LINKER);
            event.accept(ModItems.AUTHOR_KEY);
        }
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // NeoForge compares this version string between client and server, and peers whose payload
        // versions differ cannot connect.
        PayloadRegistrar registrar = event.registrar("2");
        // Registered as client-bound, so the client decodes this flash payload with its codec and
        // hands it to its handler.
        registrar.playToClient(
                ScreenFlashPayload.TYPE,
                ScreenFlashPayload.STREAM_CODEC,
                ScreenFlashPayload::handle);
        // Snapshot and console-response payloads are client-bound, while console-command and
        // account payloads are server-bound; the registrar calls are chained.
        registrar.playToClient(
                        PanelSnapshotPayload.TYPE,
                        PanelSnapshotPayload.STREAM_CODEC,
                        PanelSnapshotPayload::handle)
                .playToClient(
                        ConsoleResponsePayload.TYPE,
                        ConsoleResponsePayload.STREAM_CODEC,
                        ConsoleResponsePayload::handle)
                .playToServer(
                        ConsoleCommandPayload.TYPE,
                        ConsoleCommandPayload.STREAM_CODEC,
                        ConsoleCommandPayload::handle)
                .playToServer(
                        AccountPayload.TYPE,
                        AccountPayload.STREAM_CODEC,
                        AccountPayload::handle);
    }
}
