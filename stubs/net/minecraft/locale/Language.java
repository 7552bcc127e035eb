// Stand-in for Minecraft (not served): the English lines of translation keys, read from assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Language {
    private static final Map<String, String> LINES = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();

    /** The line for a key such as "lorrerio.x.y" (from the lorrerio namespace), or the key itself. */
    public static synchronized String getOrDefault(String key) {
        String namespace = key.substring(0, Math.max(0, key.indexOf('.')));
        if (LOADED.add(namespace)) load("assets/" + namespace + "/lang/en_us.json");
        return LINES.getOrDefault(key, key);
    }

    private static void load(String path) {
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return;
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> LINES.put(e.getKey(), e.getValue().getAsString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
