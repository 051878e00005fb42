// Stand-in for the game's resource packs: a ResourceManager over a classpath root such as "data" or "assets".
package net.minecraft.server.packs.resources;

import net.minecraft.resources.ResourceLocation;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class ClasspathResourceManager implements ResourceManager {
    private final String root;
    private final ClassLoader loader;

    public ClasspathResourceManager(String root) {
        this(root, ClasspathResourceManager.class.getClassLoader());
    }

    public ClasspathResourceManager(String root, ClassLoader loader) {
        this.root = root;
        this.loader = loader;
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation id) {
        String name = root + "/" + id.m_135827_() + "/" + id.m_135815_();
        URL url = loader.getResource(name);
        // The first classpath match wins, whereas the game takes a file from the highest-priority
        // pack that has it.
        return url == null ? Optional.empty() : Optional.of(new Resource(url::openStream));
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = loader.getResources(root);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    scanDirectory(Path.of(url.toURI()), folder, filter, found);
                } else if ("jar".equals(url.getProtocol())) {
                    scanJar(((JarURLConnection) url.openConnection()).getJarFile(), folder, filter, found);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private void scanDirectory(Path base, String folder, Predicate<ResourceLocation> filter, Map<ResourceLocation, Resource> found) throws IOException {
        if (!Files.isDirectory(base)) return;
        try (Stream<Path> namespaces = Files.list(base)) {
            for (Path namespace : namespaces.toList()) {
                Path dir = namespace.resolve(folder);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : files.filter(Files::isRegularFile).toList()) {
                        String path = namespace.relativize(file).toString().replace('\\', '/');
                        add(namespace.getFileName().toString(), path, filter, found);
                    }
                }
            }
        }
    }

    private void scanJar(JarFile jar, String folder, Predicate<ResourceLocation> filter, Map<ResourceLocation, Resource> found) {
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            String name = entry.getName();
            if (entry.isDirectory() || !name.startsWith(root + "/")) continue;
            String rest = name.substring(root.length() + 1);
            int slash = rest.indexOf('/');
            if (slash < 0) continue;
            String path = rest.substring(slash + 1);
            if (path.startsWith(folder + "/")) add(rest.substring(0, slash), path, filter, found);
        }
    }

    private void add(String namespace, String path, Predicate<ResourceLocation> filter, Map<ResourceLocation, Resource> found) {
        ResourceLocation id = new ResourceLocation(namespace, path);
        if (filter.test(id)) m_213713_(id).ifPresent(resource -> found.putIfAbsent(id, resource));
    }
}
