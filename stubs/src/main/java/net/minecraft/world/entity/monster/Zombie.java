// Stand-in for Minecraft's Zombie: the melee undead mob with its vanilla goals and attributes.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.ZombieAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_34328_() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22277_, 35.0)
                .m_22268_(Attributes.f_22279_, 0.23)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22284_, 2.0)
                .m_22266_(Attributes.f_22287_);
    }

    /**
     * Only player-hunting goals are added; vanilla Zombie also targets villagers, iron golems and
     * turtles, moves through villages and breaks turtle eggs.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(2, new ZombieAttackGoal(this, 1.0, false));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** isSunSensitive */
    protected boolean m_5884_() {
        return true;
    }
}
