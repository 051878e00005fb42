// Stand-in for Forge's ForgeRegistry: an IForgeRegistry over the same storage as the vanilla built-in registry.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Registry<V> registry;

    public ForgeRegistry(Registry<V> registry) {
        this.registry = registry;
    }

    /** The vanilla registry this wraps. */
    public Registry<V> vanilla() {
        return registry;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return (ResourceKey<Registry<V>>) registry.m_123023_();
    }

    @Override
    public ResourceLocation getRegistryName() {
        return registry.m_123023_().m_135782_();
    }

    @Override
    public void register(String key, V value) {
        // A key without a namespace gets minecraft here, as new ResourceLocation gives; Forge
        // instead prefixes the id of the mod now loading.
        register(new ResourceLocation(key), value);
    }

    @Override
    public void register(ResourceLocation key, V value) {
        Registry.m_122965_(registry, key, value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return registry.m_7804_(key);
    }

    @Override
    public boolean containsValue(V value) {
        return registry.m_7981_(value) != null;
    }

    @Override
    public boolean isEmpty() {
        return registry.m_13562_() == 0;
    }

    @Override
    public @Nullable V getValue(ResourceLocation key) {
        return registry.m_7745_(key);
    }

    @Override
    public @Nullable ResourceLocation getKey(V value) {
        return registry.m_7981_(value);
    }

    @Override
    public Optional<ResourceKey<V>> getResourceKey(V value) {
        return registry.m_7854_(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return registry.m_6566_();
    }

    @Override
    public Collection<V> getValues() {
        Collection<V> values = new ArrayList<>();
        for (V v : registry) values.add(v);
        return values;
    }

    @Override
    public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        return registry.m_6579_();
    }

    @Override
    public Iterator<V> iterator() {
        return registry.iterator();
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + getRegistryName() + "]";
    }
}
