// Stand-in for Minecraft's ResourceLocation: a namespace:path id with value equality.
package net.minecraft.resources;

import org.jetbrains.annotations.Nullable;

public class ResourceLocation implements Comparable<ResourceLocation> {
    public static final String DEFAULT_NAMESPACE = "minecraft";
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        // Minecraft throws ResourceLocationException here, not IllegalArgumentException, and its
        // tryParse catches that type.
        if (!isValidNamespace(namespace) || !isValidPath(path))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public ResourceLocation(String id) {
        this(split(id)[0], split(id)[1]);
    }

    private static String[] split(String id) {
        int i = id.indexOf(':');
        if (i < 0) return new String[]{DEFAULT_NAMESPACE, id};
        return new String[]{i == 0 ? DEFAULT_NAMESPACE : id.substring(0, i), id.substring(i + 1)};
    }

    private static boolean isValidNamespace(String s) {
        for (char c : s.toCharArray())
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        return true;
    }

    private static boolean isValidPath(String s) {
        for (char c : s.toCharArray())
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        return true;
    }

    /** tryParse */
    @Nullable
    public static ResourceLocation m_135820_(String id) {
        try {
            return new ResourceLocation(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** getPath */
    public String m_135815_() { return path; }

    /** getNamespace */
    public String m_135827_() { return namespace; }

    @Override public String toString() { return namespace + ":" + path; }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
