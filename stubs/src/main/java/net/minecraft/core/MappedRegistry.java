// Stand-in for Minecraft's MappedRegistry: insertion-ordered id/key/value maps behind Registry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<T, Integer> idOf = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Registers value under key; a value re-registered under the same id replaces the previous one. */
    public synchronized Holder.Reference<T> register(ResourceKey<T> valueKey, T value) {
        // Minecraft throws on a duplicate key and on any registration once the registry is frozen.
        // This stub has no freeze, and a repeated key rebinds the same Reference and keeps the old
        // numeric id. A value registered under a second key is not rejected either; it takes a new
        // id, and byValue and idOf then point at the newer entry.
        Holder.Reference<T> old = byLocation.get(valueKey.m_135782_());
        if (old != null) {
            T prev = old.m_203334_();
            int id = idOf.remove(prev);
            byValue.remove(prev);
            byId.set(id, value);
            idOf.put(value, id);
            old.bindValue(value);
            byValue.put(value, old);
            return old;
        }
        Holder.Reference<T> ref = new Holder.Reference<>(valueKey, value);
        byLocation.put(valueKey.m_135782_(), ref);
        byValue.put(value, ref);
        idOf.put(value, byId.size());
        byId.add(value);
        return ref;
    }

    public Holder.Reference<T> register(ResourceLocation id, T value) {
        return register(ResourceKey.m_135785_(key, id), value);
    }

    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    @Override public @Nullable ResourceLocation m_7981_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.m_205785_().m_135782_();
    }

    @Override public Optional<ResourceKey<T>> m_7854_(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::m_205785_);
    }

    @Override public int m_7447_(@Nullable T value) {
        Integer id = value == null ? null : idOf.get(value);
        return id == null ? -1 : id;
    }

    @Override public @Nullable T m_7942_(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : null;
    }

    @Override public @Nullable T m_7745_(@Nullable ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : byLocation.get(id);
        return ref == null ? null : ref.m_203334_();
    }

    @Override public @Nullable T m_6246_(@Nullable ResourceKey<T> k) {
        return k == null ? null : m_7745_(k.m_135782_());
    }

    @Override public boolean m_7804_(ResourceLocation id) { return byLocation.containsKey(id); }

    @Override public Set<ResourceLocation> m_6566_() { return new LinkedHashSet<>(byLocation.keySet()); }

    @Override public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
        Set<Map.Entry<ResourceKey<T>, T>> out = new LinkedHashSet<>();
        for (Holder.Reference<T> ref : byLocation.values())
            out.add(new AbstractMap.SimpleImmutableEntry<>(ref.m_205785_(), ref.m_203334_()));
        return out;
    }

    @Override public int m_13562_() { return byId.size(); }

    @Override public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) {
        return Optional.ofNullable(byLocation.get(k.m_135782_()));
    }

    @Override public Holder<T> m_263177_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.m_205709_(value);
    }


    @Override public Iterator<T> iterator() { return new ArrayList<>(byId).iterator(); }

    @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
