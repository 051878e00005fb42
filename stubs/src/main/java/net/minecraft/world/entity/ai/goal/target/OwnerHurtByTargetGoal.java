// Stand-in for Minecraft's OwnerHurtByTargetGoal: a tame animal targets whoever last hurt its owner.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import org.jetbrains.annotations.Nullable;

import java.util.EnumSet;

public class OwnerHurtByTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;
    @Nullable private LivingEntity ownerLastHurtBy;

    public OwnerHurtByTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal, false);
        this.tameAnimal = tameAnimal;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (!tameAnimal.m_21824_() || tameAnimal.m_21827_()) return false;
        LivingEntity owner = tameAnimal.m_269323_();
        if (owner == null) return false;
        ownerLastHurtBy = owner.m_21188_();
        // Minecraft also requires a fresh hurt timestamp and the animal's wantsToAttack; this stub
        // checks neither.
        return ownerLastHurtBy != null && ownerLastHurtBy != tameAnimal.m_5448_() && m_26150_(ownerLastHurtBy);
    }

    @Override
    public void m_8056_() {
        f_26137_ = ownerLastHurtBy;
        f_26135_.m_6710_(ownerLastHurtBy);
    }
}
