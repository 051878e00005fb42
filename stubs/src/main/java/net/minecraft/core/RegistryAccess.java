// Stand-in for Minecraft's RegistryAccess: looks registries up by their registry key.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public interface RegistryAccess {
    /** registry */
    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key);

    /** registryOrThrow */
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** Host hook: the given (data-driven) registries first, then the built-in ones. */
    static RegistryAccess of(Registry<?>... extra) {
        Map<ResourceKey<?>, Registry<?>> map = new LinkedHashMap<>();
        for (Registry<?> r : extra) map.put(r.m_123023_(), r);
        return new RegistryAccess() {
            @SuppressWarnings("unchecked")
            @Override public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
                Registry<?> r = map.get(key);
                if (r == null) r = BuiltInRegistries.REGISTRY.m_6246_((ResourceKey) key);
                return Optional.ofNullable((Registry<E>) r);
            }
        };
    }
}
