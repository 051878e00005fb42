// Stand-in for Minecraft's FollowOwnerGoal: a tame animal walks after its owner, teleporting when left far behind.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import org.jetbrains.annotations.Nullable;

import java.util.EnumSet;

public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    @Nullable private LivingEntity owner;
    private final double speedModifier;
    private final float startDistance;
    private final float stopDistance;
    private final boolean canFly;
    private int timeToRecalcPath;

    public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance, boolean canFly) {
        this.tamable = tamable;
        this.speedModifier = speedModifier;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        this.canFly = canFly;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity candidate = tamable.m_269323_();
        if (candidate == null || !candidate.m_6084_() || candidate.m_5833_() || tamable.m_21827_()) return false;
        if (tamable.m_20280_(candidate) < (double) (startDistance * startDistance)) return false;
        owner = candidate;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return owner != null && !tamable.m_21573_().m_26571_() && !tamable.m_21827_()
                && tamable.m_20280_(owner) > (double) (stopDistance * stopDistance);
    }

    @Override
    public void m_8056_() {
        timeToRecalcPath = 0;
    }

    @Override
    public void m_8041_() {
        owner = null;
        tamable.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (owner == null) return;
        tamable.m_21563_().m_24960_(owner, 10.0F, 30.0F);
        if (--timeToRecalcPath > 0) return;
        timeToRecalcPath = 10;
        if (tamable.m_20280_(owner) >= 144.0) {
            // This stub puts the pet on the owner's own position. Minecraft instead tries random
            // spots close to the owner and teleports only to one it can stand on.
            tamable.m_7678_(owner.m_20185_(), canFly ? owner.m_20186_() + 1.0 : owner.m_20186_(), owner.m_20189_(),
                    tamable.m_146908_(), tamable.m_146909_());
            tamable.m_21573_().m_26573_();
        } else {
            tamable.m_21573_().m_5624_(owner, speedModifier);
        }
    }
}
