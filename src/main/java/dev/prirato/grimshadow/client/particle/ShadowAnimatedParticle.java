/*
 * Creates particles whose frame comes from a shared sprite set and is refreshed every tick. The
 * two providers differ only in the lifetime, size and upward drift they pass to the private
 * constructor.
 */
package dev.prirato.grimshadow.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A translucent particle that steps through its sprite set once over its lifetime. The cleave is a
 * short, large flash that stays in place; the aura is small and drifts slowly upward.
 */
public final class ShadowAnimatedParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    private ShadowAnimatedParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz,
                                   SpriteSet sprites, int lifetime, float size, float rise) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.f_107225_ = lifetime;
        this.f_107663_ = size;
        this.f_107215_ = dx;
        // rise is added to whatever vertical speed the spawner passes. An aura spawned with dy 0
        // therefore climbs at 0.01 per tick, while a cleave keeps dy as given.
        this.f_107216_ = dy + rise;
        this.f_107217_ = dz;
        this.f_107219_ = false;
        // A frame is chosen here so the particle has a sprite before its first tick.
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // The frame is refreshed only after the base tick has advanced the particle, and only
        // while m_107276_() holds. With the cleave's 8 tick life, four ticks move it from cleave_0
        // to cleave_1 in the client test.
        if (this.m_107276_()) {
            this.m_108339_(this.sprites);
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static final class CleaveProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public CleaveProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            return new ShadowAnimatedParticle(level, x, y, z, dx, dy, dz, this.sprites, 8, 0.5F, 0.0F);
        }
    }

    public static final class AuraProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public AuraProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            return new ShadowAnimatedParticle(level, x, y, z, dx, dy, dz, this.sprites, 20, 0.12F, 0.01F);
        }
    }
}
