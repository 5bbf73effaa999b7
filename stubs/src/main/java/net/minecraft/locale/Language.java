// Stand-in for Minecraft 26.1 (net.minecraft.locale.Language): en_us translations read from assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, String> translations = new HashMap<>();
    private final Set<String> loadedNamespaces = new HashSet<>();

    private Language() {
    }

    public static Language getInstance() {
        return INSTANCE;
    }

    public synchronized String getOrDefault(String key, String fallback) {
        // Files load lazily here: each non-empty dot-separated segment of the key is tried once as
        // a namespace, so "item.mymod.gem" may read the item, mymod and gem files; Minecraft reads
        // its language files when the language loads.
        for (String segment : key.split("\\.")) {
            if (!segment.isEmpty() && loadedNamespaces.add(segment)) {
                load(segment);
            }
        }
        String value = translations.get(key);
        if (value == null) {
            value = vanillaEnglish(key);
        }
        return value == null ? fallback : value;
    }

    // Minecraft's own en_us is not on this classpath: its item and block names read as their ids in title case.
    private static String vanillaEnglish(String key) {
        if (key.equals("container.inventory")) {
            return "Inventory";
        }
        if (!key.startsWith("block.minecraft.") && !key.startsWith("item.minecraft.")) {
            return null;
        }
        StringBuilder name = new StringBuilder();
        for (String word : key.substring(key.lastIndexOf('.') + 1).split("_")) {
            name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    private void load(String namespace) {
        if (!namespace.matches("[a-z0-9_.-]+")) {
            return;
        }
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                parseFlatObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), translations);
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read language file of " + namespace, e);
        }
    }

    // Reads a JSON object whose values are all strings.
    static void parseFlatObject(String json, Map<String, String> out) {
        int[] pos = {skip(json, 0)};
        expect(json, pos, '{');
        if (json.charAt(skip(json, pos[0])) == '}') {
            return;
        }
        while (true) {
            String key = readString(json, pos);
            expect(json, pos, ':');
            // Values are kept as read here; Minecraft's loader also turns %d and %f placeholders
            // into %s.
            out.put(key, readString(json, pos));
            pos[0] = skip(json, pos[0]);
            char c = json.charAt(pos[0]++);
            if (c == '}') {
                return;
            }
            if (c != ',') {
                throw new IllegalArgumentException("Expected , or } at " + (pos[0] - 1));
            }
        }
    }

    private static int skip(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    private static void expect(String s, int[] pos, char c) {
        pos[0] = skip(s, pos[0]);
        if (s.charAt(pos[0]) != c) {
            throw new IllegalArgumentException("Expected " + c + " at " + pos[0]);
        }
        pos[0]++;
    }

    private static String readString(String s, int[] pos) {
        expect(s, pos, '"');
        StringBuilder sb = new StringBuilder();
        int i = pos[0];
        while (true) {
            char c = s.charAt(i++);
            if (c == '"') {
                break;
            }
            if (c == '\\') {
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> sb.append('\n');
                    case 't' -> sb.append('\t');
                    case 'r' -> sb.append('\r');
                    case 'b' -> sb.append('\b');
                    case 'f' -> sb.append('\f');
                    case 'u' -> {
                        sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                    }
                    default -> sb.append(e);
                }
            } else {
                sb.append(c);
            }
        }
        pos[0] = i;
        return sb.toString();
    }
}
