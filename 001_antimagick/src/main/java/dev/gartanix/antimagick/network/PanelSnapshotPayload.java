/*
 * Server-to-client panel state for one controller: whether an account exists, whether the
 * receiving player is authorized, the message from the last account request and the relay map.
 * PanelNetwork.sendSnapshot builds it after account requests and executed console commands. The
 * client handler passes the whole payload to PanelClientState.accept.
 */
package dev.gartanix.antimagick.network;

import dev.gartanix.antimagick.client.PanelClientState;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PanelSnapshotPayload(BlockPos controller, boolean accountConfigured, boolean authorized, String accountMessage, List<RelayMapEntry> relays) implements CustomPacketPayload {
    public static final Type<PanelSnapshotPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("antimagick", "panel_snapshot"));
    /**
     * The codec limits the account message to 128 characters and the relay list to 256 entries.
     * This record has no trimming constructor like ConsoleResponsePayload's, so a value above
     * either limit is rejected when the payload is encoded.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PanelSnapshotPayload> STREAM_CODEC =
            StreamCodec.composite(BlockPos.STREAM_CODEC, PanelSnapshotPayload::controller,
                    ByteBufCodecs.BOOL, PanelSnapshotPayload::accountConfigured,
                    ByteBufCodecs.BOOL, PanelSnapshotPayload::authorized,
                    ByteBufCodecs.stringUtf8(128), PanelSnapshotPayload::accountMessage,
                    RelayMapEntry.STREAM_CODEC.apply(ByteBufCodecs.list(256)), PanelSnapshotPayload::relays,
                    PanelSnapshotPayload::new);

    @Override public Type<PanelSnapshotPayload> type() {
        return TYPE;
    }

    public static void handle(PanelSnapshotPayload payload, IPayloadContext context) {
        PanelClientState.accept(payload);
    }
}
