// Stand-in for Minecraft's Particle: position, velocity, age/lifetime, gravity and friction; tick moves it and removes it at end of life.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/**
 * Unlike Minecraft's Particle, the lifetime is 4 plus a random int below 36, so 4 to 39 ticks, and
 * the speed constructor keeps the given velocity with no random spread. The move method only adds
 * the step to the position, with no block collision. Because of that, hasPhysics and onGround are
 * never read or set, and tick never applies a ground slowdown.
 */
public abstract class Particle {
    /** level */
    protected final ClientLevel f_107208_;
    /** xo, yo, zo */
    protected double f_107209_, f_107210_, f_107211_;
    /** x, y, z */
    protected double f_107212_, f_107213_, f_107214_;
    /** xd, yd, zd */
    protected double f_107215_, f_107216_, f_107217_;
    /** onGround */
    protected boolean f_107218_;
    /** hasPhysics */
    protected boolean f_107219_ = true;
    /** removed */
    protected boolean f_107220_;
    /** random */
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    /** age */
    protected int f_107224_;
    /** lifetime */
    protected int f_107225_;
    /** gravity */
    protected float f_107226_;
    /** rCol, gCol, bCol, alpha */
    protected float f_107227_ = 1.0F, f_107228_ = 1.0F, f_107229_ = 1.0F, f_107230_ = 1.0F;
    /** friction */
    protected float f_172258_ = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
        this.f_107225_ = 4 + f_107223_.m_188503_(36);
    }

    public Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        m_172260_(xd, yd, zd);
    }

    /** tick */
    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    /** move */
    public void m_6257_(double dx, double dy, double dz) {
        m_107264_(f_107212_ + dx, f_107213_ + dy, f_107214_ + dz);
    }

    /** render */
    public abstract void m_5744_(VertexConsumer consumer, Camera camera, float partialTick);

    /** getRenderType */
    public abstract ParticleRenderType m_7556_();

    /** remove */
    public void m_107274_() {
        f_107220_ = true;
    }

    /** isAlive */
    public boolean m_107276_() {
        return !f_107220_;
    }

    /** setLifetime */
    public Particle m_107257_(int lifetime) {
        this.f_107225_ = lifetime;
        return this;
    }

    /** setParticleSpeed */
    public void m_172260_(double xd, double yd, double zd) {
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
    }

    /** setPos */
    public void m_107264_(double x, double y, double z) {
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
    }

    public double x() { return f_107212_; }
    public double y() { return f_107213_; }
    public double z() { return f_107214_; }
    public int age() { return f_107224_; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ", Pos (" + f_107212_ + "," + f_107213_ + "," + f_107214_ + "), Age " + f_107224_;
    }
}
