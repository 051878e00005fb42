// Stand-in for Minecraft's ZombieAttackGoal: melee attack that raises the zombie's arms while about to strike.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.monster.Zombie;

public class ZombieAttackGoal extends MeleeAttackGoal {
    private final Zombie zombie;
    private int raiseArmTicks;

    public ZombieAttackGoal(Zombie zombie, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        super(zombie, speedModifier, followingTargetEvenIfNotSeen);
        this.zombie = zombie;
    }

    @Override
    public void m_8056_() {
        super.m_8056_();
        raiseArmTicks = 0;
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        zombie.m_21561_(false);
    }

    @Override
    public void m_8037_() {
        super.m_8037_();
        raiseArmTicks++;
        zombie.m_21561_(raiseArmTicks >= 5 && m_25565_() < m_183277_() / 2);
    }
}
