// Stand-in for Minecraft 1.21.1's Component: the host is not available here; keys resolve through assets/<ns>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new ConcurrentHashMap<>();

    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public static Component empty() {
        return literal("");
    }

    /** The translation key, or the literal text. */
    public String key() {
        return text;
    }

    public String getString() {
        return translatable ? translate(text) : text;
    }

    /** Looks the key up in the lang file of each namespace the key names, e.g. message.antimagick.x in antimagick's. */
    private static String translate(String key) {
        for (String namespace : key.split("\\.")) {
            String value = LANGUAGES.computeIfAbsent(namespace, Component::language).get(key);
            if (value != null) {
                return value;
            }
        }
        return key;
    }

    /** A namespace's en_us.json, read once as the game loads its languages once; empty when there is none. */
    private static Map<String, String> language(String namespace) {
        Map<String, String> language = new HashMap<>();
        try (InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    language.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
        return language;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Component component && component.text.equals(text) && component.translatable == translatable;
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return getString();
    }
}
