// Stand-in for Minecraft's ItemProperties: item -> (property id -> function) registry for model overrides.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import org.jetbrains.annotations.Nullable;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static ItemPropertyFunction register(Item item, ResourceLocation id, ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(id, function);
        return function;
    }

    /** getProperty */
    @Nullable
    public static ItemPropertyFunction m_117829_(Item item, ResourceLocation id) {
        // Unlike Minecraft, no generic properties shared by all items, such as damage, are checked
        // first.
        Map<ResourceLocation, ItemPropertyFunction> map = PROPERTIES.get(item);
        return map == null ? null : map.get(id);
    }
}
