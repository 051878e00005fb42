// Stand-in for Minecraft's DefaultAttributes: the attribute set of each living entity type (filled by the attribute creation event).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new LinkedHashMap<>();

    private DefaultAttributes() {}

    /** getSupplier */
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalStateException("No attribute supplier registered for entity type " + type);
        return supplier;
    }

    /** hasSupplier */
    public static boolean m_22301_(EntityType<?> type) {
        return SUPPLIERS.containsKey(type);
    }

    /** Host hook: registers (or replaces) the attribute set of a type, as EntityAttributeCreationEvent.put does. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}
