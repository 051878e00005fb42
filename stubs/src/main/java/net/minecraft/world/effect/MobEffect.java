// Stand-in for Minecraft's MobEffect: category, colour, attribute modifiers scaled by amplifier, per-tick action.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** getCategory */
    public MobEffectCategory m_19483_() {
        return category;
    }

    /** getColor */
    public int m_19484_() {
        return color;
    }

    /** isInstantenous */
    public boolean m_8093_() {
        return false;
    }

    /** getDescriptionId: effect.namespace.path from the registry id */
    public String m_19481_() {
        ResourceLocation id = BuiltInRegistries.MOB_EFFECT.m_7981_(this);
        // Minecraft names an unregistered effect "effect.unregistered_sadface" and turns slashes
        // in the path into dots; this stub gives "effect.unregistered" and keeps the path as it
        // is.
        return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
    }

    /** addAttributeModifier */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), this::m_19481_, amount, operation));
        return this;
    }

    /** getAttributeModifierValue: amount times (amplifier + 1) */
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        return modifier.m_22218_() * (amplifier + 1);
    }

    /** addAttributeModifiers */
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = map.m_22146_(e.getKey());
            if (instance == null) continue;
            AttributeModifier template = e.getValue();
            instance.m_22120_(template.m_22209_());
            instance.m_22125_(new AttributeModifier(template.m_22209_(), m_19481_() + " " + amplifier,
                    m_7048_(amplifier, template), template.m_22217_()));
        }
    }

    /** removeAttributeModifiers */
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = map.m_22146_(e.getKey());
            if (instance != null) instance.m_22120_(e.getValue().m_22209_());
        }
    }

    /** isDurationEffectTick: whether applyEffectTick runs at this remaining duration */
    public boolean m_6584_(int duration, int amplifier) {
        // Minecraft's base class schedules regeneration, poison, wither and hunger itself; this
        // stub's base returns false, so an effect ticks only through an override.
        return false;
    }

    /** applyEffectTick */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    @Override
    public String toString() {
        return m_19481_();
    }
}
