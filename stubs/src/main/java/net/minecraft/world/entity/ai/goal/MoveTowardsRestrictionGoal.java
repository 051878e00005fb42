// Stand-in for Minecraft's MoveTowardsRestrictionGoal: walks back inside the mob's home restriction.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

import java.util.EnumSet;

public class MoveTowardsRestrictionGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;

    public MoveTowardsRestrictionGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return mob.m_21536_() && !mob.m_21533_();
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        BlockPos home = mob.m_21534_();
        // Minecraft walks to a random spot up to 16 blocks toward the home centre, but this stub
        // paths straight to the centre.
        mob.m_21573_().m_26519_(home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() + 0.5, speedModifier);
    }
}
