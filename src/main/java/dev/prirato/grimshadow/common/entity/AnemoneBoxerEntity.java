/*
 * Defines a GeckoLib-animated mob with two variants, a per-entity set of trusted player UUIDs, a
 * territory warning that escalates into targeting, and a synced sleep flag. Three synced values
 * (variant, sleeping, attacking) are shared between the entity's logic and the animation
 * controller, which picks sleep, attack, walk or idle from them. Each m_8119_ call with f_46443_
 * false counts down the attack animation, runs updateTerritory, then recomputes the sleep flag.
 * Feeding a tagged food item adds the player to the trusted set, which the territory scan, damage
 * handling and save data all consult.
 */
package dev.prirato.grimshadow.common.entity;

import dev.prirato.grimshadow.common.config.GrimConfig;
import dev.prirato.grimshadow.common.data.AnemoneBoxerVariant;
import dev.prirato.grimshadow.common.data.ModTags;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.registry.ModEffects;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.AmphibiousPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class AnemoneBoxerEntity extends PathfinderMob implements GeoEntity {
    /**
     * Registered in m_8097_ with REEF's id, false and false. VARIANT holds the id rather than the
     * enum, and variant() maps it back through byId.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(AnemoneBoxerEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> SLEEPING = SynchedEntityData.m_135353_(AnemoneBoxerEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> ATTACKING = SynchedEntityData.m_135353_(AnemoneBoxerEntity.class, EntityDataSerializers.f_135035_);

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("attack");
    private static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("sleep");
    /**
     * Amount the bounding box is inflated by when updateTerritory looks for players. WARNING_TICKS
     * is how many consecutive updateTerritory calls the same nearest player must stay inside
     * before being targeted.
     */
    private static final double TERRITORY_RADIUS = 2.5D;
    private static final int WARNING_TICKS = 30;

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * UUIDs of players who have fed this entity, kept only on this instance and saved under
     * TrustedPlayers. The only removal is the clear in m_7378_.
     */
    private final Set<UUID> trustedPlayers = new HashSet<>();
    @Nullable
    private UUID warnedPlayer;
    private int warningTicks;
    /**
     * Counts down from 16 after each attack; when it reaches 0, ATTACKING is cleared so the
     * controller leaves the attack animation.
     */
    private int attackAnimationTicks;

    public AnemoneBoxerEntity(EntityType<? extends AnemoneBoxerEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 2;
        this.m_274367_(1.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 14.0D)
                .m_22268_(Attributes.f_22279_, 0.22D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22277_, 18.0D)
                .m_22268_(Attributes.f_22278_, 0.25D);
    }

    /**
     * Spawn reasons other than NATURAL and CHUNK_GENERATION always pass. Otherwise the fluid at
     * pos must match Fluids.f_76193_. A deep habitat then uses the deep roll, and anything else
     * needs the reef habitat tag plus the reef roll. Each roll bound is clamped to at least 1, so
     * a configured 0 or negative value is treated as 1.
     */
    public static boolean checkSpawnRules(EntityType<AnemoneBoxerEntity> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        if (reason != MobSpawnType.NATURAL && reason != MobSpawnType.CHUNK_GENERATION) {
            return true;
        }
        if (!level.m_6425_(pos).m_192917_(Fluids.f_76193_)) {
            return false;
        }
        boolean deep = isDeepHabitat(level, pos);
        if (deep) {
            return random.m_188503_(Math.max(1, GrimConfig.ANEMONE_BOXER_DEEP_SPAWN_ROLL.get())) == 0;
        }
        return level.m_204166_(pos).m_203656_(ModTags.ANEMONE_BOXER_REEF_HABITATS)
                && random.m_188503_(Math.max(1, GrimConfig.ANEMONE_BOXER_REEF_SPAWN_ROLL.get())) == 0;
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        return new AmphibiousPathNavigation(this, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(VARIANT, AnemoneBoxerVariant.REEF.id());
        this.f_19804_.m_135372_(SLEEPING, false);
        this.f_19804_.m_135372_(ATTACKING, false);
    }

    @Override
    protected void m_8099_() {
        // SleepGoal at priority 0 sits ahead of the melee goal at 2 and claims MOVE, LOOK and
        // JUMP. While SLEEPING is true, lower-priority goals needing those flags cannot run.
        this.f_21345_.m_25352_(0, new SleepGoal());
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.1D, true));
        this.f_21345_.m_25352_(7, new RandomStrollGoal(this, 0.75D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 7.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
    }

    public AnemoneBoxerVariant variant() {
        return AnemoneBoxerVariant.byId(this.f_19804_.m_135370_(VARIANT));
    }

    public void setVariant(AnemoneBoxerVariant variant) {
        this.f_19804_.m_135381_(VARIANT, variant.id());
    }

    public boolean isGrimSleeping() {
        return this.f_19804_.m_135370_(SLEEPING);
    }

    /**
     * Setting true also stops navigation and zeroes the first and third components of m_20184_
     * while keeping the second; setting false only changes the flag.
     */
    public void setGrimSleeping(boolean sleeping) {
        this.f_19804_.m_135381_(SLEEPING, sleeping);
        if (sleeping) {
            this.f_21344_.m_26573_();
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
        }
    }

    public boolean trusts(Player player) {
        return this.trustedPlayers.contains(player.m_20148_());
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag tag) {
        SpawnGroupData result = super.m_6518_(level, difficulty, reason, spawnData, tag);
        // The variant is chosen after the superclass call, from the entity's own position, with
        // the same deep test as checkSpawnRules. Spawn reasons that skip the habitat checks
        // therefore still get a variant.
        this.setVariant(isDeepHabitat(level, this.m_20183_()) ? AnemoneBoxerVariant.DEEP : AnemoneBoxerVariant.REEF);
        return result;
    }

    /**
     * Deep needs both a y at least 20 below m_5736_() and the deep habitat tag. For example, with
     * m_5736_() returning 63, y = 43 qualifies and y = 44 does not.
     */
    private static boolean isDeepHabitat(ServerLevelAccessor level, BlockPos pos) {
        return pos.m_123342_() <= level.m_5736_() - 20
                && level.m_204166_(pos).m_203656_(ModTags.ANEMONE_BOXER_DEEP_HABITATS);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!stack.m_204117_(ModTags.ANEMONE_BOXER_FOOD)) {
            return super.m_6071_(player, hand);
        }
        if (!this.m_9236_().f_46443_) {
            // add returns false for a player already in the set, so the advancement below fires
            // only on a player's first feeding of this particular entity.
            boolean firstTrust = this.trustedPlayers.add(player.m_20148_());
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            // Only a target equal to the feeder is dropped. A different targeted player stays
            // targeted, though any warning in progress is cancelled.
            if (this.m_5448_() == player) {
                this.m_6710_(null);
            }
            this.warnedPlayer = null;
            this.warningTicks = 0;
            this.setGrimSleeping(false);
            this.m_9236_().m_7605_(this, (byte) 7);
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11912_, SoundSource.NEUTRAL, 0.7F, 1.25F);
            if (firstTrust && player instanceof ServerPlayer serverPlayer) {
                ModAdvancements.award(serverPlayer, ModAdvancements.NO_RULES_JUST_FISH);
            }
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Waking and raising ATTACKING happen before the superclass hit, so the attack animation
        // plays even when the hit fails. attackAnimationTicks restarts at 16 on every call.
        this.setGrimSleeping(false);
        this.f_19804_.m_135381_(ATTACKING, true);
        this.attackAnimationTicks = 16;
        boolean hit = super.m_7327_(target);
        if (hit && target instanceof LivingEntity living) {
            // Paralysis is rolled only on a successful hit against a LivingEntity. With a
            // configured chance of 0.25, a draw of 0.2 applies the effect and 0.3 does not.
            double chance = this.variant() == AnemoneBoxerVariant.DEEP
                    ? GrimConfig.ANEMONE_BOXER_DEEP_PARALYSIS_CHANCE.get()
                    : GrimConfig.ANEMONE_BOXER_REEF_PARALYSIS_CHANCE.get();
            if (this.f_19796_.m_188500_() < chance) {
                living.m_7292_(new MobEffectInstance(ModEffects.PARALYSIS.get(), GrimConfig.PARALYSIS_DURATION_TICKS.get(), 0));
            }
        }
        return hit;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        this.setGrimSleeping(false);
        // Any damage wakes it, but only an untrusted player source becomes the target. Damage from
        // a trusted player leaves the target unchanged.
        if (source.m_7639_() instanceof Player player && !this.trusts(player)) {
            this.m_6710_(player);
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        // The pre-decrement sits inside the condition, so the flag clears on the call where the
        // counter goes from 1 to 0. That is 16 calls after m_7327_ when no new attack intervenes.
        if (this.attackAnimationTicks > 0 && --this.attackAnimationTicks == 0) {
            this.f_19804_.m_135381_(ATTACKING, false);
        }
        this.updateTerritory();
        // Sleep is recomputed every call from m_46461_, from having no target or warned player,
        // and from f_21344_.m_26571_(). A wake caused by m_6469_ or feeding therefore lasts only
        // until the next call if those conditions still hold.
        boolean calm = this.m_5448_() == null && this.warnedPlayer == null;
        this.setGrimSleeping(this.m_9236_().m_46461_() && calm && this.f_21344_.m_26571_());
    }

    // Untrusted players lingering inside the territory are warned first and attacked once the warning runs out.
    private void updateTerritory() {
        // A Player target is released when trusted, when m_6084_ is false, or when m_20280_
        // exceeds 144.0. Non-player targets are kept.
        if (this.m_5448_() instanceof Player target && (this.trusts(target) || !target.m_6084_() || this.m_20280_(target) > 144.0D)) {
            this.m_6710_(null);
        }
        if (this.m_5448_() != null) {
            this.warnedPlayer = null;
            this.warningTicks = 0;
            return;
        }

        // Candidates must pass m_6084_, fail m_7500_ and m_5833_, and be untrusted. The one with
        // the smallest m_20280_ is chosen, so only one player is warned at a time.
        Player nearby = this.m_9236_().m_6443_(Player.class, this.m_20191_().m_82400_(TERRITORY_RADIUS), player -> player.m_6084_()
                        && !player.m_7500_()
                        && !player.m_5833_()
                        && !this.trusts(player))
                .stream()
                .min(Comparator.comparingDouble(this::m_20280_))
                .orElse(null);
        if (nearby == null) {
            this.warnedPlayer = null;
            this.warningTicks = 0;
            return;
        }

        this.setGrimSleeping(false);
        // A different nearest player restarts the count at 0 and replays the warning sound; the
        // same player keeps counting.
        if (!nearby.m_20148_().equals(this.warnedPlayer)) {
            this.warnedPlayer = nearby.m_20148_();
            this.warningTicks = 0;
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12291_, SoundSource.NEUTRAL, 0.55F, 1.45F);
        }
        this.m_21563_().m_24960_(nearby, 40.0F, 40.0F);
        // The increment comes before the check, so the first call sets 1. On the 30th consecutive
        // call with the same player the count reaches WARNING_TICKS, the player becomes the target
        // and the warning state resets. An empty area on any call in between restarts the count.
        this.warningTicks++;
        if (this.warningTicks >= WARNING_TICKS) {
            this.m_6710_(nearby);
            this.warnedPlayer = null;
            this.warningTicks = 0;
        }
    }

    @Override
    public boolean m_6040_() {
        return true;
    }

    @Override
    protected int m_7305_(int air) {
        // Ignores the incoming air value and always returns m_6062_().
        return this.m_6062_();
    }

    @Override
    public boolean m_6063_() {
        return false;
    }

    @Override
    public Component m_5677_() {
        // Both variants share one entity type but show different names, taken from each variant's
        // translation key.
        return Component.m_237115_(this.variant().translationKey());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Variant", this.variant().id());
        tag.m_128379_("GrimSleeping", this.isGrimSleeping());
        // Each trusted UUID is wrapped in its own compound under the key Player, the shape m_7378_
        // reads back.
        ListTag trusted = new ListTag();
        for (UUID uuid : this.trustedPlayers) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Player", uuid);
            trusted.add(entry);
        }
        tag.m_128365_("TrustedPlayers", trusted);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.setVariant(AnemoneBoxerVariant.byId(tag.m_128451_("Variant")));
        this.setGrimSleeping(tag.m_128471_("GrimSleeping"));
        // Clearing first makes the loaded list replace, not merge with, any UUIDs already held.
        this.trustedPlayers.clear();
        // 10 is the compound tag type id
        ListTag trusted = tag.m_128437_("TrustedPlayers", Tag.TAG_COMPOUND);
        for (int index = 0; index < trusted.size(); index++) {
            CompoundTag entry = trusted.m_128728_(index);
            // Entries without a Player key are skipped rather than failing the whole load.
            if (entry.m_128403_("Player")) {
                this.trustedPlayers.add(entry.m_128342_("Player"));
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Checks run in priority order: sleeping wins over attacking, and attacking over walk or
        // idle. The 3 is the controller's transition length.
        controllers.add(new AnimationController<>(this, "main", 3, state -> {
            if (this.isGrimSleeping()) {
                return state.setAndContinue(SLEEP);
            }
            if (this.f_19804_.m_135370_(ATTACKING)) {
                return state.setAndContinue(ATTACK);
            }
            return state.isMoving() ? state.setAndContinue(WALK) : state.setAndContinue(IDLE);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    /**
     * Both m_8036_ and m_8045_ return the SLEEPING flag, so the goal runs exactly while other code
     * keeps that flag set. m_8056_ and m_8037_ both call holdStill.
     */
    private final class SleepGoal extends Goal {
        private SleepGoal() {
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            return isGrimSleeping();
        }

        @Override
        public boolean m_8045_() {
            return isGrimSleeping();
        }

        @Override
        public void m_8056_() {
            holdStill();
        }

        @Override
        public void m_8037_() {
            holdStill();
        }

        /**
         * Repeats the stop from setGrimSleeping(true) on every call, so motion added while asleep
         * is cancelled again.
         */
        private void holdStill() {
            AnemoneBoxerEntity.this.f_21344_.m_26573_();
            AnemoneBoxerEntity.this.m_20334_(0.0D, AnemoneBoxerEntity.this.m_20184_().f_82480_, 0.0D);
        }
    }
}
