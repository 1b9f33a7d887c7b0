/*
 * Parses a slash-prefixed console line typed at a generator and dispatches on its first word to a
 * handler. Each handler checks its exact word count, may change the controller, and returns a
 * Result holding a success flag and user-facing lines; errors are returned, never thrown. Category
 * names resolve through SuppressionCategoryRegistry, with bare names defaulting to the antimagick
 * namespace. Status also counts relays from DomeNetworkRegistry.
 */
package dev.gartanix.antimagick.console;

import dev.gartanix.antimagick.api.SuppressionCategory;
import dev.gartanix.antimagick.api.SuppressionCategoryRegistry;
import dev.gartanix.antimagick.config.AntiMagickConfig;
import dev.gartanix.antimagick.runtime.DomeNetworkRegistry;
import dev.gartanix.antimagick.world.GeneratorBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class ConsoleCommandEngine {
    public static Result execute(GeneratorBlockEntity controller, ServerLevel level, ServerPlayer player, String raw) {
        // Trimming first lets leading spaces precede the slash, so "  /stop" is accepted.
        String input = raw.trim();
        if (input.isEmpty()) return error("Введите команду. Список: /help");
        if (!input.startsWith("/")) return error("Команда должна начинаться с '/'. Список: /help");
        // After the slash is dropped, the text is trimmed again and split on runs of whitespace,
        // so "/  radius   5" yields ["radius","5"]. A lone "/" yields [""], which the next check
        // rejects.
        String[] words = input.substring(1).trim().split("\\s+");
        if (words.length == 0 || words[0].isEmpty()) return error("Введите команду. Список: /help");
        // Only the command word is matched case-insensitively (ROOT locale); argument words are
        // passed on exactly as typed.
        return switch (words[0].toLowerCase(Locale.ROOT)) {
            case "help" -> help(words);
            case "start" -> start(controller, words);
            case "stop" -> stop(controller, words);
            case "radius" -> radius(controller, words);
            case "block" -> category(controller, words, true);
            case "unblock" -> category(controller, words, false);
            case "categories" -> categories(controller, words);
            case "status" -> status(controller, level, words);
            case "passwd" -> changePassword(controller, player, words);
            default -> error("Неизвестная команда: /" + words[0] + ". Список: /help");
        };
    }

    private static Result help(String[] words) {
        if (words.length > 2) return error("Синтаксис: /help [команда]");
        if (words.length == 2) return switch (words[1].toLowerCase(Locale.ROOT)) {
            case "help" -> ok("/help [команда] - справка по командам.");
            case "start" -> ok("/start - запросить запуск поля.");
            case "stop" -> ok("/stop - немедленно остановить поле.");
            case "radius" -> ok("/radius <1..maxRadius> - установить радиус в блоках.");
            case "block" -> ok("/block <категория> - включить подавление категории.");
            case "unblock" -> ok("/unblock <категория> - выключить подавление категории.");
            case "categories" -> ok("/categories - список категорий и их состояний.");
            case "status" -> ok("/status [field|energy|radius|relays|categories] - общий или точечный статус.");
            case "passwd" -> ok("/passwd <текущий_пароль> <новый_пароль> - сменить пароль текущей учётной записи.");
            default -> error("Нет справки для /" + words[1] + ".");
        };
        return ok(List.of(
                "Доступные команды:",
                "/start, /stop - управление полем.",
                "/radius <число> - задать радиус.",
                "/block <категория>, /unblock <категория> - правила подавления.",
                "/categories - категории; /status [параметр] - параметры поля.",
                "/passwd <текущий> <новый> - сменить пароль.",
                "/help [команда] - подробная справка."
        ));
    }

    private static Result start(GeneratorBlockEntity controller, String[] words) {
        if (words.length != 1) return error("Синтаксис: /start");
        // Structure is checked before energy, so the first failing condition decides which error
        // the player sees.
        if (!controller.isStructureReady()) return error("Запуск невозможен: удерживающая конструкция не собрана.");
        if (!controller.canStart()) return error("Запуск невозможен: недостаточно FE.");
        // This only records a request; status reports the requested state and isDomeActive
        // separately.
        controller.setRequestedActive(true);
        return ok("Запуск поля запрошен.");
    }

    private static Result stop(GeneratorBlockEntity controller, String[] words) {
        if (words.length != 1) return error("Синтаксис: /stop");
        // Stop skips the structure and energy checks, so it succeeds in any state.
        controller.setRequestedActive(false);
        return ok("Поле остановлено.");
    }

    private static Result radius(GeneratorBlockEntity controller, String[] words) {
        if (words.length != 2) return error("Синтаксис: /radius <число>");
        int value;
        try {
            // parseInt rejects decimals and values outside int range, e.g. "12.5" gives the
            // integer error.
            value = Integer.parseInt(words[1]);
        } catch (NumberFormatException exception) {
            return error("Радиус должен быть целым числом.");
        }
        // The limit is read from config on every call, so a changed maxRadius applies without
        // restart. With 1024, "0" and "2000" are both rejected.
        int maximum = AntiMagickConfig.MAX_RADIUS.get();
        if (value < 1 || value > maximum) return error("Радиус должен быть в диапазоне 1.." + maximum + ".");
        controller.setRadius(value);
        return ok("Радиус установлен: " + value + " блоков.");
    }

    private static Result category(GeneratorBlockEntity controller, String[] words, boolean blocked) {
        String syntax = blocked ? "/block <категория>" : "/unblock <категория>";
        if (words.length != 2) return error("Синтаксис: " + syntax);
        ResourceLocation id = resolveCategory(words[1]);
        if (id == null) return error("Категория не найдена: " + words[1] + ". Список: /categories");
        controller.setCategory(id, blocked);
        return ok("Категория " + id + (blocked ? " включена." : " выключена."));
    }

    private static Result categories(GeneratorBlockEntity controller, String[] words) {
        if (words.length != 1) return error("Синтаксис: /categories");
        List<String> lines = new ArrayList<>();
        lines.add("Категории:");
        for (SuppressionCategory category : SuppressionCategoryRegistry.categories()) {
            // Ids in the antimagick namespace are shown by path alone (e.g. "antimagick:foo" shows
            // as "foo"), matching what resolveCategory accepts without a colon. Other namespaces
            // are shown in full.
            String id = category.id().getNamespace().equals("antimagick") ? category.id().getPath() : category.id().toString();
            lines.add((controller.hasProfile(category.id()) ? "[ВКЛ] " : "[ВЫКЛ] ") + id);
        }
        return ok(lines);
    }

    private static Result changePassword(GeneratorBlockEntity controller, ServerPlayer player, String[] words) {
        if (words.length != 3) return error("Синтаксис: /passwd <текущий_пароль> <новый_пароль>");
        // The controller decides success; one shared error message covers both a wrong current
        // password and a new one that is too short.
        return controller.changePassword(player, words[1], words[2])
                ? ok("Пароль учётной записи изменён.")
                : error("Пароль не изменён: неверный текущий пароль или новый пароль короче 4 символов.");
    }

    private static Result status(GeneratorBlockEntity controller, ServerLevel level, String[] words) {
        if (words.length > 2) return error("Синтаксис: /status [field|energy|radius|relays|categories]");
        // The relay list is fetched twice: once for the total and once filtered to active relays.
        int relays = DomeNetworkRegistry.relaysFor(level, controller).size();
        int activeRelays = (int) DomeNetworkRegistry.relaysFor(level, controller).stream().filter(DomeNetworkRegistry.RelayView::active).count();
        // A detected compressor makes the reported cost 0; otherwise energyCostPerTick is shown.
        int cost = controller.hasCompressor() ? 0 : controller.energyCostPerTick();
        String field = "Поле: " + (controller.isDomeActive() ? "активно" : "неактивно") + "; запрос: " + (controller.requestedActive() ? "включено" : "выключено") + ".";
        String structure = "Конструкция: " + (controller.isStructureReady() ? "готова" : "не собрана") + "; компрессор: " + (controller.hasCompressor() ? "обнаружен" : "нет") + ".";
        String energy = "Энергия: " + controller.energyStored() + " / " + controller.energyCapacity() + " FE; расход: " + cost + " FE/т.";
        String radius = "Радиус: " + controller.radius() + " / " + AntiMagickConfig.MAX_RADIUS.get() + " блоков.";
        String relayStatus = "Ретрансляторы: " + activeRelays + " / " + relays + ".";
        String categories = "Активных категорий: " + controller.profileIds().size() + ".";
        // Every status string is built before this switch, so asking for one parameter still
        // computes them all.
        if (words.length == 2) return switch (words[1].toLowerCase(Locale.ROOT)) {
            case "field" -> ok(List.of(field, structure));
            case "energy" -> ok(energy);
            case "radius" -> ok(radius);
            case "relays" -> ok(relayStatus);
            case "categories" -> ok(categories + " Полный список: /categories");
            default -> error("Неизвестный параметр статуса: " + words[1] + ". Список: /help status");
        };
        return ok(List.of("Состояние контроллера:", field, structure, energy, radius, relayStatus, categories));
    }

    private static ResourceLocation resolveCategory(String raw) {
        // A name without a colon gets the "antimagick:" prefix, e.g. "mana" becomes
        // "antimagick:mana". tryParse gives null for malformed ids instead of throwing.
        ResourceLocation id = raw.contains(":") ? ResourceLocation.tryParse(raw) : ResourceLocation.tryParse("antimagick:" + raw);
        // Null is returned unless the id both parses and is registered, so callers need only one
        // null check.
        return id != null && SuppressionCategoryRegistry.get(id) != null ? id : null;
    }

    private static Result ok(String line) {
        return ok(List.of(line));
    }

    private static Result ok(List<String> lines) {
        // List.copyOf makes the Result's lines unmodifiable and throws on a null element.
        return new Result(true, List.copyOf(lines));
    }

    private static Result error(String line) {
        return new Result(false, List.of(line));
    }

    private ConsoleCommandEngine() {}

    /**
     * Lines are kept in display order; success tells callers whether the command took effect or
     * was rejected.
     */
    public record Result(boolean success, List<String> lines) {}
}
