// Stand-in for Minecraft's TagKey: a registry-scoped tag id; membership is a host table filled by the tag loader.
package net.minecraft.tags;

import net.minecraft.core.Registry;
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

    /** isFor */
    public boolean m_207645_(ResourceKey<? extends Registry<?>> registry) { return f_203867_ == registry; }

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

    /** Whether the value is a member of this tag in the host table. */
    public boolean contains(Object value) {
        Set<Object> set = MEMBERS.get(this);
        return value != null && set != null && set.contains(value);
    }

    /** The members of this tag in the host table (empty when unbound). */
    @SuppressWarnings("unchecked")
    public Set<T> values() {
        Set<Object> set = MEMBERS.get(this);
        return set == null ? Set.of() : (Set<T>) Collections.unmodifiableSet(new LinkedHashSet<>(set));
    }

    /** Host hook: forgets every tag membership (before a reload). */
    public static void clearAll() { MEMBERS.clear(); }

    @Override public String toString() { return "TagKey[" + f_203867_.m_135782_() + " / " + f_203868_ + "]"; }
}
