// Stand-in for Minecraft's NoRenderParticle: a particle that only moves and ages; used for particle types with no registered provider.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

public class NoRenderParticle extends Particle {
    public NoRenderParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTick) {
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107434_;
    }
}
