// Stand-in for Minecraft's AttributeInstance: base value plus modifiers keyed by UUID, computing the final value.
package net.minecraft.world.entity.ai.attributes;

import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new LinkedHashSet<>();
    private final Consumer<AttributeInstance> onDirty;
    private double baseValue;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.m_22082_();
    }

    /** getBaseValue */
    public double m_22115_() { return baseValue; }

    /** setBaseValue */
    public void m_22100_(double value) {
        if (value == baseValue) return;
        baseValue = value;
        onDirty.accept(this);
    }

    /** getModifier */
    @Nullable
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    private void add(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null)
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        onDirty.accept(this);
    }

    /** addPermanentModifier */
    public void m_22118_(AttributeModifier modifier) {
        add(modifier);
        permanent.add(modifier.m_22209_());
    }

    /** addTransientModifier */
    public void m_22125_(AttributeModifier modifier) { add(modifier); }

    /** removeModifier(uuid) */
    public void m_22120_(UUID id) {
        permanent.remove(id);
        if (modifiers.remove(id) != null) onDirty.accept(this);
    }

    /** getModifiers(operation) */
    public Set<AttributeModifier> m_22104_(AttributeModifier.Operation operation) {
        Set<AttributeModifier> out = new LinkedHashSet<>();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == operation) out.add(m);
        return out;
    }

    /** getValue: (base + additions) * (1 + sum of base multipliers), then each total multiplier, sanitized */
    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : m_22104_(AttributeModifier.Operation.ADDITION)) base += m.m_22218_();
        double value = base;
        for (AttributeModifier m : m_22104_(AttributeModifier.Operation.MULTIPLY_BASE)) value += base * m.m_22218_();
        for (AttributeModifier m : m_22104_(AttributeModifier.Operation.MULTIPLY_TOTAL)) value *= 1.0 + m.m_22218_();
        return attribute.m_6740_(value);
    }

    /** replaceFrom: copies base value and permanent modifiers */
    public void m_22102_(AttributeInstance other) {
        baseValue = other.baseValue;
        modifiers.clear();
        permanent.clear();
        // This stub copies only the permanent modifiers, whereas Minecraft's replaceFrom copies
        // every modifier along with the permanent set.
        for (UUID id : other.permanent) {
            AttributeModifier m = other.modifiers.get(id);
            if (m != null) m_22118_(m);
        }
        onDirty.accept(this);
    }
}
