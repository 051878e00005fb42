// Stand-in for Minecraft's FlyingMoveControl: flies a mob straight toward the wanted position in three dimensions.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void m_8126_() {
        if (f_24981_ != Operation.MOVE_TO) {
            if (!hoversInPlace) f_24974_.m_20242_(false);
            return;
        }
        f_24981_ = Operation.WAIT;
        f_24974_.m_20242_(true);
        double dx = f_24975_ - f_24974_.m_20185_();
        double dy = f_24976_ - f_24974_.m_20186_();
        double dz = f_24977_ - f_24974_.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (distance < 1.0E-4) {
            f_24974_.m_20334_(0.0, 0.0, 0.0);
            return;
        }
        boolean flying = !f_24974_.m_20096_() && f_24974_.m_21051_(Attributes.f_22280_) != null;
        double speed = f_24978_ * f_24974_.m_21133_(flying ? Attributes.f_22280_ : Attributes.f_22279_);
        double step = Math.min(speed, distance);
        // This stub writes the motion directly, whereas Minecraft sets the mob's speed and
        // vertical input instead.
        f_24974_.m_20334_(dx / distance * step, dy / distance * step, dz / distance * step);
        float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        float current = f_24974_.m_146908_();
        float delta = ((yaw - current) % 360.0F + 540.0F) % 360.0F - 180.0F;
        // Minecraft limits this yaw turn to 90 degrees and uses maxTurn to limit the pitch turn,
        // but this stub limits the yaw by maxTurn and never changes the pitch.
        f_24974_.m_146922_(current + Math.max(-maxTurn, Math.min(maxTurn, delta)));
    }
}
