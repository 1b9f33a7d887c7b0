/*
 * Returns the result of a console command to the client: the controller position, a success flag
 * and the output lines. The client handler passes the whole payload to
 * PanelClientState.acceptConsoleResponse.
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

public record ConsoleResponsePayload(BlockPos controller, boolean success, List<String> lines) implements CustomPacketPayload {
    public static final Type<ConsoleResponsePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("antimagick", "console_response"));

    /**
     * Both the codec's list limit and the constructor's trimming use this value, so the two limits
     * always match.
     */
    private static final int MAX_LINES = 128;

    public static final StreamCodec<RegistryFriendlyByteBuf, ConsoleResponsePayload> STREAM_CODEC =
            StreamCodec.composite(BlockPos.STREAM_CODEC, ConsoleResponsePayload::controller,
                    ByteBufCodecs.BOOL, ConsoleResponsePayload::success,
                    ByteBufCodecs.stringUtf8(256).apply(ByteBufCodecs.list(MAX_LINES)), ConsoleResponsePayload::lines,
                    ConsoleResponsePayload::new);

    /**
     * Keeps only the first MAX_LINES lines and stores an unmodifiable copy, so a 200-line result
     * goes out as its first 128 lines and still fits the codec's list limit. The list itself must
     * not be null, and List.copyOf also throws on null elements.
     */
    public ConsoleResponsePayload {
        lines = List.copyOf(lines.subList(0, Math.min(lines.size(), MAX_LINES)));
    }

    @Override
    public Type<ConsoleResponsePayload> type() {
        return TYPE;
    }

    public static void handle(ConsoleResponsePayload payload, IPayloadContext context) {
        PanelClientState.acceptConsoleResponse(payload);
    }
}
