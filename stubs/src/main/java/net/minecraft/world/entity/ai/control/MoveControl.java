// Stand-in for Minecraft's MoveControl: walks a mob toward a wanted position by setting its horizontal motion each tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24975_;
    protected double f_24976_;
    protected double f_24977_;
    protected double f_24978_;
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }

    /** setWantedPosition */
    public void m_6849_(double x, double y, double z, double speed) {
        f_24975_ = x;
        f_24976_ = y;
        f_24977_ = z;
        f_24978_ = speed;
        f_24981_ = Operation.MOVE_TO;
    }

    /** tick: one step toward the wanted position, at speed modifier times the movement speed attribute */
    public void m_8126_() {
        // Only MOVE_TO is handled here. Minecraft's tick also acts on STRAFE and JUMPING, and it
        // moves the mob by setting its speed and forward input instead of writing its motion
        // directly as this stub does.
        if (f_24981_ != Operation.MOVE_TO) return;
        f_24981_ = Operation.WAIT;
        double dx = f_24975_ - f_24974_.m_20185_();
        double dy = f_24976_ - f_24974_.m_20186_();
        double dz = f_24977_ - f_24974_.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal < 1.0E-4) return;
        double speed = f_24978_ * f_24974_.m_21133_(Attributes.f_22279_);
        double step = Math.min(speed, horizontal);
        Vec3 motion = f_24974_.m_20184_();
        double vy = motion.f_82480_;
        // Minecraft makes the mob jump through its jump control and switches the operation to
        // JUMPING, whereas this stub writes the vertical motion itself.
        if (dy > f_24974_.m_274421_() && f_24974_.m_20096_() && horizontal < Math.max(1.0F, f_24974_.m_20205_()) + 0.5) vy = 0.42;
        f_24974_.m_20334_(dx / horizontal * step, vy, dz / horizontal * step);
        // This stub sets the yaw outright, while Minecraft limits the turn to 90 degrees per tick.
        f_24974_.m_146922_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
    }

    public enum Operation {
        WAIT,
        MOVE_TO,
        STRAFE,
        JUMPING
    }
}
