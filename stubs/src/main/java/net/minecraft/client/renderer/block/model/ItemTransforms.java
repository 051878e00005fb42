// Stand-in for Minecraft's ItemTransforms: an ItemTransform per display context (identity when unset).
package net.minecraft.client.renderer.block.model;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.item.ItemDisplayContext;

public class ItemTransforms {
    /** NO_TRANSFORMS */
    public static final ItemTransforms f_111786_ = new ItemTransforms(Map.of());

    private final Map<ItemDisplayContext, ItemTransform> transforms;

    public ItemTransforms(Map<ItemDisplayContext, ItemTransform> transforms) {
        this.transforms = transforms.isEmpty() ? Map.of() : new EnumMap<>(transforms);
    }

    /** getTransform */
    public ItemTransform m_269404_(ItemDisplayContext context) {
        return transforms.getOrDefault(context, ItemTransform.f_111754_);
    }
}
