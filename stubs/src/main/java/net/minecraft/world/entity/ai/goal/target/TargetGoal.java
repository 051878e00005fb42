// Stand-in for Minecraft's TargetGoal: base for goals that pick the mob's attack target; drops it when dead or out of follow range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean f_26136_;
    @Nullable protected LivingEntity f_26137_;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob;
        this.f_26136_ = mustSee;
    }

    /** getFollowDistance */
    protected double m_7623_() {
        return f_26135_.m_21051_(Attributes.f_22277_) == null ? 16.0 : f_26135_.m_21133_(Attributes.f_22277_);
    }

    /** Whether the mob may take this entity as its target. */
    protected boolean m_26150_(@Nullable LivingEntity target) {
        if (target == null || target == f_26135_ || !target.m_6084_() || !f_26135_.m_6779_(target)) return false;
        if (f_26135_.m_7307_(target)) return false;
        if (target instanceof Player player && (player.m_5833_() || player.m_7500_())) return false;
        return !f_26136_ || f_26135_.m_21574_().m_148306_(target);
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        if (target == null) target = f_26137_;
        // With mustSee set, Minecraft drops a target that stays unseen too long; this stub keeps
        // any live target in follow range, seen or not.
        if (target == null || !target.m_6084_() || f_26135_.m_7307_(target)) return false;
        if (target instanceof Player player && (player.m_5833_() || player.m_7500_())) return false;
        double range = m_7623_();
        if (f_26135_.m_20280_(target) > range * range) return false;
        f_26135_.m_6710_(target);
        return true;
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        f_26137_ = null;
    }
}
