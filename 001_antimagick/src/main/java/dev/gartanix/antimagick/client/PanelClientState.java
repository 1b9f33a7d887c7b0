/*
 * Client-side holder for the latest panel snapshot and a buffer of console responses. The accept
 * methods store incoming values, snapshot reads the latest one, and drainConsoleResponses hands
 * over the buffer.
 */
package dev.gartanix.antimagick.client;

import dev.gartanix.antimagick.network.ConsoleResponsePayload;
import dev.gartanix.antimagick.network.PanelSnapshotPayload;

import java.util.ArrayList;
import java.util.List;

public final class PanelClientState {
    /**
     * Null until the first snapshot is accepted, and each later accept replaces it.
     */
    private static PanelSnapshotPayload snapshot;
    private static final List<ConsoleResponsePayload> CONSOLE_RESPONSES =
            new ArrayList<>();

    public static void accept(PanelSnapshotPayload value) {
        snapshot = value;
    }

    public static PanelSnapshotPayload snapshot() {
        return snapshot;
    }

    public static void acceptConsoleResponse(ConsoleResponsePayload value) {
        CONSOLE_RESPONSES.add(value);
    }

    /**
     * Returns the buffered responses in arrival order as an unmodifiable copy and then clears the
     * buffer, so each response is handed out once. It returns an empty list when nothing is
     * buffered.
     */
    public static List<ConsoleResponsePayload> drainConsoleResponses() {
        List<ConsoleResponsePayload> result =
                List.copyOf(CONSOLE_RESPONSES);
        CONSOLE_RESPONSES.clear();
        return result;
    }

    private PanelClientState() {
    }
}
