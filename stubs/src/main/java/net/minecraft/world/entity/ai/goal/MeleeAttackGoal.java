// Stand-in for Minecraft's MeleeAttackGoal: chases the target and hits it when in reach, with a cooldown.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

import java.util.EnumSet;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob f_25540_;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextPathRecalculation;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.f_25540_ = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = f_25540_.m_5448_();
        // Minecraft also checks this at most once every 20 ticks, and it requires either a path to
        // the target or the target being within reach.
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_25540_.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        // When followingTargetEvenIfNotSeen is set, Minecraft still stops the goal if the target
        // leaves the mob's restriction or is a spectator or creative player, but this stub keeps
        // going.
        return followingTargetEvenIfNotSeen || !f_25540_.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        LivingEntity target = f_25540_.m_5448_();
        if (target != null) f_25540_.m_21573_().m_5624_(target, speedModifier);
        f_25540_.m_21561_(true);
        ticksUntilNextPathRecalculation = 0;
        ticksUntilNextAttack = 0;
    }

    @Override
    public void m_8041_() {
        f_25540_.m_21561_(false);
        f_25540_.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = f_25540_.m_5448_();
        if (target == null) return;
        f_25540_.m_21563_().m_24960_(target, 30.0F, 30.0F);
        if (--ticksUntilNextPathRecalculation <= 0) {
            ticksUntilNextPathRecalculation = 4 + f_25540_.m_217043_().m_188503_(7);
            f_25540_.m_21573_().m_5624_(target, speedModifier);
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        m_6739_(target, f_25540_.m_20280_(target));
    }

    /** checkAndPerformAttack */
    protected void m_6739_(LivingEntity target, double distanceSqr) {
        if (distanceSqr <= m_6639_(target) && ticksUntilNextAttack <= 0) {
            ticksUntilNextAttack = m_183277_();
            f_25540_.m_6674_(InteractionHand.MAIN_HAND);
            f_25540_.m_7327_(target);
        }
    }

    /** getAttackReachSqr */
    protected double m_6639_(LivingEntity target) {
        return f_25540_.m_20205_() * 2.0F * f_25540_.m_20205_() * 2.0F + target.m_20205_();
    }

    /** getAttackInterval */
    protected int m_183277_() {
        return 20;
    }

    /** getTicksUntilNextAttack */
    protected int m_25565_() {
        return ticksUntilNextAttack;
    }
}
