// Stand-in for Forge's ModLoadingContext: per-mod registration of configs and extension points.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private String activeNamespace = "minecraft";
    private final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new LinkedHashMap<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Host hook: the launcher sets the mod being constructed. */
    public void setActiveNamespace(String modId) {
        this.activeNamespace = modId;
    }

    public String getActiveNamespace() {
        return activeNamespace;
    }

    /** Registers the spec; its values start at their defaults. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        ModConfig config = new ModConfig(type, spec, activeNamespace);
        // The spec is loaded at registration, so its values read as defaults at once, unlike
        // Forge, which loads the config file later and throws if a value is read before that.
        spec.load();
        configs.add(config);
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        ModConfig config = new ModConfig(type, spec, activeNamespace, fileName);
        spec.load();
        configs.add(config);
    }

    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<? extends T> extension) {
        extensionPoints.put(point, extension);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> getExtensionPoint(Class<T> point) {
        Supplier<?> s = extensionPoints.get(point);
        return s == null ? Optional.empty() : Optional.ofNullable((T) s.get());
    }
}
