// Stand-in for Minecraft's SingleQuadParticle: a camera-facing quad of quadSize, written as 4 vertices at the interpolated position.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public abstract class SingleQuadParticle extends Particle {
    /** quadSize */
    protected float f_107663_ = 0.1F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    /** getQuadSize */
    public float m_5902_(float partialTick) {
        return f_107663_;
    }

    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTick) {
        Vec3 cam = camera.m_90583_();
        float px = (float) (f_107209_ + (f_107212_ - f_107209_) * partialTick - cam.f_82479_);
        float py = (float) (f_107210_ + (f_107213_ - f_107210_) * partialTick - cam.f_82480_);
        float pz = (float) (f_107211_ + (f_107214_ - f_107211_) * partialTick - cam.f_82481_);
        float size = m_5902_(partialTick);
        float[][] corners = {{-1, -1, m_5952_(), m_5950_()}, {-1, 1, m_5952_(), m_5951_()},
                {1, 1, m_5970_(), m_5951_()}, {1, -1, m_5970_(), m_5950_()}};
        for (float[] c : corners) {
            Vector3f v = camera.m_253121_().transform(new Vector3f(c[0], c[1], 0.0F)).mul(size).add(px, py, pz);
            consumer.m_5483_(v.x(), v.y(), v.z()).m_7421_(c[2], c[3])
                    .m_85950_(f_107227_, f_107228_, f_107229_, f_107230_).m_85969_(15728880);
            consumer.m_5752_();
        }
    }

    /** getU0 */
    protected abstract float m_5970_();
    /** getU1 */
    protected abstract float m_5952_();
    /** getV0 */
    protected abstract float m_5951_();
    /** getV1 */
    protected abstract float m_5950_();
}
