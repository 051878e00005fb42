// Stand-in for Minecraft's MobEffects: the vanilla effects, registered under their vanilla ids in the built-in registry.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class MobEffects {
    private MobEffects() {}

    public static final MobEffect f_19596_ = register("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 0x7CAFC6)
            .m_19472_(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19597_ = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81)
            .m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19598_ = register("haste", new MobEffect(MobEffectCategory.BENEFICIAL, 0xD9C043)
            .m_19472_(Attributes.f_22283_, "AF8B6E3F-3328-4C0A-AA36-5BA2BB9DBEF3", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19599_ = register("mining_fatigue", new MobEffect(MobEffectCategory.HARMFUL, 0x4A4217)
            .m_19472_(Attributes.f_22283_, "55FCED67-E92A-486E-9800-B47F202C4386", -0.1, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19600_ = register("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 0x932423)
            .m_19472_(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, AttributeModifier.Operation.ADDITION));
    /**
     * Minecraft swaps the two instant effects for undead entities, healing them with instant
     * damage and harming them with instant health; this stub treats every entity alike.
     */
    public static final MobEffect f_19601_ = register("instant_health", new InstantenousMobEffect(MobEffectCategory.BENEFICIAL, 0xF82423) {
        @Override public void m_6742_(LivingEntity entity, int amplifier) { entity.m_5634_(Math.max(4 << amplifier, 0)); }
    });
    public static final MobEffect f_19602_ = register("instant_damage", new InstantenousMobEffect(MobEffectCategory.HARMFUL, 0x430A09) {
        @Override public void m_6742_(LivingEntity entity, int amplifier) { entity.m_6469_(entity.m_269291_().magic(), 6 << amplifier); }
    });
    public static final MobEffect f_19603_ = register("jump_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 0x22FF4C));
    public static final MobEffect f_19604_ = register("nausea", new MobEffect(MobEffectCategory.HARMFUL, 0x551D4A));
    public static final MobEffect f_19605_ = register("regeneration", new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB) {
        @Override public boolean m_6584_(int duration, int amplifier) { int k = 50 >> amplifier; return k <= 0 || duration % k == 0; }
        @Override public void m_6742_(LivingEntity entity, int amplifier) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        }
    });
    public static final MobEffect f_19606_ = register("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0x99453A));
    public static final MobEffect f_19607_ = register("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0xE49A3A));
    public static final MobEffect f_19608_ = register("water_breathing", new MobEffect(MobEffectCategory.BENEFICIAL, 0x2E5299));
    public static final MobEffect f_19609_ = register("invisibility", new MobEffect(MobEffectCategory.BENEFICIAL, 0x7F8392));
    public static final MobEffect f_19610_ = register("blindness", new MobEffect(MobEffectCategory.HARMFUL, 0x1F1F23));
    public static final MobEffect f_19611_ = register("night_vision", new MobEffect(MobEffectCategory.BENEFICIAL, 0x1F1FA1));
    /**
     * With no override here, hunger never ticks; in Minecraft it adds food exhaustion to players
     * on each tick, scaled by amplifier.
     */
    public static final MobEffect f_19612_ = register("hunger", new MobEffect(MobEffectCategory.HARMFUL, 0x587653));
    public static final MobEffect f_19613_ = register("weakness", new MobEffect(MobEffectCategory.HARMFUL, 0x484D48)
            .m_19472_(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, AttributeModifier.Operation.ADDITION));
    public static final MobEffect f_19614_ = register("poison", new MobEffect(MobEffectCategory.HARMFUL, 0x4E9331) {
        @Override public boolean m_6584_(int duration, int amplifier) { int k = 25 >> amplifier; return k <= 0 || duration % k == 0; }
        @Override public void m_6742_(LivingEntity entity, int amplifier) {
            if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().magic(), 1.0F);
        }
    });
    public static final MobEffect f_19615_ = register("wither", new MobEffect(MobEffectCategory.HARMFUL, 0x352A27) {
        @Override public boolean m_6584_(int duration, int amplifier) { int k = 40 >> amplifier; return k <= 0 || duration % k == 0; }
        @Override public void m_6742_(LivingEntity entity, int amplifier) { entity.m_6469_(entity.m_269291_().wither(), 1.0F); }
    });
    public static final MobEffect f_19616_ = register("health_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 0xF87D23)
            .m_19472_(Attributes.f_22276_, "5D6F0BA2-1186-46AC-B896-C61C5CEE99CC", 4.0, AttributeModifier.Operation.ADDITION));
    /**
     * Absorption here carries only its category and colour; Minecraft's version grants absorption
     * hearts scaled by amplifier and takes them back on removal.
     */
    public static final MobEffect f_19617_ = register("absorption", new MobEffect(MobEffectCategory.BENEFICIAL, 0x2552A5));
    /**
     * Saturation has no action in this stub; Minecraft's restores food and saturation to players
     * when applied.
     */
    public static final MobEffect f_19618_ = register("saturation", new InstantenousMobEffect(MobEffectCategory.BENEFICIAL, 0xF82423));
    public static final MobEffect f_19619_ = register("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061));
    public static final MobEffect f_19620_ = register("levitation", new MobEffect(MobEffectCategory.HARMFUL, 0xCEFFFF));
    public static final MobEffect f_19621_ = register("luck", new MobEffect(MobEffectCategory.BENEFICIAL, 0x339900)
            .m_19472_(Attributes.f_22286_, "03C3C89D-7037-4B42-869F-B146BCB64D2E", 1.0, AttributeModifier.Operation.ADDITION));
    public static final MobEffect f_19590_ = register("unluck", new MobEffect(MobEffectCategory.HARMFUL, 0xC0A44D)
            .m_19472_(Attributes.f_22286_, "CC5AF142-2BD2-4215-B636-2605AED11727", -1.0, AttributeModifier.Operation.ADDITION));
    public static final MobEffect f_19591_ = register("slow_falling", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFEFD1));
    public static final MobEffect f_19592_ = register("conduit_power", new MobEffect(MobEffectCategory.BENEFICIAL, 0x1DC2D1));
    public static final MobEffect f_19593_ = register("dolphins_grace", new MobEffect(MobEffectCategory.BENEFICIAL, 0x88A3BE));
    public static final MobEffect f_19594_ = register("bad_omen", new MobEffect(MobEffectCategory.NEUTRAL, 0x0B6138));
    public static final MobEffect f_19595_ = register("hero_of_the_village", new MobEffect(MobEffectCategory.BENEFICIAL, 0x44FF44));
    public static final MobEffect f_216964_ = register("darkness", new MobEffect(MobEffectCategory.HARMFUL, 0x292721));

    private static MobEffect register(String id, MobEffect effect) {
        BuiltInRegistries.MOB_EFFECT.register(new ResourceLocation("minecraft", id), effect);
        return effect;
    }
}
