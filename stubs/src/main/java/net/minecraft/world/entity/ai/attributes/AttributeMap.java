// Stand-in for Minecraft's AttributeMap: the live attribute instances of one entity, created on demand from its supplier.
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.Multimap;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Set<AttributeInstance> dirtyAttributes = new LinkedHashSet<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    private void onAttributeModified(AttributeInstance instance) {
        dirtyAttributes.add(instance);
    }

    /** getInstance: null when the entity has no such attribute */
    @Nullable
    public AttributeInstance m_22146_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, a -> supplier.m_22250_(this::onAttributeModified, a));
    }

    /** getValue */
    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.m_22135_() : supplier.m_22245_(attribute);
    }

    /** Host view: the instances created so far. */
    public Collection<AttributeInstance> instances() {
        return attributes.values();
    }
}
