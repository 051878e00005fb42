// Stand-in for Minecraft's ParticleTypes: the vanilla particle types the mod uses, registered under their vanilla ids.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    private ParticleTypes() {}

    private static <T extends ParticleType<?>> T register(String id, T type) {
        BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation(id), type);
        return type;
    }

    /**
     * Every type here is built with overrideLimiter false, while Minecraft sets it true for some
     * types, explosion and sonic_boom among them.
     */
    private static SimpleParticleType simple(String id) {
        return register(id, new SimpleParticleType(false));
    }

    /**
     * Minecraft's parameterised types carry a deserializer and codec for their options, but these
     * anonymous types carry neither.
     */
    private static <T extends ParticleOptions> ParticleType<T> typed(String id) {
        return register(id, new ParticleType<T>(false) {});
    }

    public static final SimpleParticleType f_123746_ = simple("soul");
    public static final SimpleParticleType f_123748_ = simple("happy_villager");
    public static final SimpleParticleType f_123750_ = simple("heart");
    public static final ParticleType<ItemParticleOption> f_123752_ = typed("item");
    public static final SimpleParticleType f_123759_ = simple("poof");
    public static final SimpleParticleType f_123760_ = simple("portal");
    public static final SimpleParticleType f_123762_ = simple("smoke");
    public static final SimpleParticleType f_123766_ = simple("sweep_attack");
    public static final SimpleParticleType f_123772_ = simple("bubble_pop");
    public static final SimpleParticleType f_123783_ = simple("ash");
    public static final SimpleParticleType f_123789_ = simple("enchant");
    public static final SimpleParticleType f_123796_ = simple("witch");
    public static final ParticleType<DustParticleOptions> DUST = typed("dust");
    public static final SimpleParticleType f_123813_ = simple("explosion");
    public static final SimpleParticleType f_235898_ = simple("sculk_soul");
    public static final SimpleParticleType f_235902_ = simple("sonic_boom");
}
