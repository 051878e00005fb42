// Stand-in for Minecraft's AgeableMob: age counter (negative = baby), breeding offspring hook.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class AgeableMob extends PathfinderMob {
    protected int f_146733_;
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    @Nullable
    public abstract AgeableMob m_142606_(ServerLevel level, AgeableMob partner);

    public int m_146764_() { return age; }
    /**
     * Only stores it; Minecraft also syncs the baby flag and calls a hook when the age crosses
     * zero.
     */
    public void m_146762_(int age) { this.age = age; }

    @Override
    public boolean m_6162_() { return age < 0; }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_6084_() && !m_9236_().f_46443_) {
            if (age < 0) age++;
            else if (age > 0) age--;
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", age);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.age = tag.m_128451_("Age");
    }
}
