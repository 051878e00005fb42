// Stand-in for Minecraft's ServerAdvancementManager: advancements by id, loaded from data/<ns>/advancements/*.json.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /** getAdvancement */
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }

    /** getAllAdvancements */
    public Collection<Advancement> m_136028_() {
        return advancements.values();
    }

    /** Host hook: adds (or replaces) one advancement. */
    public void add(Advancement advancement) {
        advancements.put(advancement.m_138327_(), advancement);
    }

    /** Host hook: replaces the set with every advancements/*.json the manager finds (criteria names, requirements, parent). */
    public void reload(ResourceManager resources) {
        Map<ResourceLocation, JsonObject> json = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Resource> entry : resources.m_214159_("advancements", id -> id.m_135815_().endsWith(".json")).entrySet()) {
            String path = entry.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(entry.getKey().m_135827_(), path.substring("advancements/".length(), path.length() - ".json".length()));
            try (Reader reader = entry.getValue().m_215508_()) {
                json.put(id, JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException e) {
                // One unreadable file aborts the whole reload, whereas Minecraft logs the parse
                // failure and skips that file.
                throw new UncheckedIOException(e);
            }
        }
        advancements.clear();
        json.keySet().forEach(id -> build(id, json));
    }

    private Advancement build(ResourceLocation id, Map<ResourceLocation, JsonObject> json) {
        Advancement existing = advancements.get(id);
        if (existing != null || !json.containsKey(id)) return existing;
        JsonObject object = json.get(id);
        // A parent id with no JSON gives a null parent, so the child loads as a root; Minecraft
        // drops an advancement whose parent is missing.
        Advancement parent = object.has("parent") ? build(new ResourceLocation(object.get("parent").getAsString()), json) : null;
        // Only criterion names are kept; triggers, conditions, display and rewards are not read,
        // unlike Minecraft.
        List<String> criteria = new ArrayList<>(object.has("criteria") ? object.getAsJsonObject("criteria").keySet() : List.of());
        String[][] requirements = null;
        if (object.has("requirements")) {
            JsonArray groups = object.getAsJsonArray("requirements");
            requirements = new String[groups.size()][];
            for (int i = 0; i < groups.size(); i++) {
                JsonArray group = groups.get(i).getAsJsonArray();
                requirements[i] = new String[group.size()];
                int j = 0;
                for (JsonElement name : group) requirements[i][j++] = name.getAsString();
            }
        }
        Advancement advancement = new Advancement(id, parent, criteria, requirements);
        advancements.put(id, advancement);
        return advancement;
    }
}
