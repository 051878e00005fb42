/*
 * Gives tameable pets a sleep state that is kept in synced entity data, so clients see the flag
 * the server sets. updateGrimSleep decides whether the pet sleeps. It checks the pet's target, its
 * owner and its surroundings, and it takes a per-species rule as an argument. setGrimSleeping
 * applies each change, and grimSleepGoal returns a goal that holds a sleeping pet still. Damage
 * always wakes the pet, and the flag survives saving and loading. tameFor, inheritOwner and
 * copyPetDataTo hand ownership between pets, and the breeding hooks never accept a partner or
 * produce a child.
 */
package dev.prirato.grimshadow.common.entity;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.util.GeckoLibUtil;

public abstract class GrimPetEntity extends TamableAnimal implements GeoEntity {
    // Synced sleep flag, shared by every pet subclass.
    private static final EntityDataAccessor<Boolean> GRIM_SLEEPING =
            SynchedEntityData.m_135353_(GrimPetEntity.class, EntityDataSerializers.f_135035_);

    /**
     * One cache per pet, created at construction and returned unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    protected GrimPetEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registered with false after the superclass entries, so a new pet starts awake until a
        // saved tag says otherwise.
        this.f_19804_.m_135372_(GRIM_SLEEPING, false);
    }

    public final boolean isGrimSleeping() {
        return this.f_19804_.m_135370_(GRIM_SLEEPING);
    }

    public final void setGrimSleeping(boolean sleeping) {
        // Because of this early return, the navigation stop and the velocity reset run only on the
        // change into sleep; waking only clears the flag.
        if (isGrimSleeping() == sleeping) {
            return;
        }

        this.f_19804_.m_135381_(GRIM_SLEEPING, sleeping);
        if (sleeping) {
            // Entering sleep zeroes all three velocity components, the vertical one included,
            // unlike the goal's per-tick hold below.
            this.f_21344_.m_26573_();
            this.m_20334_(0.0D, 0.0D, 0.0D);
        }
    }

    public final void wakeFromGrimSleep() {
        setGrimSleeping(false);
    }

    /**
     * Goal that pins a sleeping pet in place: halts navigation and zeroes horizontal
     * velocity every tick while the sleep flag is set.
     */
    protected final Goal grimSleepGoal() {
        return new Goal() {
            {
                // Claiming MOVE, LOOK and JUMP lets the goal selector keep other goals that need
                // these flags from running while this goal is active.
                this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
            }

            @Override
            public boolean m_8036_() {
                // The start and continue conditions both read the synced flag, so the goal ends on
                // the first check after the flag clears.
                return GrimPetEntity.this.isGrimSleeping();
            }

            @Override
            public boolean m_8045_() {
                return GrimPetEntity.this.isGrimSleeping();
            }

            @Override
            public void m_8056_() {
                holdStill();
            }

            @Override
            public void m_8037_() {
                holdStill();
            }

            private void holdStill() {
                GrimPetEntity.this.f_21344_.m_26573_();
                // Keep the vertical component.
                GrimPetEntity.this.m_20334_(0.0D, GrimPetEntity.this.m_20184_().f_82480_, 0.0D);
            }
        };
    }

    /**
     * Shared sleep rule: a pet with a live target wakes up. When its owner sleeps within
     * 16 blocks, the pet walks to the owner's bed and sleeps once it is close. Otherwise an
     * untamed pet that is neither riding nor in water sleeps when {@code wildShouldSleep}
     * holds and it has finished navigating.
     */
    protected final void updateGrimSleep(boolean wildShouldSleep) {
        // Client-side calls and dead pets change nothing.
        if (this.m_9236_().f_46443_ || !m_6084_()) {
            return;
        }

        LivingEntity currentTarget = m_5448_();
        // A living target outranks every sleep rule below, so combat always breaks sleep.
        if (currentTarget != null && currentTarget.m_6084_()) {
            wakeFromGrimSleep();
            return;
        }

        // 256 is 16 squared, which matches the squared distance this call returns; an owner that
        // fails any of the three checks leaves owner null.
        Player owner = m_269323_() instanceof Player candidate
                && candidate.m_5803_()
                && candidate.m_20280_(this) <= 256.0D
                ? candidate : null;

        if (owner != null) {
            // When the bed position is empty, the owner's own block is used instead, so the pet
            // still gathers beside the owner.
            BlockPos bed = owner.m_21257_().orElse(owner.m_20183_());
            // The distance is measured to the block centre: a bed at (10, 64, -3) is measured to
            // (10.5, 64.5, -2.5). The path target below is 0.05 higher in y.
            double distance = m_20275_(bed.m_123341_() + 0.5D, bed.m_123342_() + 0.5D, bed.m_123343_() + 0.5D);
            // While the distance is above 3.0, the pet stays awake and keeps walking at speed
            // 1.05, so it never sleeps on the way.
            if (distance > 3.0D) {
                setGrimSleeping(false);
                f_21344_.m_26519_(bed.m_123341_() + 0.5D, bed.m_123342_() + 0.55D, bed.m_123343_() + 0.5D, 1.05D);
                return;
            }

            // Stopping here, and not only inside setGrimSleeping, also covers a pet that is
            // already asleep, because that setter returns early when nothing changes.
            f_21344_.m_26573_();
            setGrimSleeping(true);
            return;
        }

        if (m_21824_() || m_20159_() || m_20072_()) {
            setGrimSleeping(false);
            return;
        }

        // This is evaluated on every call, so a false rule, or a pet still following a path, wakes
        // the pet as well as keeping it from falling asleep.
        setGrimSleeping(wildShouldSleep && f_21344_.m_26571_());
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Waking comes before the superclass call, so even a hit that the superclass rejects
        // clears sleep.
        wakeFromGrimSleep();
        return super.m_6469_(source, amount);
    }

    /**
     * Tames the pet to {@code player}, marks it persistent and broadcasts the taming
     * entity event.
     *
     * @return {@code true} if the player just took ownership; {@code false} if the pet was
     *         already tamed.
     */
    protected boolean tameFor(Player player) {
        if (m_21824_()) {
            return false;
        }

        m_21828_(player);
        m_21530_();
        m_9236_().m_7605_(this, (byte) 7);
        return true;
    }

    public void inheritOwner(@Nullable UUID ownerUuid) {
        // A null UUID changes nothing, so copyPetDataTo from an ownerless pet leaves the target's
        // ownership as it was.
        if (ownerUuid == null) {
            return;
        }

        // Unlike tameFor, this path does not check for an existing owner and broadcasts no entity
        // event.
        m_21816_(ownerUuid);
        m_7105_(true);
        m_21839_(false);
        m_21530_();
    }

    protected void copyPetDataTo(GrimPetEntity target) {
        target.inheritOwner(m_21805_());
        // The two values below are copied together and only when this guard holds; ownership is
        // copied either way.
        if (m_8077_()) {
            target.m_6593_(m_7770_());
            target.m_20340_(m_20151_());
        }
    }

    /**
     * This override and the next two never accept an item or a partner and return no child.
     */
    @Override
    public boolean m_6898_(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_7848_(Animal otherAnimal) {
        return false;
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        return null;
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        // Superclass data is written first, then the flag under GrimSleeping.
        super.m_7380_(compound);
        compound.m_128379_("GrimSleeping", isGrimSleeping());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // A missing key reads as false. A true flag goes through setGrimSleeping, so loading it
        // also halts navigation and zeroes velocity.
        setGrimSleeping(compound.m_128471_("GrimSleeping"));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
