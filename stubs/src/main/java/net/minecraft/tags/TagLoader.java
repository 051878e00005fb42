// Stand-in for Minecraft's TagLoader: reads data/<ns>/tags/<registry folder>/<path>.json into TagKey's host table,
// flattening nested '#ns:id' references.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TagLoader {
    private TagLoader() {}

    /** Replaces every loaded tag with the tag files found; returns how many tags were loaded. */
    public static int load(ResourceManager resources) {
        List<ResourceKey<Registry<Object>>> registries = new ArrayList<>();
        for (ResourceLocation id : BuiltInRegistries.REGISTRY.m_6566_()) registries.add(ResourceKey.m_135788_(id));
        for (ResourceKey<?> key : List.of(Registries.BIOME, Registries.STRUCTURE, Registries.DAMAGE_TYPE)) registries.add(ResourceKey.m_135788_(key.m_135782_()));
        TagKey.clearAll();
        int count = 0;
        for (ResourceKey<Registry<Object>> registry : registries) {
            String path = registry.m_135782_().m_135815_();
            // Unlike the game, fluid and game_event tags are read from singular folders here, not
            // tags/fluids and tags/game_events.
            String folder = "tags/" + (Set.of("item", "block", "entity_type").contains(path) ? path + "s" : path);
            Map<ResourceLocation, List<String>> raw = new HashMap<>();
            for (Map.Entry<ResourceLocation, Resource> entry : resources.m_214159_(folder, id -> id.m_135815_().endsWith(".json")).entrySet()) {
                String file = entry.getKey().m_135815_();
                List<String> values = new ArrayList<>();
                try (Reader reader = entry.getValue().m_215508_()) {
                    for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        // An entry's required flag is ignored and no id is checked against a
                        // registry here; the game drops absent optional entries and fails tags
                        // with absent required ones.
                        values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                raw.put(new ResourceLocation(entry.getKey().m_135827_(), file.substring(folder.length() + 1, file.length() - ".json".length())), values);
            }
            for (ResourceLocation tag : raw.keySet()) {
                Set<ResourceLocation> ids = new LinkedHashSet<>();
                flatten(tag, raw, ids, new LinkedHashSet<>());
                TagKey.m_203882_(registry, tag).bindIds(ids);
                count++;
            }
        }
        return count;
    }

    private static void flatten(ResourceLocation tag, Map<ResourceLocation, List<String>> raw, Set<ResourceLocation> ids, Set<ResourceLocation> seen) {
        if (!seen.add(tag)) throw new IllegalStateException("Tag " + tag + " refers to itself");
        for (String value : raw.getOrDefault(tag, List.of())) {
            if (value.startsWith("#")) flatten(new ResourceLocation(value.substring(1)), raw, ids, seen);
            else ids.add(new ResourceLocation(value));
        }
        seen.remove(tag);
    }
}
