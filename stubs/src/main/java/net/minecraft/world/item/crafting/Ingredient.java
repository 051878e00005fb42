// Stand-in for Minecraft's Ingredient: a recipe input matching listed items or an item tag (JSON and network forms).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of(), List.of());

    private final List<Item> items;
    private final List<TagKey<Item>> tags;

    protected Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = List.copyOf(items);
        this.tags = List.copyOf(tags);
    }

    /** of(items...) */
    public static Ingredient m_43929_(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike item : items) list.add(item.m_5456_());
        // Minecraft drops empty stacks such as air before building, so of(air) is the empty
        // ingredient there. Here air is kept as an item that no stack matches.
        return list.isEmpty() ? f_43901_ : new Ingredient(list, List.of());
    }

    /** getItems: the listed items, then each tag's members from the host tag table */
    public ItemStack[] m_43908_() {
        Set<Item> all = new LinkedHashSet<>(items);
        for (TagKey<Item> tag : tags) all.addAll(tag.values());
        return all.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        if (stack.m_41619_()) return false;
        for (Item item : items) if (stack.m_150930_(item)) return true;
        for (TagKey<Item> tag : tags) if (stack.m_204117_(tag)) return true;
        return false;
    }

    /** isEmpty: no item and no tag */
    public boolean m_43947_() {
        return items.isEmpty() && tags.isEmpty();
    }

    /** toNetwork: the resolved items as ids */
    public final void m_43923_(FriendlyByteBuf buffer) {
        ItemStack[] stacks = m_43908_();
        // Only item ids travel here, as a count and then strings. Minecraft writes whole item
        // stacks, so count and NBT are lost here, and ids unknown when reading are dropped.
        buffer.m_130130_(stacks.length);
        for (ItemStack stack : stacks) buffer.m_130072_(String.valueOf(BuiltInRegistries.ITEM.m_7981_(stack.m_41720_())), 32767);
    }

    /** fromNetwork */
    public static Ingredient m_43940_(FriendlyByteBuf buffer) {
        int size = buffer.m_130242_();
        List<Item> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Item item = BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(buffer.m_130136_(32767)));
            if (item != null) list.add(item);
        }
        return list.isEmpty() ? f_43901_ : new Ingredient(list, List.of());
    }

    /** fromJson: {"item": id}, {"tag": id} or an array of those */
    public static Ingredient m_43917_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        List<Item> list = new ArrayList<>();
        List<TagKey<Item>> tagList = new ArrayList<>();
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            if (array.isEmpty()) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
            for (JsonElement element : array) readValue(element, list, tagList);
        } else {
            readValue(json, list, tagList);
        }
        return new Ingredient(list, tagList);
    }

    private static void readValue(JsonElement element, List<Item> list, List<TagKey<Item>> tagList) {
        if (!element.isJsonObject()) throw new JsonSyntaxException("Expected item to be object or array of objects");
        JsonObject object = element.getAsJsonObject();
        if (object.has("item") && object.has("tag")) throw new JsonSyntaxException("An ingredient entry is either a tag or an item, not both");
        if (object.has("item")) {
            // Air is accepted here, while Minecraft rejects it as an invalid item.
            ResourceLocation id = new ResourceLocation(object.get("item").getAsString());
            Item item = BuiltInRegistries.ITEM.m_7745_(id);
            if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
            list.add(item);
        } else if (object.has("tag")) {
            tagList.add(TagKey.m_203882_(Registries.ITEM, new ResourceLocation(object.get("tag").getAsString())));
        } else {
            throw new JsonSyntaxException("An ingredient entry needs either a tag or an item");
        }
    }

    @Override public String toString() {
        return "Ingredient" + Arrays.toString(items.toArray()) + tags;
    }
}
