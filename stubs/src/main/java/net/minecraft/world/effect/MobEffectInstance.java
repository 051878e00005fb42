// Stand-in for Minecraft's MobEffectInstance: an effect with duration, amplifier and display flags that counts down each tick.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect) {
        this(effect, 0, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    /** getEffect */
    public MobEffect m_19544_() { return effect; }

    /** getDuration */
    public int m_19557_() { return duration; }

    /** getAmplifier */
    public int m_19564_() { return amplifier; }

    /** isAmbient */
    public boolean m_19571_() { return ambient; }

    /** isVisible */
    public boolean m_19572_() { return visible; }

    /** showIcon */
    public boolean m_19575_() { return showIcon; }

    /** update: merges another instance of the same effect (higher amplifier wins, else the longer duration); true if changed */
    public boolean m_19558_(MobEffectInstance other) {
        if (other.effect != effect) return false;
        boolean changed = false;
        // Minecraft also keeps the weaker, longer instance hidden so it can resume later; this
        // stub simply overwrites amplifier and duration.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && other.duration > duration) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient && (!other.ambient || changed)) {
            ambient = other.ambient;
            changed = true;
        }
        if (other.visible != visible) {
            visible = other.visible;
            changed = true;
        }
        if (other.showIcon != showIcon) {
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    /** tick: applies the effect's tick action when due, counts down; false once expired */
    public boolean m_19552_(LivingEntity entity, Runnable onExpire) {
        // Here a duration of zero or below ends the effect, and onExpire is never called;
        // Minecraft keeps a duration of -1 running forever and calls onExpire when a hidden weaker
        // instance takes over.
        if (duration > 0) {
            if (effect.m_6584_(duration, amplifier)) effect.m_6742_(entity, amplifier);
            duration--;
        }
        return duration > 0;
    }

    /** save */
    public CompoundTag m_19555_(CompoundTag tag) {
        ResourceLocation id = BuiltInRegistries.MOB_EFFECT.m_7981_(effect);
        tag.m_128359_("forge:id", id == null ? "" : id.toString());
        tag.m_128344_("Amplifier", (byte) amplifier);
        tag.m_128405_("Duration", duration);
        tag.m_128379_("Ambient", ambient);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", showIcon);
        return tag;
    }

    /** load; null when the effect id is unknown */
    @Nullable
    public static MobEffectInstance m_19560_(CompoundTag tag) {
        MobEffect effect = BuiltInRegistries.MOB_EFFECT.m_7745_(ResourceLocation.m_135820_(tag.m_128461_("forge:id")));
        if (effect == null) return null;
        // A missing ShowParticles or ShowIcon reads as false here; Minecraft defaults
        // ShowParticles to true and ShowIcon to the particle flag.
        return new MobEffectInstance(effect, tag.m_128451_("Duration"), tag.m_128445_("Amplifier"),
                tag.m_128471_("Ambient"), tag.m_128471_("ShowParticles"), tag.m_128471_("ShowIcon"));
    }

    @Override
    public int compareTo(MobEffectInstance o) {
        return Integer.compare(o.duration, duration);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MobEffectInstance m && m.effect == effect && m.duration == duration && m.amplifier == amplifier
                && m.ambient == ambient && m.visible == visible && m.showIcon == showIcon;
    }

    @Override
    public int hashCode() {
        return Objects.hash(effect, duration, amplifier, ambient, visible, showIcon);
    }

    @Override
    public String toString() {
        return effect.m_19481_() + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
