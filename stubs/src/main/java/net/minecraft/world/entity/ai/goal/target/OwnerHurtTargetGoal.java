// Stand-in for Minecraft's OwnerHurtTargetGoal: a tame animal targets whatever its owner last hurt.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import org.jetbrains.annotations.Nullable;

import java.util.EnumSet;

public class OwnerHurtTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;
    @Nullable private LivingEntity ownerLastHurt;

    public OwnerHurtTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal, false);
        this.tameAnimal = tameAnimal;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (!tameAnimal.m_21824_() || tameAnimal.m_21827_()) return false;
        LivingEntity owner = tameAnimal.m_269323_();
        if (owner == null) return false;
        ownerLastHurt = owner.m_21214_();
        // Minecraft also requires a fresh owner-hit timestamp and the animal's wantsToAttack; this
        // stub checks neither.
        return ownerLastHurt != null && ownerLastHurt != tameAnimal.m_5448_() && ownerLastHurt != owner && m_26150_(ownerLastHurt);
    }

    @Override
    public void m_8056_() {
        f_26137_ = ownerLastHurt;
        f_26135_.m_6710_(ownerLastHurt);
    }
}
