/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.locale;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * English text for translation keys: each mod named in a META-INF/neoforge.mods.toml on the class
 * path brings assets/&lt;modId&gt;/lang/en_us.json. A vanilla item or block name the stand-in has
 * no file for is made from its id ("gold_ingot" reads "Gold Ingot"); any other unknown key stands
 * for itself, as in the game.
 */
public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        try {
            for (URL mods : Collections.list(Language.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Config toml;
                try (Reader reader = new InputStreamReader(mods.openStream(), StandardCharsets.UTF_8)) {
                    toml = new TomlParser().parse(reader);
                }
                for (Config mod : toml.<List<Config>>get("mods")) {
                    URL lang = Language.class.getClassLoader().getResource("assets/" + mod.get("modId") + "/lang/en_us.json");
                    if (lang == null) continue;
                    try (Reader reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                        entries.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Unable to read the language files", e);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) {
        String value = entries.get(key);
        if (value != null || !key.matches("(item|block)\\.minecraft\\..*")) return value == null ? key : value;
        StringBuilder name = new StringBuilder();
        for (String word : key.substring(key.lastIndexOf('.') + 1).split("_")) {
            name.append(name.length() > 0 ? " " : "").append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return name.toString();
    }

    /** Fills each %s (or %1$s) with an argument; a component argument gives its own text. */
    public String format(String key, Object[] args) {
        Object[] texts = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            texts[i] = args[i] instanceof net.minecraft.network.chat.Component component ? component.getString() : String.valueOf(args[i]);
        }
        try {
            return String.format(Locale.ROOT, getOrDefault(key), texts);
        } catch (IllegalFormatException e) {
            return key;
        }
    }
}
