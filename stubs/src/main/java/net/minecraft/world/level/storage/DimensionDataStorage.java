// Stand-in for Minecraft's DimensionDataStorage: SavedData per name, loaded from and saved to CompoundTags.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    /** What save() last wrote (or what a test put there): name -> {"data": ...}. */
    private final Map<String, CompoundTag> stored = new LinkedHashMap<>();

    /** computeIfAbsent: the live instance, else one loaded from the stored tag, else a fresh one. */
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        T existing = m_164858_(loader, name);
        if (existing != null) return existing;
        T created = factory.get();
        m_164855_(name, created);
        return created;
    }

    /** get: the live instance, else one loaded from the stored tag, else null. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> loader, String name) {
        SavedData live = cache.get(name);
        if (live != null) return (T) live;
        CompoundTag tag = stored.get(name);
        if (tag == null) return null;
        T loaded = loader.apply(tag.m_128469_("data"));
        cache.put(name, loaded);
        return loaded;
    }

    /** set */
    public void m_164855_(String name, SavedData data) {
        cache.put(name, data);
    }

    /** save: writes every dirty instance to its tag and clears its dirty flag. */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            CompoundTag tag = new CompoundTag();
            tag.m_128365_("data", data.m_7176_(new CompoundTag()));
            stored.put(name, tag);
            data.m_77760_(false);
        });
    }

    /** Host hook: the saved tag of a name (null when never saved). */
    public CompoundTag savedTag(String name) { return stored.get(name); }

    /** Host hook: puts a saved tag (as a world on disk would hold) and drops the live instance so the next get loads it. */
    public void putSavedTag(String name, CompoundTag tag) {
        stored.put(name, tag);
        cache.remove(name);
    }

    /** Host hook: forgets all live instances, as after a restart; the next get loads from the saved tags. */
    public void unloadAll() { cache.clear(); }
}
