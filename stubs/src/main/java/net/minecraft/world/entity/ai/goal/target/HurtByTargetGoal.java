// Stand-in for Minecraft's HurtByTargetGoal: targets whoever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

import java.util.EnumSet;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = f_26135_.m_21188_();
        // Minecraft re-triggers on each new hit by tracking a hurt timestamp; this stub instead
        // just skips an attacker that is already the target.
        if (attacker == null || attacker == f_26135_.m_5448_()) return false;
        for (Class<?> ignored : toIgnoreDamage) if (ignored.isInstance(attacker)) return false;
        return m_26150_(attacker);
    }

    @Override
    public void m_8056_() {
        f_26137_ = f_26135_.m_21188_();
        f_26135_.m_6710_(f_26137_);
    }
}
