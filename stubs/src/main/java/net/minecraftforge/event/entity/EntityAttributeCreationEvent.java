// Stand-in for Forge's EntityAttributeCreationEvent: mod-bus event collecting default attributes per entity type.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class EntityAttributeCreationEvent extends Event implements IModBusEvent {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> map;

    public EntityAttributeCreationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> map) {
        this.map = map;
    }

    public EntityAttributeCreationEvent() {
        this(new LinkedHashMap<>());
    }

    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
        // Checks duplicates only against this event's map; Forge also throws for entity types that
        // already have vanilla default attributes.
        if (this.map.containsKey(entity)) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + entity);
        this.map.put(entity, map);
    }

    /** Host hook: what the listeners put. */
    public Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributes() {
        return Collections.unmodifiableMap(map);
    }
}
