// Stand-in for Minecraft's BreedGoal: an animal in love walks to a mate in love and breeds after a while together.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

import java.util.Comparator;
import java.util.EnumSet;

public class BreedGoal extends Goal {
    protected final Animal f_25113_;
    private final Class<? extends Animal> partnerClass;
    protected final Level f_25114_;
    @Nullable protected Animal f_25115_;
    private int loveTime;
    private final double speedModifier;

    public BreedGoal(Animal animal, double speedModifier) {
        this(animal, speedModifier, animal.getClass());
    }

    public BreedGoal(Animal animal, double speedModifier, Class<? extends Animal> partnerClass) {
        this.f_25113_ = animal;
        this.f_25114_ = animal.m_9236_();
        this.partnerClass = partnerClass;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!f_25113_.m_27593_()) return false;
        f_25115_ = getFreePartner();
        return f_25115_ != null;
    }

    @Override
    public boolean m_8045_() {
        return f_25115_ != null && f_25115_.m_6084_() && f_25115_.m_27593_() && loveTime < 60;
    }

    @Override
    public void m_8041_() {
        f_25115_ = null;
        loveTime = 0;
    }

    @Override
    public void m_8037_() {
        if (f_25115_ == null) return;
        f_25113_.m_21563_().m_24960_(f_25115_, 10.0F, 40.0F);
        f_25113_.m_21573_().m_5624_(f_25115_, speedModifier);
        loveTime++;
        // Minecraft compares against the 60 after passing it through adjustedTickDelay, while this
        // stub uses the raw count.
        if (loveTime >= 60 && f_25113_.m_20280_(f_25115_) < 9.0) m_8026_();
    }

    @Nullable
    private Animal getFreePartner() {
        return f_25114_.m_6443_(partnerClass, f_25113_.m_20191_().m_82400_(8.0),
                        a -> a != f_25113_ && f_25113_.m_7848_(a))
                .stream().min(Comparator.comparingDouble(f_25113_::m_20280_)).orElse(null);
    }

    /** breed */
    protected void m_8026_() {
        if (f_25115_ != null && f_25114_ instanceof ServerLevel serverLevel) f_25113_.m_27563_(serverLevel, f_25115_);
    }
}
