// Stand-in for Minecraft's ParticleOptions: a particle type plus its parameters.
package net.minecraft.core.particles;

import net.minecraft.network.FriendlyByteBuf;

public interface ParticleOptions {
    /** getType */
    ParticleType<?> m_6012_();

    /** writeToNetwork */
    void m_7711_(FriendlyByteBuf buf);
}
