// Stand-in for Minecraft's DustParticleOptions: coloured dust with a scale.
package net.minecraft.core.particles;

import net.minecraft.network.FriendlyByteBuf;
import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        // Copies the colour, but Minecraft keeps the caller's vector itself.
        this.color = new Vector3f(color);
        this.scale = Math.max(0.01F, Math.min(4.0F, scale));
    }

    @Override public ParticleType<DustParticleOptions> m_6012_() { return ParticleTypes.DUST; }

    @Override public void m_7711_(FriendlyByteBuf buf) {
        buf.writeFloat(color.x());
        buf.writeFloat(color.y());
        buf.writeFloat(color.z());
        buf.writeFloat(scale);
    }
}
