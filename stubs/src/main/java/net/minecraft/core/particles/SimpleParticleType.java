// Stand-in for Minecraft's SimpleParticleType: a particle type without parameters (it is its own options).
package net.minecraft.core.particles;

import net.minecraft.network.FriendlyByteBuf;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override public SimpleParticleType m_6012_() { return this; }

    @Override public void m_7711_(FriendlyByteBuf buf) {}
}
