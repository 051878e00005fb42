// Stand-in for Minecraft's RecipeManager: data/<ns>/recipes/*.json read through the serializer their "type" names;
// a type with no registered serializer (vanilla ones the stand-in lacks) is skipped, as the game skips a bad recipe.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    /** Host hook: replaces the recipes with every recipes/*.json the manager finds. */
    public void reload(ResourceManager resources) {
        recipes.clear();
        for (Map.Entry<ResourceLocation, Resource> entry : resources.m_214159_("recipes", id -> id.m_135815_().endsWith(".json")).entrySet()) {
            String path = entry.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(entry.getKey().m_135827_(), path.substring("recipes/".length(), path.length() - ".json".length()));
            try (Reader reader = entry.getValue().m_215508_()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.m_7745_(new ResourceLocation(json.get("type").getAsString()));
                if (serializer != null) recipes.put(id, serializer.m_6729_(id, json));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** byKey */
    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(recipes.get(id)); }

    /** getRecipes */
    public Collection<Recipe<?>> m_44051_() { return recipes.values(); }
}
