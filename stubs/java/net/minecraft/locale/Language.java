// Stand-in for Minecraft 1.20.1: en_us translations read from every namespace's lang file on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.resources.IoSupplier;

public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    /**
     * Loaded lazily from en_us of every namespace here; in Minecraft the client injects a language
     * for the chosen locale and this method just returns it.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            VanillaPackResources resources = new VanillaPackResources();
            for (String namespace : resources.m_5698_(PackType.CLIENT_RESOURCES)) {
                IoSupplier<InputStream> lang = resources.m_214146_(PackType.CLIENT_RESOURCES,
                        new ResourceLocation(namespace, "lang/en_us.json"));
                if (lang == null) continue;
                try (InputStream in = lang.get()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    json.entrySet().forEach(e -> instance.table.put(e.getKey(), e.getValue().getAsString()));
                } catch (Exception e) {
                    throw new IllegalStateException("Unreadable lang file of " + namespace, e);
                }
            }
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }
}
