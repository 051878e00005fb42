// Stand-in for Minecraft's TagKey: a registry-scoped tag id; membership is a host table filled by the tag loader.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TagKey<T> {
    private static final Map<String, TagKey<?>> INTERNED = new ConcurrentHashMap<>();
    /** Host tag table: tag -> member values (identity of the registered objects). */
    private static final Map<TagKey<?>, Set<Object>> MEMBERS = new ConcurrentHashMap<>();
    /** Host tag table filled by TagLoader: tag -> member ids (nested tags already flattened). */
    private static final Map<TagKey<?>, Set<ResourceLocation>> IDS = new ConcurrentHashMap<>();

    public final ResourceKey<? extends Registry<T>> f_203867_;
    public final ResourceLocation f_203868_;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.f_203867_ = registry;
        this.f_203868_ = location;
    }

    /** create */
    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) INTERNED.computeIfAbsent(registry.m_135782_() + "#" + location, k -> new TagKey<>(registry, location));
    }

    public ResourceKey<? extends Registry<T>> registry() { return f_203867_; }

    public ResourceLocation location() { return f_203868_; }

    /** Host hook: replaces the members of this tag. */
    public void bind(Collection<? extends T> values) {
        Set<Object> set = Collections.newSetFromMap(new ConcurrentHashMap<>());
        set.addAll(values);
        MEMBERS.put(this, set);
    }

    /** Host hook: adds one member to this tag. */
    public void add(T value) {
        MEMBERS.computeIfAbsent(this, k -> Collections.newSetFromMap(new ConcurrentHashMap<>())).add(value);
    }

    /** Host hook: replaces the member ids of this tag (the tag loader). */
    public void bindIds(Collection<ResourceLocation> ids) { IDS.put(this, Set.copyOf(ids)); }

    /** Whether the id is a loaded member of this tag (keyed holders of data registries). */
    public boolean containsId(ResourceLocation id) { return IDS.getOrDefault(this, Set.of()).contains(id); }

    /** Whether the value is a member of this tag in the host table, bound or loaded by its id in the built-in registry. */
    public boolean contains(Object value) {
        Set<Object> set = MEMBERS.get(this);
        if (value == null) return false;
        if (set != null && set.contains(value)) return true;
        Registry<Object> registry = builtIn();
        ResourceLocation id = registry == null ? null : registry.m_7981_(value);
        return id != null && containsId(id);
    }

    /** The members of this tag in the host table and the loaded ids found in the built-in registry. */
    @SuppressWarnings("unchecked")
    public Set<T> values() {
        Set<Object> all = new LinkedHashSet<>(MEMBERS.getOrDefault(this, Set.of()));
        Registry<Object> registry = builtIn();
        if (registry != null) for (ResourceLocation id : IDS.getOrDefault(this, Set.of())) if (registry.m_7804_(id)) all.add(registry.m_7745_(id));
        return (Set<T>) Collections.unmodifiableSet(all);
    }

    @SuppressWarnings("unchecked")
    private Registry<Object> builtIn() { return (Registry<Object>) BuiltInRegistries.REGISTRY.m_7745_(f_203867_.m_135782_()); }

    /** Host hook: forgets every tag membership (before a reload). */
    public static void clearAll() { MEMBERS.clear(); IDS.clear(); }

    @Override public String toString() { return "TagKey[" + f_203867_.m_135782_() + " / " + f_203868_ + "]"; }
}
