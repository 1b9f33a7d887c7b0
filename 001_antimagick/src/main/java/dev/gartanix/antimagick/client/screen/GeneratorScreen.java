/*
 * Client screen for a container menu that plays a timed BIOS and splash sequence, then shows
 * either a login or account-creation form or a small desktop with a taskbar, a start menu and two
 * app windows: a command console and a relay map. Its state comes from the menu (formed, canStart,
 * radius) and from PanelClientState's latest snapshot and queued console responses. containerTick
 * compares these against the observed fields recorded by rebuild and rebuilds widgets only when
 * something changed; clicks that open, focus or close windows also rebuild. loadingPhase picks
 * what renderBg draws and whether clicks are accepted. Console commands and account credentials go
 * to the server as payloads tagged with the snapshot's controller.
 */
package dev.gartanix.antimagick.client.screen;

import dev.gartanix.antimagick.client.PanelClientState;
import dev.gartanix.antimagick.menu.GeneratorMenu;
import dev.gartanix.antimagick.network.AccountPayload;
import dev.gartanix.antimagick.network.ConsoleCommandPayload;
import dev.gartanix.antimagick.network.ConsoleResponsePayload;
import dev.gartanix.antimagick.network.PanelSnapshotPayload;
import dev.gartanix.antimagick.network.RelayMapEntry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public final class GeneratorScreen extends AbstractContainerScreen<GeneratorMenu> {
    /**
     * Strip kept free at the bottom of the screen; maximized windows stop above it and the start
     * menu stacks upward from it.
     */
    private static final int TASKBAR_HEIGHT = 22;
    /**
     * The BIOS shows five checks of 750 ms each, so it lasts 3750 ms; the splash then runs until
     * 5650 ms after bootStartedAt.
     */
    private static final long BIOS_CHECK_MS = 750L;
    private static final long BIOS_DURATION_MS = BIOS_CHECK_MS * 5L;
    private static final long SPLASH_DURATION_MS = 1_900L;

    /**
     * Declaration order sets the order of the start-menu rows and of EnumMap iteration.
     */
    private enum App {
        CONSOLE,
        MAP
    }

    private static final ResourceLocation LUNAR_DESKTOP = ResourceLocation.fromNamespaceAndPath(
        "antimagick",
        "textures/gui/lunar_desktop.png"
    );

    /**
     * Holds exactly one window per app, created in the constructor; windows are never removed,
     * only marked open or closed.
     */
    private final EnumMap<App, AppWindow> windows = new EnumMap<>(App.class);
    /**
     * While true, no window widgets are built and clicks outside the taskbar go to the menu rows.
     */
    private boolean startMenu;
    /**
     * Map projection: false is the top view (X against Z), true is the side view (X against Y).
     */
    private boolean sideMap;
    /**
     * Raised on every focus, so the open window with the highest z is the active one.
     */
    private long zCounter;

    private EditBox consoleInput;
    private EditBox loginBox;
    private EditBox passwordBox;
    /**
     * Compared by reference in containerTick, so any new snapshot object from PanelClientState
     * triggers a rebuild, even one with equal contents.
     */
    private PanelSnapshotPayload observedSnapshot;
    private boolean observedBootReady;
    private boolean observedStructureReady;
    private boolean observedCanStart;
    private int observedLoadingPhase;
    /**
     * Reset whenever formed or canStart flips, which restarts the boot animation from the first
     * BIOS check.
     */
    private long bootStartedAt = Util.getMillis();
    /**
     * Unwrapped lines in arrival order; wrapping to the log width happens at render and scroll
     * time.
     */
    private final List<ConsoleLine> consoleHistory = new ArrayList<>();
    /**
     * Number of wrapped lines scrolled up from the bottom; 0 keeps the newest lines in view.
     */
    private int consoleScroll;

    /**
     * Fixed 348 by 246 panel; every window starts maximized and closed, so the desktop opens empty
     * until an app is launched from the start menu.
     */
    public GeneratorScreen(GeneratorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 348;
        this.imageHeight = 246;

        for (App app : App.values()) {
            windows.put(app, new AppWindow(app));
        }
        for (AppWindow window : windows.values()) {
            maximize(window);
        }
    }

    @Override
    protected void init() {
        super.init();
        rebuild();
    }

    /**
     * Records the state the widgets are built from first, so the next containerTick compares
     * against exactly this state.
     */
    private void rebuild() {
        this.observedSnapshot = PanelClientState.snapshot();
        this.observedBootReady = bootReady();
        this.observedStructureReady = menu.formed();
        this.observedCanStart = menu.canStart();
        this.observedLoadingPhase = loadingPhase();
        // Typed text outlives the rebuild, so a refused attempt can be retried and a command being
        // typed is kept.
        String typedLogin = loginBox == null ? "" : loginBox.getValue();
        String typedPassword = passwordBox == null ? "" : passwordBox.getValue();
        String typedCommand = consoleInput == null ? "" : consoleInput.getValue();
        // Field references are cleared with the widgets so no field points at a removed EditBox;
        // only the branches below set them again.
        this.consoleInput = null;
        this.loginBox = null;
        this.passwordBox = null;
        this.clearWidgets();

        // No widgets exist during the BIOS or splash, and clicks are swallowed there as well.
        if (loadingPhase() < 2) {
            return;
        }

        // The login form replaces the whole desktop, so no window widgets are built alongside it.
        if (requiresAccount()) {
            buildAccount();
            loginBox.setValue(typedLogin);
            passwordBox.setValue(typedPassword);
            return;
        }

        for (AppWindow window : visibleWindows()) {
            buildWindowWidgets(window);
        }
        // consoleInput stays null when the console is not the active window or the start menu is
        // open.
        if (consoleInput != null) {
            consoleInput.setValue(typedCommand);
        }
    }

    /**
     * Only the topmost window gets widgets, matching renderBg, which draws only that window.
     */
    private void buildWindowWidgets(AppWindow window) {
        if (startMenu || window != activeWindow()) {
            return;
        }

        int x = leftPos + window.x;
        int y = topPos + window.y;

        switch (window.app) {
            case CONSOLE -> {
                // Input sits 8 px inside the window and 24 px above its bottom; a maximized 344 by
                // 220 window at offset 2,2 gives an input at leftPos+10, topPos+198 with width
                // 328.
                consoleInput = new ConsoleInput(x + 8, y + window.height - 24, window.width - 16, 16);
                consoleInput.setMaxLength(256);
                // Focused at once so typing goes to the console without a click.
                setFocused(consoleInput);
                addRenderableWidget(consoleInput);
            }
            default -> {
            }
        }
    }

    private void buildAccount() {
        loginBox = new EditBox(font, leftPos + 74, topPos + 108, 200, 18, text("login"));
        loginBox.setMaxLength(32);
        addRenderableWidget(loginBox);

        passwordBox = new EditBox(font, leftPos + 74, topPos + 134, 200, 18, text("password"));
        passwordBox.setMaxLength(64);
        // Displays one asterisk per character; getValue still returns the real text that
        // sendAccount sends.
        passwordBox.setFormatter((value, ignored) -> FormattedCharSequence.forward("*".repeat(value.length()), Style.EMPTY));
        addRenderableWidget(passwordBox);
    }

    /**
     * Echoes the command, clears the field and snaps the log to the bottom before sending; with no
     * snapshot there is no controller to address, so a red local error line is added instead.
     */
    private void submitConsoleCommand() {
        PanelSnapshotPayload snapshot = PanelClientState.snapshot();
        if (consoleInput == null) {
            return;
        }

        String command = consoleInput.getValue();
        consoleHistory.add(new ConsoleLine("> " + consoleDisplayCommand(command), 0xFF18395F));
        consoleScroll = 0;
        consoleInput.setValue("");
        if (snapshot == null) {
            consoleHistory.add(new ConsoleLine("Контроллер ещё не ответил. Повторите запрос.", 0xFFB82E2E));
            return;
        }

        // The unmasked command is sent; masking only affects the echoed history line.
        PacketDistributor.sendToServer(new ConsoleCommandPayload(snapshot.controller(), command));
    }

    /**
     * Masks only a /passwd with exactly two arguments, e.g. "/passwd old new" is shown as "/passwd
     * ******** ********"; any other form, including one argument, is echoed verbatim.
     */
    private String consoleDisplayCommand(String command) {
        String[] words = command.trim().split("\\s+");
        if (words.length == 3 && words[0].equalsIgnoreCase("/passwd")) {
            return "/passwd ******** ********";
        }
        return command;
    }

    /**
     * The mode byte is 1 when an account already exists (a login) and 0 when one is being created;
     * the password field is cleared after sending while the login is kept.
     */
    private void sendAccount() {
        PanelSnapshotPayload snapshot = PanelClientState.snapshot();
        if (snapshot == null || loginBox == null || passwordBox == null) {
            return;
        }

        PacketDistributor.sendToServer(new AccountPayload(
            snapshot.controller(),
            snapshot.accountConfigured() ? (byte) 1 : (byte) 0,
            loginBox.getValue(),
            passwordBox.getValue()
        ));
        passwordBox.setValue("");
    }

    /**
     * Opening goes through focus, which raises the window, closes the start menu and rebuilds so
     * the new active window gets its widgets.
     */
    private void open(App app) {
        AppWindow window = windows.get(app);
        window.open = true;
        focus(window);
    }

    private void focus(AppWindow window) {
        window.z = ++zCounter;
        startMenu = false;
        rebuild();
    }

    private void close(AppWindow window) {
        window.open = false;
        rebuild();
    }

    /**
     * Returns null when no window is open; callers check for that before drawing or hit-testing.
     */
    private AppWindow activeWindow() {
        return visibleWindows().stream().max(Comparator.comparingLong(window -> window.z)).orElse(null);
    }

    /**
     * Fills the panel with a 2 px margin, leaving the taskbar uncovered.
     */
    private void maximize(AppWindow window) {
        window.x = 2;
        window.y = 2;
        window.width = imageWidth - 4;
        window.height = imageHeight - TASKBAR_HEIGHT - 4;
    }

    /**
     * Sorted by ascending z, so taskbar buttons appear in focus order and move each time a window
     * is focused.
     */
    private List<AppWindow> visibleWindows() {
        List<AppWindow> result = new ArrayList<>();
        for (AppWindow window : windows.values()) {
            if (window.open) {
                result.add(window);
            }
        }
        result.sort(Comparator.comparingLong(window -> window.z));
        return result;
    }

    /**
     * Also true before the first snapshot arrives, so the login form shows until the server has
     * answered.
     */
    private boolean requiresAccount() {
        PanelSnapshotPayload snapshot = PanelClientState.snapshot();
        return snapshot == null || !snapshot.authorized();
    }

    private boolean bootReady() {
        return menu.formed() && menu.canStart();
    }

    /**
     * Phase 0 is held while the structure or power check fails, whatever the time; once ready,
     * elapsed 2000 ms gives 0, 4000 ms gives 1, and 6000 ms gives 2.
     */
    private int loadingPhase() {
        if (!bootReady()) {
            return 0;
        }
        long elapsed = Util.getMillis() - bootStartedAt;
        if (elapsed < BIOS_DURATION_MS) {
            return 0;
        }
        return elapsed < BIOS_DURATION_MS + SPLASH_DURATION_MS ? 1 : 2;
    }

    /**
     * Translation keys all live under gui.antimagick.os.
     */
    private Component text(String key) {
        return Component.translatable("gui.antimagick.os." + key);
    }

    /**
     * Responses are drained every tick; those for a different controller, or any that arrive
     * before a snapshot, are consumed and dropped.
     */
    @Override
    protected void containerTick() {
        super.containerTick();
        PanelSnapshotPayload snapshot = PanelClientState.snapshot();
        for (ConsoleResponsePayload response : PanelClientState.drainConsoleResponses()) {
            if (snapshot == null || !response.controller().equals(snapshot.controller())) {
                continue;
            }
            // Green for success and red for failure; each returned line becomes its own history
            // entry.
            int color = response.success() ? 0xFF168A25 : 0xFFB82E2E;
            for (String line : response.lines()) {
                consoleHistory.add(new ConsoleLine(line, color));
            }
            consoleScroll = 0;
        }
        // A flip in either boot condition restarts the sequence, so losing and regaining power
        // replays the BIOS checks.
        boolean bootComponentChanged = menu.formed() != observedStructureReady || menu.canStart() != observedCanStart;
        if (bootComponentChanged) {
            bootStartedAt = Util.getMillis();
        }
        // Rebuild also runs when only the phase advances with time, so the login form or desktop
        // widgets appear when the splash ends.
        if (PanelClientState.snapshot() != observedSnapshot
            || bootReady() != observedBootReady
            || bootComponentChanged
            || loadingPhase() != observedLoadingPhase) {
            rebuild();
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Consumes every click during boot so nothing reaches the slots or widgets underneath.
        if (loadingPhase() < 2) {
            return true;
        }

        if (requiresAccount()) {
            // Same rectangle as the LOGIN or CREATE button drawn by renderAccount; other clicks
            // fall through so the edit boxes can take focus.
            if (inside(mouseX, mouseY, leftPos + 132, topPos + 164, 84, 20)) {
                sendAccount();
                return true;
            }
            return super.mouseClicked(mouseX, mouseY, button);
        }

        // Start button hit area, next to the taskbar button drawn at leftPos+4.
        if (inside(mouseX, mouseY, leftPos + 4, topPos + imageHeight - 20, 54, 16)) {
            startMenu = !startMenu;
            rebuild();
            return true;
        }

        if (startMenu) {
            // Rows are stacked 20 px apart directly above the taskbar; with two apps the first
            // starts 40 px above it. A click that hits no row closes the menu and is consumed.
            int menuY = topPos + imageHeight - TASKBAR_HEIGHT - App.values().length * 20;
            for (App app : App.values()) {
                if (inside(mouseX, mouseY, leftPos + 4, menuY, 100, 18)) {
                    open(app);
                    return true;
                }
                menuY += 20;
            }
            startMenu = false;
            rebuild();
            return true;
        }

        // Walks the buttons in the same order and spacing as renderTaskbar so hit areas line up
        // with what is drawn.
        List<AppWindow> opened = visibleWindows();
        int taskWidth = taskWidth(opened.size());
        int taskX = leftPos + 62;
        for (AppWindow taskWindow : opened) {
            if (inside(mouseX, mouseY, taskX, topPos + imageHeight - 20, taskWidth, 16)) {
                focus(taskWindow);
                return true;
            }
            taskX += taskWidth + 2;
        }

        AppWindow window = activeWindow();
        if (window != null) {
            int x = leftPos + window.x;
            int y = topPos + window.y;
            if (inside(mouseX, mouseY, x, y, window.width, window.height)) {
                // The top-right 16 by 16 corner of the active window holds the close box drawn by
                // renderWindow.
                if (mouseX >= x + window.width - 16 && mouseY <= y + 16) {
                    close(window);
                    return true;
                }
                if (handleWindowClick(window, mouseX, mouseY)) {
                    return true;
                }
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Only the map has a clickable control; its toggle needs no rebuild because the map has no
     * widgets.
     */
    private boolean handleWindowClick(AppWindow window, double mouseX, double mouseY) {
        int x = leftPos + window.x;
        int y = topPos + window.y;
        switch (window.app) {
            case MAP -> {
                if (inside(mouseX, mouseY, x + window.width - 55, y + 24, 47, 16)) {
                    sideMap = !sideMap;
                    return true;
                }
            }
            default -> {
            }
        }
        return false;
    }

    /**
     * Half-open bounds: the left and top edges count as inside, the right and bottom edges do not.
     */
    private boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        AppWindow active = activeWindow();
        // Scrolling works only over the console log area, using the same bounds as renderConsole.
        if (active != null && active.app == App.CONSOLE) {
            int x = leftPos + active.x + 8;
            int y = topPos + active.y + 26;
            int height = active.height - 56;
            if (inside(mouseX, mouseY, x, y, active.width - 16, height)) {
                // Wrap width width-24 equals renderConsole's logWidth-8, so both count the same
                // lines; a maximized window has a 164 px log showing 16 lines, and 40 wrapped
                // lines allow scrolling up to 24.
                int visible = Math.max(1, height / 10);
                int maximum = Math.max(0, consoleDisplayLines(active.width - 24).size() - visible);
                // Scrolling up moves two lines toward older output, scrolling down two lines back
                // toward the newest.
                consoleScroll = Math.clamp(
                    consoleScroll + (scrollY > 0.0D ? 2 : -2),
                    0,
                    maximum
                );
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        if (loadingPhase() == 0) {
            renderBios(graphics);
            return;
        }
        if (loadingPhase() == 1) {
            renderSplash(graphics);
            return;
        }

        // Draws the top-left imageWidth by imageHeight region of the desktop texture, whose full
        // size is given as 1448 by 1086, then dims it with a translucent black layer.
        graphics.blit(LUNAR_DESKTOP, leftPos, topPos, 0, 0.0F, 0.0F, imageWidth, imageHeight, 1_448, 1_086);
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0x22000000);

        if (requiresAccount()) {
            renderAccount(graphics);
            return;
        }

        // Only the active window is drawn; other open windows appear only as taskbar buttons.
        AppWindow active = activeWindow();
        if (active != null) {
            renderWindow(graphics, active);
        }
        // Drawn after the window so the start menu covers it.
        renderTaskbar(graphics);
    }

    private void renderTaskbar(GuiGraphics graphics) {
        int y = topPos + imageHeight - TASKBAR_HEIGHT;
        graphics.fill(leftPos, y, leftPos + imageWidth, topPos + imageHeight, 0xFF245EDC);
        graphics.fill(leftPos, y, leftPos + imageWidth, y + 2, 0xFF6CA5FF);
        renderControl(graphics, leftPos + 4, y + 3, 54, 16, text("start_menu"), startMenu);

        List<AppWindow> opened = visibleWindows();
        int taskWidth = taskWidth(opened.size());
        int x = leftPos + 62;
        AppWindow active = activeWindow();
        for (AppWindow window : opened) {
            renderControl(
                graphics,
                x,
                y + 3,
                taskWidth,
                16,
                text("tab_" + window.app.name().toLowerCase()),
                window == active
            );
            x += taskWidth + 2;
        }

        String time = serverTime();
        // Clock is right-aligned 5 px from the panel edge.
        graphics.drawString(font, time, leftPos + imageWidth - 5 - font.width(time), y + 7, 0xFFFFFFFF, false);

        if (startMenu) {
            // Same row layout that mouseClicked hit-tests, on a dark backing panel.
            int menuY = y - App.values().length * 20;
            graphics.fill(leftPos + 2, menuY - 2, leftPos + 106, y, 0xFF17427D);
            for (App app : App.values()) {
                renderControl(graphics, leftPos + 4, menuY, 100, 18, text(app.name().toLowerCase()), false);
                menuY += 20;
            }
        }
    }

    /**
     * Frame, title bar, client area and a red close box in the corner that mouseClicked treats as
     * close.
     */
    private void renderWindow(GuiGraphics graphics, AppWindow window) {
        int x = leftPos + window.x;
        int y = topPos + window.y;
        graphics.fill(x, y, x + window.width, y + window.height, 0xFF0B346C);
        graphics.fill(x + 2, y + 2, x + window.width - 2, y + 18, 0xFF2866D9);
        graphics.fill(x + 2, y + 20, x + window.width - 2, y + window.height - 2, 0xFFEAF2FC);
        graphics.fill(x + window.width - 16, y + 3, x + window.width - 4, y + 15, 0xFFDA3D3D);
        graphics.drawCenteredString(font, Component.literal("x"), x + window.width - 10, y + 5, 0xFFFFFFFF);
        graphics.drawString(font, text(window.app.name().toLowerCase()), x + 7, y + 6, 0xFFFFFFFF, false);

        switch (window.app) {
            case CONSOLE -> renderConsole(graphics, x, y, window);
            case MAP -> renderMap(graphics, x, y, window);
            default -> {
            }
        }
    }

    private void renderConsole(GuiGraphics graphics, int x, int y, AppWindow window) {
        int logX = x + 8;
        int logY = y + 26;
        int logWidth = window.width - 16;
        int logHeight = window.height - 56;
        graphics.fill(logX, logY, logX + logWidth, logY + logHeight, 0xFF102B4D);
        List<ConsoleLine> lines = consoleDisplayLines(logWidth - 8);
        int visible = Math.max(1, logHeight / 10);
        int start = Math.max(0, lines.size() - visible - consoleScroll);
        int end = Math.min(lines.size(), start + visible);
        int lineY = logY + 4;
        for (int index = start; index < end; index++) {
            ConsoleLine line = lines.get(index);
            graphics.drawString(font, line.text(), logX + 4, lineY, line.color(), false);
            lineY += 10;
        }
        // Prompt drawn just left of the console input created in buildWindowWidgets.
        graphics.drawString(font, Component.literal(">"), logX + 2, y + window.height - 20, 0xFF168A25, false);
    }

    /**
     * Rewraps the whole history on each call, so a change in window width is reflected at once.
     */
    private List<ConsoleLine> consoleDisplayLines(int maxWidth) {
        List<ConsoleLine> result = new ArrayList<>();
        for (ConsoleLine line : consoleHistory) {
            result.addAll(wrapConsoleLine(line, maxWidth));
        }
        return result;
    }

    /**
     * Shrinks the prefix until it fits, then backs off to the last space; if the first 13
     * characters of "hello world foo" fit, the break lands at the space at index 11, giving "hello
     * world" and then "foo".
     */
    private List<ConsoleLine> wrapConsoleLine(ConsoleLine line, int maxWidth) {
        List<ConsoleLine> result = new ArrayList<>();
        String remaining = line.text();
        while (font.width(remaining) > maxWidth) {
            int split = remaining.length();
            // Stops at one character, so each pass removes at least one character and the loop
            // ends even if one glyph is wider than maxWidth.
            while (split > 1 && font.width(remaining.substring(0, split)) > maxWidth) {
                split--;
            }
            // Prefer breaking at the last space before the width limit
            int space = remaining.lastIndexOf(' ', split - 1);
            // A space at index 0 is ignored so a line is never split into an empty first piece.
            if (space > 0) {
                split = space;
            }
            result.add(new ConsoleLine(remaining.substring(0, split), line.color()));
            // Leading spaces left by the break are removed so wrapped lines start flush.
            remaining = remaining.substring(split).stripLeading();
        }
        result.add(new ConsoleLine(remaining, line.color()));
        return result;
    }

    private void renderMap(GuiGraphics graphics, int x, int y, AppWindow window) {
        // Toggle button labelled with the current view, at the rectangle handleWindowClick tests.
        renderControl(graphics, x + window.width - 55, y + 24, 47, 16, text(sideMap ? "side" : "top"), false);
        int mapX = x + 10;
        int mapY = y + 44;
        // Square map fitted to the smaller free dimension; a maximized window gives min(324, 166)
        // = 166 px.
        int size = Math.min(window.width - 20, window.height - 54);
        graphics.fill(mapX, mapY, mapX + size, mapY + size, 0xFF18395F);
        graphics.fill(mapX + size / 2, mapY, mapX + size / 2 + 1, mapY + size, 0xFF87B7DE);
        graphics.fill(mapX, mapY + size / 2, mapX + size, mapY + size / 2 + 1, 0xFF87B7DE);

        PanelSnapshotPayload snapshot = PanelClientState.snapshot();
        if (snapshot == null) {
            return;
        }

        int centerX = mapX + size / 2;
        int centerY = mapY + size / 2;
        // The controller is the yellow square at the centre of the crosshair; relays are placed
        // relative to it.
        graphics.fill(centerX - 3, centerY - 3, centerX + 4, centerY + 4, 0xFFFFD24D);
        for (RelayMapEntry relay : snapshot.relays()) {
            int dx = relay.position().getX() - snapshot.controller().getX();
            int dy = (sideMap ? relay.position().getY() : relay.position().getZ())
                - (sideMap ? snapshot.controller().getY() : snapshot.controller().getZ());
            // Pixels per block, chosen so the larger of the menu radius and the relay's own radius
            // spans size/2.5; 166 px and radius 32 give about 2.08. Because it is computed per
            // relay, a relay with a larger radius is placed at a smaller scale than the others.
            float scale = Math.max(0.04F, size / 2.5F / Math.max(menu.radius(), relay.radius()));
            int pointX = centerX + Math.round(dx * scale);
            // Screen Y grows downward, so the side view flips world Y to draw higher relays higher.
            int pointY = centerY + Math.round((sideMap ? -dy : dy) * scale);
            int color = relay.active() ? 0xFF63E6BE : 0xFF9AAAB8;
            graphics.fill(pointX - 2, pointY - 2, pointX + 3, pointY + 3, color);
            // Range ring in the relay's colour at roughly one-third opacity, never smaller than 3
            // px.
            drawCircle(graphics, pointX, pointY, Math.max(3, Math.round(relay.radius() * scale)), 0x55000000 | (color & 0x00FFFFFF));
        }
    }

    /**
     * Plots 32 single pixels around the circumference, giving a dotted ring rather than a filled
     * disc.
     */
    private void drawCircle(GuiGraphics graphics, int centerX, int centerY, int radius, int color) {
        for (int step = 0; step < 32; step++) {
            double angle = Math.PI * 2.0D * step / 32.0D;
            int x = centerX + (int) Math.round(Math.cos(angle) * radius);
            int y = centerY + (int) Math.round(Math.sin(angle) * radius);
            graphics.fill(x, y, x + 1, y + 1, color);
        }
    }

    private void renderBios(GuiGraphics graphics) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF07110B);
        graphics.drawString(
            font,
            Component.literal("A.M. BIOS v1.0 - CONTROLLER BOOT"),
            leftPos + 12,
            topPos + 14,
            0xFF7CFF9A,
            false
        );

        // One stage per 750 ms, capped at 5; at 1600 ms the stage is 2, so two results are shown
        // and the power test is still pending.
        int stage = (int) Math.min(5L, (Util.getMillis() - bootStartedAt) / BIOS_CHECK_MS);
        if (stage == 0) {
            graphics.drawString(font, Component.literal("[....] Initializing controller core"), leftPos + 12, topPos + 38, 0xFFB7FBC5, false);
            return;
        }
        graphics.drawString(font, Component.literal("[ OK ] Controller core"), leftPos + 12, topPos + 38, 0xFF7CFF9A, false);
        if (stage == 1) {
            graphics.drawString(font, Component.literal("[....] Scanning containment structure"), leftPos + 12, topPos + 52, 0xFFB7FBC5, false);
            return;
        }
        // The structure result is shown only from stage 2 on; while it fails, loadingPhase stays 0
        // and the screen holds on this halt message.
        if (!menu.formed()) {
            graphics.drawString(font, Component.literal("[FAIL] Containment structure not detected"), leftPos + 12, topPos + 52, 0xFFFF6B6B, false);
            graphics.drawString(font, Component.literal("BOOT HALTED: assemble the 3x3x3 containment shell."), leftPos + 12, topPos + 76, 0xFFFF6B6B, false);
            return;
        }
        graphics.drawString(font, Component.literal("[ OK ] Containment structure"), leftPos + 12, topPos + 52, 0xFF7CFF9A, false);
        if (stage == 2) {
            graphics.drawString(font, Component.literal("[....] Testing FE power reserve"), leftPos + 12, topPos + 66, 0xFFB7FBC5, false);
            return;
        }
        // The same hold applies to power from stage 3 on; fixing either condition resets
        // bootStartedAt in containerTick and replays the checks.
        if (!menu.canStart()) {
            graphics.drawString(font, Component.literal("[FAIL] FE power reserve insufficient"), leftPos + 12, topPos + 66, 0xFFFF6B6B, false);
            graphics.drawString(font, Component.literal("BOOT HALTED: supply FE or install the compressor."), leftPos + 12, topPos + 90, 0xFFFF6B6B, false);
            return;
        }
        graphics.drawString(font, Component.literal("[ OK ] Power subsystem"), leftPos + 12, topPos + 66, 0xFF7CFF9A, false);
        if (stage == 3) {
            graphics.drawString(font, Component.literal("[....] Mounting secure account storage"), leftPos + 12, topPos + 80, 0xFFB7FBC5, false);
            return;
        }
        graphics.drawString(font, Component.literal("[ OK ] Secure account storage"), leftPos + 12, topPos + 80, 0xFF7CFF9A, false);
        if (stage == 4) {
            graphics.drawString(font, Component.literal("[....] Starting A.M. OS"), leftPos + 12, topPos + 94, 0xFFB7FBC5, false);
            return;
        }
        graphics.drawString(font, Component.literal("BOOT COMPLETE"), leftPos + 12, topPos + 106, 0xFF7CFF9A, false);
    }

    private void renderSplash(GuiGraphics graphics) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF05090F);
        graphics.drawCenteredString(font, Component.literal("A.M. OS"), leftPos + imageWidth / 2, topPos + 92, 0xFF8EE8FF);
        graphics.drawCenteredString(font, Component.literal("ANTI-MAGICK OPERATING SYSTEM"), leftPos + imageWidth / 2, topPos + 110, 0xFFBFD8F5);
        // Bar fills 220 px over the splash, e.g. 950 ms into it gives 950 * 220 / 1900 = 110 px.
        int progress = (int) Math.min(220L, (Util.getMillis() - bootStartedAt - BIOS_DURATION_MS) * 220L / SPLASH_DURATION_MS);
        graphics.fill(leftPos + 64, topPos + 142, leftPos + 284, topPos + 148, 0xFF153A68);
        graphics.fill(leftPos + 66, topPos + 144, leftPos + 66 + progress, topPos + 146, 0xFF5BA7E5);
        graphics.drawCenteredString(font, Component.literal("Loading graphical shell"), leftPos + imageWidth / 2, topPos + 158, 0xFF87B7DE);
    }

    private void renderAccount(GuiGraphics graphics) {
        PanelSnapshotPayload snapshot = PanelClientState.snapshot();
        // Title and button switch between login and first-account creation based on whether an
        // account exists.
        boolean configured = snapshot != null && snapshot.accountConfigured();
        graphics.fill(leftPos + 48, topPos + 70, leftPos + imageWidth - 48, topPos + 192, 0xFFEAF2FC);
        graphics.fill(leftPos + 50, topPos + 72, leftPos + imageWidth - 50, topPos + 90, 0xFF2866D9);
        graphics.drawString(font, Component.literal(configured ? "A.M. OS LOGIN" : "A.M. OS INITIAL ACCOUNT"), leftPos + 58, topPos + 78, 0xFFFFFFFF, false);
        graphics.drawString(font, Component.literal("Login"), leftPos + 74, topPos + 98, 0xFF18395F, false);
        graphics.drawString(font, Component.literal("Password"), leftPos + 74, topPos + 124, 0xFF18395F, false);
        renderControl(graphics, leftPos + 132, topPos + 164, 84, 20, Component.literal(configured ? "LOGIN" : "CREATE"), false);

        // Server message shown under the form, coloured by the snapshot's authorized flag.
        if (snapshot != null && !snapshot.accountMessage().isEmpty()) {
            graphics.drawCenteredString(
                font,
                Component.literal(snapshot.accountMessage()),
                leftPos + imageWidth / 2,
                topPos + 188,
                snapshot.authorized() ? 0xFF168A25 : 0xFFB82E2E
            );
        }
    }

    /**
     * Two-layer box with the label centred; its top offset is (height-8)/2 but at least 3, so 16
     * px gives 4 and 18 px gives 5.
     */
    private void renderControl(GuiGraphics graphics, int x, int y, int width, int height, Component label, boolean selected) {
        int border = selected ? 0xFF0A3B85 : 0xFF153A68;
        int fill = selected ? 0xFFBFD8F5 : 0xFFEAF2FC;
        graphics.fill(x, y, x + width, y + height, border);
        graphics.fill(x + 2, y + 2, x + width - 2, y + height - 2, fill);
        graphics.drawCenteredString(font, label, x + width / 2, y + Math.max(3, (height - 8) / 2), selected ? 0xFF0B346C : 0xFF18395F);
    }

    /**
     * Shares the space between the start button and the clock, clamped to 34 to 52 px; two open
     * windows get 121 px each, capped to 52.
     */
    private int taskWidth(int openCount) {
        if (openCount == 0) {
            return 44;
        }
        int available = imageWidth - 62 - 42 - (openCount - 1) * 2;
        return Math.max(34, Math.min(52, available / openCount));
    }

    /**
     * Maps the client level's day time onto a 24-hour clock where tick 0 is 06:00; tick 6000 gives
     * 360 + 360 = 720 minutes, shown as 12:00.
     */
    private String serverTime() {
        if (minecraft == null || minecraft.level == null) {
            return "--:--";
        }
        // floorMod keeps negative or multi-day times within a single day.
        long ticks = Math.floorMod(minecraft.level.getDayTime(), 24_000L);
        long minutes = (ticks * 1_440L / 24_000L + 360L) % 1_440L;
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60L, minutes % 60L);
    }

    /**
     * Left empty so the default title and inventory labels are not drawn over the OS screens.
     */
    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Tooltips are drawn after everything else so they sit on top.
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    /**
     * Mutable window state: geometry relative to the panel, stacking order and whether it is open.
     */
    private static final class AppWindow {
        private final App app;
        private int width;
        private int height;
        private int x;
        private int y;
        private long z;
        private boolean open;

        private AppWindow(App app) {
            this.app = app;
        }
    }

    /**
     * One console line with its ARGB text colour.
     */
    private record ConsoleLine(String text, int color) {
    }

    /**
     * Inner class so it can use the screen's font and call submitConsoleCommand on the owning
     * screen.
     */
    private final class ConsoleInput extends EditBox {
        private ConsoleInput(int x, int y, int width, int height) {
            super(GeneratorScreen.this.font, x, y, width, height, Component.empty());
            this.setBordered(true);
        }

        @Override
        public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            // Enter or keypad Enter submits the command
            if (keyCode == 257 || keyCode == 335) {
                GeneratorScreen.this.submitConsoleCommand();
                // Returning true consumes the key so neither the EditBox nor the screen handles
                // Enter afterwards.
                return true;
            }
            return super.keyPressed(keyCode, scanCode, modifiers);
        }
    }
}
