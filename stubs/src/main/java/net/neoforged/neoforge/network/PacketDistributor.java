// Stand-in for NeoForge 21.1's PacketDistributor: the host is not available here; payloads go through their codecs in process.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** Reaches the client only when the in-process client plays as this player; otherwise it is still encoded. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... others) {
        LocalPlayer client = LocalPlayer.of(player);
        deliver(payload, true, client);
        for (CustomPacketPayload other : others) {
            deliver(other, true, client);
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... others) {
        LocalPlayer client = Minecraft.getInstance().player;
        if (client == null) {
            throw new IllegalStateException("No client connected to send " + payload.type().id());
        }
        deliver(payload, false, client.serverPlayer());
        for (CustomPacketPayload other : others) {
            deliver(other, false, client.serverPlayer());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, boolean toClient, Player receiver) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type());
        if (registration == null || registration.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent "
                    + (toClient ? "to the client" : "to the server"));
        }
        // Unlike NeoForge, nothing goes over a connection: the payload is encoded and decoded in
        // place, and the handler runs at once on the calling thread.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        T decoded = registration.codec().decode(buffer);
        if (receiver != null) {
            // This context supplies only the player, a small part of NeoForge's context.
            IPayloadContext context = () -> receiver;
            registration.handler().handle(decoded, context);
        }
    }

    private PacketDistributor() {
    }
}
