// Stand-in for Minecraft's Registry: maps ids and keys to values and back, with ids and iteration.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public interface Registry<T> extends Iterable<T> {
    /** key */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** getKey(value) */
    @Nullable ResourceLocation m_7981_(T value);

    /** getResourceKey(value) */
    Optional<ResourceKey<T>> m_7854_(T value);

    /** getId(value) */
    int m_7447_(@Nullable T value);

    /** byId */
    @Nullable T m_7942_(int id);

    /** get(ResourceLocation) */
    @Nullable T m_7745_(@Nullable ResourceLocation id);

    /** get(ResourceKey) */
    @Nullable T m_6246_(@Nullable ResourceKey<T> key);

    /** containsKey */
    boolean m_7804_(ResourceLocation id);

    /** keySet */
    Set<ResourceLocation> m_6566_();

    /** entrySet */
    Set<Map.Entry<ResourceKey<T>, T>> m_6579_();

    /** size */
    int m_13562_();

    /** getHolder(key) */
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    /** wrapAsHolder */
    Holder<T> m_263177_(T value);

    /** getOptional */
    default Optional<T> m_6612_(@Nullable ResourceLocation id) {
        return Optional.ofNullable(m_7745_(id));
    }

    /** getHolderOrThrow */
    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }

    /** register(registry, id, value) */
    @SuppressWarnings("unchecked")
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(ResourceKey.m_135785_((ResourceKey<? extends Registry<V>>) registry.m_123023_(), id), value);
        return value;
    }

    /** register(registry, "id", value) */
    static <V, T extends V> T m_122961_(Registry<V> registry, String id, T value) {
        return m_122965_(registry, new ResourceLocation(id), value);
    }
}
