// Stand-in for Minecraft's Language: the translation map (key -> pattern) read from assets/*/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Language {
    private static volatile Language instance;
    private final Map<String, String> entries;

    public Language(Map<String, String> entries) { this.entries = entries; }

    /** getInstance: lazily loads every assets/<namespace>/lang/en_us.json on the classpath */
    public static Language m_128107_() {
        if (instance == null) {
            synchronized (Language.class) {
                if (instance == null) instance = new Language(loadClasspath("en_us"));
            }
        }
        return instance;
    }

    /** getOrDefault(key): the pattern, or the key itself when missing */
    public String m_6834_(String key) { return entries.getOrDefault(key, key); }

    public static Map<String, String> loadClasspath(String code) {
        Map<String, String> map = new HashMap<>();
        String suffix = "/lang/" + code + ".json";
        ClassLoader cl = Language.class.getClassLoader();
        try {
            Enumeration<URL> roots = cl.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    File[] namespaces = new File(root.toURI()).listFiles(File::isDirectory);
                    if (namespaces == null) continue;
                    for (File ns : namespaces) {
                        File f = new File(ns, suffix.substring(1));
                        if (f.isFile()) try (InputStream in = f.toURI().toURL().openStream()) { read(in, map); }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        JarEntry entry = e.nextElement();
                        String n = entry.getName();
                        if (n.startsWith("assets/") && n.endsWith(suffix) && n.indexOf('/', 7) == n.length() - suffix.length())
                            try (InputStream in = jar.getInputStream(entry)) { read(in, map); }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read language files", e);
        }
        return map;
    }

    private static void read(InputStream in, Map<String, String> map) {
        JsonObject obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        // Each value is stored exactly as written in the file. Minecraft's loader rewrites %d and
        // %f style placeholders to %s, and this stub does not.
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
    }
}
