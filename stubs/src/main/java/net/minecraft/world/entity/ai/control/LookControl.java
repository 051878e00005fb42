// Stand-in for Minecraft's LookControl: turns a mob's head toward a wanted point, limited per tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_;
    protected float f_24938_;
    protected float f_24939_;
    protected int f_186068_;
    protected double f_24940_;
    protected double f_24941_;
    protected double f_24942_;

    public LookControl(Mob mob) {
        this.f_24937_ = mob;
    }

    /** setLookAt(entity, yMax, xMax): looks at the entity's eyes */
    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        // Minecraft aims at the eye height only for living entities and at the middle of the
        // bounding box for other entities, while this stub always aims at the eye height.
        m_24950_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
    }

    /** setLookAt(x, y, z, yMax, xMax) */
    public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        f_24940_ = x;
        f_24941_ = y;
        f_24942_ = z;
        f_24938_ = yMaxRotSpeed;
        f_24939_ = xMaxRotAngle;
        f_186068_ = 2;
    }

    /** tick: rotates head yaw and pitch toward the wanted point */
    public void m_8128_() {
        // Once the countdown reaches zero, Minecraft turns the head back toward the body's yaw,
        // but this stub leaves the head where it is.
        if (f_186068_ <= 0) return;
        f_186068_--;
        double dx = f_24940_ - f_24937_.m_20185_();
        double dy = f_24941_ - f_24937_.m_20188_();
        double dz = f_24942_ - f_24937_.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (Math.abs(dy) > 1.0E-5 || Math.abs(horizontal) > 1.0E-5) {
            float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
            float pitch = (float) -(Math.atan2(dy, horizontal) * 180.0 / Math.PI);
            f_24937_.f_20885_ = rotateTowards(f_24937_.f_20885_, yaw, f_24938_);
            f_24937_.m_146926_(rotateTowards(f_24937_.m_146909_(), pitch, f_24939_));
        }
    }

    protected static float rotateTowards(float from, float to, float maxDelta) {
        float delta = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-maxDelta, Math.min(maxDelta, delta));
    }
}
