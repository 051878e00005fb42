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

    /** getDirtyAttributes */
    public Set<AttributeInstance> m_22145_() { return dirtyAttributes; }

    /** getInstance: null when the entity has no such attribute */
    @Nullable
    public AttributeInstance m_22146_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, a -> supplier.m_22250_(this::onAttributeModified, a));
    }

    /** hasAttribute */
    public boolean m_22171_(Attribute attribute) {
        return attributes.get(attribute) != null || supplier.m_22258_(attribute);
    }

    /** getValue */
    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.m_22135_() : supplier.m_22245_(attribute);
    }

    /** getBaseValue */
    public double m_22185_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.m_22115_() : supplier.m_22251_(attribute);
    }

    /** removeAttributeModifiers */
    public void m_22161_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.asMap().forEach((attribute, mods) -> {
            AttributeInstance instance = attributes.get(attribute);
            if (instance != null) mods.forEach(instance::m_22130_);
        });
    }

    /** addTransientAttributeModifiers (replacing any with the same id) */
    public void m_22178_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = m_22146_(attribute);
            if (instance != null) {
                instance.m_22120_(modifier.m_22209_());
                instance.m_22125_(modifier);
            }
        });
    }

    /** Host view: the instances created so far. */
    public Collection<AttributeInstance> instances() {
        return attributes.values();
    }
}
