// Stand-in for Minecraft's NearestAttackableTargetGoal: targets the nearest valid entity of a class within follow range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import org.jetbrains.annotations.Nullable;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> f_26048_;
    protected final int f_26049_;
    @Nullable private final Predicate<LivingEntity> selector;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, Predicate<LivingEntity> selector) {
        this(mob, targetType, 10, mustSee, false, selector);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, boolean mustReach) {
        // mustReach is dropped on the way to the base class, so this stub never checks
        // reachability, unlike Minecraft, which rejects targets the mob cannot path to.
        this(mob, targetType, 10, mustSee, mustReach, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
                                       @Nullable Predicate<LivingEntity> selector) {
        super(mob, mustSee);
        this.f_26048_ = targetType;
        this.f_26049_ = randomInterval;
        this.selector = selector;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (f_26049_ > 0 && f_26135_.m_217043_().m_188503_(f_26049_) != 0) return false;
        m_26073_();
        return f_26137_ != null;
    }

    /** findTarget */
    protected void m_26073_() {
        double range = m_7623_();
        f_26137_ = f_26135_.m_9236_()
                .m_6443_(f_26048_, f_26135_.m_20191_().m_82377_(range, 4.0, range),
                        e -> (selector == null || selector.test(e)) && f_26135_.m_20280_(e) <= range * range && m_26150_(e))
                .stream().min(Comparator.comparingDouble(f_26135_::m_20280_)).orElse(null);
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(f_26137_);
    }
}
