// Stand-in for Minecraft's SitWhenOrderedToGoal: a tame animal ordered to sit stays put in its sitting pose.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.TamableAnimal;

import java.util.EnumSet;

public class SitWhenOrderedToGoal extends Goal {
    private final TamableAnimal mob;

    public SitWhenOrderedToGoal(TamableAnimal mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override
    public boolean m_8045_() {
        return mob.m_21827_();
    }

    @Override
    public boolean m_8036_() {
        if (!mob.m_21824_() || mob.m_20072_() || !mob.m_20096_()) return false;
        // Minecraft also refuses to sit while an owner within 12 blocks has a last attacker.
        return mob.m_21827_();
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_26573_();
        mob.m_21837_(true);
    }

    @Override
    public void m_8041_() {
        mob.m_21837_(false);
    }
}
