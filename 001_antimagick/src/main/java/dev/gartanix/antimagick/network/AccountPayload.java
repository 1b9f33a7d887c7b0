/*
 * Carries an account request from the client to the server for the controller at a given position.
 * The handler passes it to PanelNetwork.account, which uses the mode byte to choose between
 * creating an account and logging in.
 */
package dev.gartanix.antimagick.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record AccountPayload(BlockPos controller, byte mode, String login, String password) implements CustomPacketPayload {
    public static final Type<AccountPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("antimagick", "controller_account"));
    /**
     * Fields are encoded in declaration order: position, then the mode byte, then the login
     * limited to 32 characters, then the password limited to 64; the codec rejects strings longer
     * than these limits.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AccountPayload> STREAM_CODEC =
            StreamCodec.composite(BlockPos.STREAM_CODEC, AccountPayload::controller, ByteBufCodecs.BYTE, AccountPayload::mode,
                    ByteBufCodecs.stringUtf8(32), AccountPayload::login, ByteBufCodecs.stringUtf8(64), AccountPayload::password, AccountPayload::new);

    @Override public Type<AccountPayload> type() {
        return TYPE;
    }

    public static void handle(AccountPayload payload, IPayloadContext context) {
        PanelNetwork.account(context, payload);
    }
}
