// Stand-in for Minecraft's AttributeSupplier: the default attribute set (with base values) an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    public AttributeSupplier(Map<Attribute, AttributeInstance> instances) {
        this.instances = Collections.unmodifiableMap(new LinkedHashMap<>(instances));
    }

    private AttributeInstance getAttributeInstance(Attribute attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance;
    }

    /** getValue */
    public double m_22245_(Attribute attribute) { return getAttributeInstance(attribute).m_22135_(); }

    /** createInstance: a fresh instance carrying the default base value, or null if the attribute is absent */
    @Nullable
    public AttributeInstance m_22250_(Consumer<AttributeInstance> onDirty, Attribute attribute) {
        AttributeInstance template = instances.get(attribute);
        if (template == null) return null;
        AttributeInstance instance = new AttributeInstance(attribute, onDirty);
        instance.m_22102_(template);
        return instance;
    }

    /** Host view: the attributes of this set. */
    public Map<Attribute, AttributeInstance> instances() { return instances; }

    /** builder */
    public static Builder m_22244_() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();
        private boolean instanceFrozen;

        public Builder() {}

        public Builder(AttributeSupplier from) {
            builder.putAll(from.instances);
        }

        private AttributeInstance create(Attribute attribute) {
            if (instanceFrozen) throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + attribute);
            AttributeInstance instance = new AttributeInstance(attribute, i -> {
                if (instanceFrozen) throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + attribute);
            });
            builder.put(attribute, instance);
            return instance;
        }

        /** add with the attribute's default value */
        public Builder m_22266_(Attribute attribute) {
            create(attribute);
            return this;
        }

        /** add with a base value */
        public Builder m_22268_(Attribute attribute, double value) {
            create(attribute).m_22100_(value);
            return this;
        }

        /** Forge: combine with another builder's entries */
        public void combine(Builder other) {
            builder.putAll(other.builder);
        }

        /** build */
        public AttributeSupplier m_22265_() {
            instanceFrozen = true;
            return new AttributeSupplier(builder);
        }
    }
}
