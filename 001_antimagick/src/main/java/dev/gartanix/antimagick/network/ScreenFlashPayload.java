/*
 * Carries no data; it only tells the client to play the containment flash through
 * AntiMagickClient.triggerContainmentFlash.
 */
package dev.gartanix.antimagick.network;

import dev.gartanix.antimagick.client.AntiMagickClient;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ScreenFlashPayload() implements CustomPacketPayload {
    public static final Type<ScreenFlashPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("antimagick", "containment_flash"));
    /**
     * StreamCodec.unit writes no bytes and decodes every packet to this single instance, so the
     * packet body is empty.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ScreenFlashPayload> STREAM_CODEC = StreamCodec.unit(new ScreenFlashPayload());

    @Override public Type<ScreenFlashPayload> type() { return TYPE; }
    /**
     * The handler ignores the payload's contents; receiving this packet type is enough to trigger
     * the flash.
     */
    public static void handle(ScreenFlashPayload payload, IPayloadContext context) { AntiMagickClient.triggerContainmentFlash(); }
}
