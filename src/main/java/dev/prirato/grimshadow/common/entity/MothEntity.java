/*
 * Implements a tamable moth pet on GrimPetEntity whose server tick runs a rain grounding timer,
 * periodic scans for a qualifying lantern and for a jukebox playing MUSIC_DISC_ENEMY_IN_SHADOW,
 * ecology and advancement hooks, and the sleep decision. The scans store their results in
 * musicCenter and rainLanternCenter. The inner goal classes, ordered by priority in m_8099_, read
 * those fields and the synced PERCHED and RAIN_GROUNDED flags to choose between rain grounding,
 * lantern orbiting, fleeing, seeking shelter, jukebox circling, breeding and perching. Each tick
 * ends with refreshHitboxIfNeeded, which switches to FLYING_DIMENSIONS when m_20096_ is false and
 * the moth is neither perched nor rain-grounded. Breeding yields a CaterpillarEntity rather than a
 * moth, and natural or chunk-generation spawns are forced to the SHADOW variant.
 */
package dev.prirato.grimshadow.common.entity;

import dev.prirato.grimshadow.common.block.ScytheHolderBlock;
import dev.prirato.grimshadow.common.block.ShrapeBushBlock;
import dev.prirato.grimshadow.common.block.entity.ScytheHolderBlockEntity;
import dev.prirato.grimshadow.common.config.GrimConfig;
import dev.prirato.grimshadow.common.data.CaterpillarVariant;
import dev.prirato.grimshadow.common.data.MothVariant;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.registry.ModBlocks;
import dev.prirato.grimshadow.registry.ModEntities;
import dev.prirato.grimshadow.registry.ModItems;

import java.util.EnumSet;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * Uses GrimPetEntity's sleep helpers, tameFor and grimSleepGoal. The three synced flags below are
 * the state shared between the tick logic, the goals and the animation controller.
 */
public final class MothEntity extends GrimPetEntity {
    /**
     * Length of one rain grounding in ticks. At 20 ticks per second this is three seconds.
     */
    public static final int RAIN_FLIGHT_LOCK_TICKS = 60;

    /**
     * Cooldown that starts when a lock expires. While it counts down, rain cannot start a new
     * lock, so a moth in steady rain cycles through about 60 grounded ticks and about 80 free
     * ticks.
     */
    private static final int RAIN_RECOVERY_TICKS = 80;
    /**
     * Horizontal half-width of the lantern scan box. The vertical half-height is fixed at 6 in
     * findNearbyRainLantern.
     */
    private static final int RAIN_LANTERN_RANGE = 10;
    /**
     * Applies only while usesFlyingHitbox holds, and is scaled by m_6134_ in m_6972_. Otherwise
     * the inherited dimensions are used.
     */
    private static final EntityDimensions FLYING_DIMENSIONS = EntityDimensions.m_20395_(0.62F, 0.85F);
    /**
     * The variant is synced as its integer id and turned back into a MothVariant through byId on
     * every read.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(MothEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Written only by the inner goals and by applyRainGrounding. It is read by the hitbox check,
     * the tick and the animation controller.
     */
    private static final EntityDataAccessor<Boolean> PERCHED = SynchedEntityData.m_135353_(MothEntity.class, EntityDataSerializers.f_135035_);
    /**
     * After registration, every write goes through setFlightDisabledByRain, so this flag and the
     * m_20242_ argument never disagree.
     */
    private static final EntityDataAccessor<Boolean> RAIN_GROUNDED = SynchedEntityData.m_135353_(MothEntity.class, EntityDataSerializers.f_135035_);
    private static final RawAnimation FLYING_ANIMATION = RawAnimation.begin().thenLoop("Flying");
    private static final RawAnimation WALKING_ANIMATION = RawAnimation.begin().thenLoop("walking");
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation SLEEP_ANIMATION = RawAnimation.begin().thenLoop("sleep");

    /**
     * Jukebox that passed isEnemyInShadowPlaying, or null. It is revalidated every tick. While it
     * is non-null the moth stays awake, PerchGoal cannot start, and a sitting moth is not held
     * still.
     */
    @Nullable
    private BlockPos musicCenter;

    /**
     * Lantern block with at least one sheltered orbit point, or null. While it is non-null,
     * hasSoulLanternPriority is true, the moth stays awake, CircleRainLanternGoal may run and
     * FleePredatorGoal is blocked.
     */
    @Nullable
    private BlockPos rainLanternCenter;

    /**
     * Counts down only while musicCenter is null.
     */
    private int jukeboxScanCooldown;
    /**
     * Counts down only while rainLanternCenter is null.
     */
    private int rainLanternScanCooldown;
    /**
     * Ticks left in the current rain lock. It is saved to NBT so a reloaded moth resumes its
     * grounding.
     */
    private int rainFlightLockTicks;
    /**
     * Ticks left before rain may start another lock. It is also saved.
     */
    private int rainRecoveryTicks;
    /**
     * Result of usesFlyingHitbox at the last refresh, kept so that m_6210_ runs only when the
     * result changes.
     */
    private boolean usingFlyingHitbox;

    public MothEntity(final EntityType<? extends MothEntity> type, final Level level) {
        super(type, level);
        this.f_21342_ = new FlyingMoveControl(this, 12, true);
        // Matches the m_20242_ argument that setFlightDisabledByRain(false) passes, which agrees
        // with RAIN_GROUNDED's false default.
        this.m_20242_(true);
        this.f_21364_ = 2;
        // The cache field starts false, so if usesFlyingHitbox is already true here, the flying
        // size is applied immediately.
        this.refreshHitboxIfNeeded();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the Mob builder and overrides five base attribute values.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 12.0D)
                .m_22268_(Attributes.f_22279_, 0.18D)
                .m_22268_(Attributes.f_22280_, 0.32D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22278_, 0.1D);
    }

    public static boolean checkSpawnRules(final EntityType<MothEntity> type,
                                          final ServerLevelAccessor level,
                                          final MobSpawnType reason,
                                          final BlockPos pos,
                                          final RandomSource random) {
        // Every reason other than NATURAL and CHUNK_GENERATION passes without any check, for
        // example spawn eggs and breeding.
        if (reason != MobSpawnType.NATURAL && reason != MobSpawnType.CHUNK_GENERATION) {
            return true;
        }

        final ServerLevel serverLevel = level.m_6018_();
        // The five position tests short-circuit, so the random roll is drawn only when all of them
        // pass. Math.max keeps the roll bound at 1 or more even when SHADOW_MOTH_SPAWN_ROLL is
        // configured as 0 or a negative number.
        return pos.m_123342_() < 48
                && !serverLevel.m_45527_(pos)
                && serverLevel.m_46803_(pos) <= 4
                && level.m_6425_(pos).m_76178_()
                && level.m_8055_(pos).m_60812_(level, pos).m_83281_()
                && random.m_188503_(Math.max(1, GrimConfig.SHADOW_MOTH_SPAWN_ROLL.get())) == 0;
    }

    protected void m_8097_() {
        // Super runs first so the inherited synced entries are registered before these three.
        super.m_8097_();
        this.f_19804_.m_135372_(VARIANT, MothVariant.SILK.id());
        this.f_19804_.m_135372_(PERCHED, false);
        this.f_19804_.m_135372_(RAIN_GROUNDED, false);
    }

    protected void m_8099_() {
        // A lower number wins when goals compete for a flag. The sleep goal and RainGroundedGoal
        // share priority 0, CircleRainLanternGoal at 1 outranks FleePredatorGoal at 2, and the
        // TemptGoal accepts Items.f_42779_ as well as SHRAPE.
        this.f_21345_.m_25352_(0, this.grimSleepGoal());
        this.f_21345_.m_25352_(0, new RainGroundedGoal());
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new CircleRainLanternGoal());
        this.f_21345_.m_25352_(2, new FleePredatorGoal());
        this.f_21345_.m_25352_(3, new SeekRainShelterGoal());
        this.f_21345_.m_25352_(4, new CircleJukeboxGoal());
        this.f_21345_.m_25352_(5, new MothBreedGoal());
        this.f_21345_.m_25352_(6, new SitWhenOrderedToGoal(this));
        this.f_21345_.m_25352_(7, new PerchGoal());
        this.f_21345_.m_25352_(8, new TemptGoal(this, 1.2D, Ingredient.m_43929_(Items.f_42779_, ModItems.SHRAPE.get()), false));
        this.f_21345_.m_25352_(9, new FollowOwnerGoal(this, 1.15D, 5.0F, 2.5F, true));
        this.f_21345_.m_25352_(10, new WaterAvoidingRandomFlyingGoal(this, 0.85D));
        this.f_21345_.m_25352_(11, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(12, new RandomLookAroundGoal(this));
    }

    protected PathNavigation m_6037_(final Level level) {
        final FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_26443_(true);
        navigation.m_7008_(true);
        return navigation;
    }

    public MothVariant variant() {
        // Reads the synced id, so both sides see the same variant.
        return MothVariant.byId(this.f_19804_.m_135370_(VARIANT));
    }

    public void setVariant(final MothVariant variant) {
        this.f_19804_.m_135381_(VARIANT, variant.id());
    }

    public boolean isPerched() {
        return this.f_19804_.m_135370_(PERCHED);
    }

    public boolean isFlightDisabledByRain() {
        return this.f_19804_.m_135370_(RAIN_GROUNDED);
    }

    @Override
    public EntityDimensions m_6972_(final Pose pose) {
        // This size takes effect only when m_6210_ runs, which refreshHitboxIfNeeded triggers on a
        // change.
        return this.usesFlyingHitbox() ? FLYING_DIMENSIONS.m_20388_(this.m_6134_()) : super.m_6972_(pose);
    }

    private boolean usesFlyingHitbox() {
        // For example, a moth grounded by rain while still in mid-air switches back to the
        // inherited box before it lands.
        return !this.m_20096_() && !this.isPerched() && !this.isFlightDisabledByRain();
    }

    private void refreshHitboxIfNeeded() {
        final boolean flying = this.usesFlyingHitbox();
        // Compares against the cached value so the resize happens once per transition instead of
        // every tick.
        if (flying != this.usingFlyingHitbox) {
            this.usingFlyingHitbox = flying;
            this.m_6210_();
        }
    }

    private void setPerched(final boolean perched) {
        this.f_19804_.m_135381_(PERCHED, perched);
    }

    private void setFlightDisabledByRain(final boolean disabled) {
        // The m_20242_ argument is always the negation of the stored flag.
        this.f_19804_.m_135381_(RAIN_GROUNDED, disabled);
        this.m_20242_(!disabled);
    }

    @Override
    public SpawnGroupData m_6518_(final ServerLevelAccessor level,
                                  final DifficultyInstance difficulty,
                                  final MobSpawnType reason,
                                  @Nullable final SpawnGroupData spawnData,
                                  @Nullable final CompoundTag tag) {
        final SpawnGroupData result = super.m_6518_(level, difficulty, reason, spawnData, tag);
        // Only these two reasons set SHADOW and call m_21530_. Every other spawn reason keeps the
        // current variant.
        if (reason == MobSpawnType.NATURAL || reason == MobSpawnType.CHUNK_GENERATION) {
            this.setVariant(MothVariant.SHADOW);
            this.m_21530_();
        }
        return result;
    }

    @Override
    public InteractionResult m_6071_(final Player player, final InteractionHand hand) {
        // Every interaction wakes the moth first, including ones that end in PASS.
        this.wakeFromGrimSleep();

        final ItemStack stack = player.m_21120_(hand);
        if (stack.m_150930_(ModItems.SHRAPE.get())) {
            // Taming happens on the server before the super call, so the inherited handling
            // already sees a tamed moth. A tamed moth owned by someone else gets PASS.
            if (!this.m_9236_().f_46443_ && !this.m_21824_()) {
                this.tameFor(player);
            }
            if (this.m_21824_() && !this.isOwner(player)) {
                return InteractionResult.PASS;
            }
            return super.m_6071_(player, hand);
        }

        // For any item other than SHRAPE, the client only reports SUCCESS, and the server branch
        // below decides the outcome.
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // An empty hand or any other item tames an untamed moth outright, and the message names it
        // through m_5677_.
        if (!this.m_21824_()) {
            this.tameFor(player);
            player.m_5661_(Component.m_237110_("message.grimshadow.pet_tamed", this.m_5677_()), true);
            return InteractionResult.CONSUME;
        }

        if (!this.isOwner(player)) {
            return InteractionResult.PASS;
        }

        // The owner toggles sitting. When the moth starts sitting, its path is stopped and
        // m_20334_ is given zeros so it holds its place.
        this.m_21839_(!this.m_21827_());
        if (this.m_21827_()) {
            this.f_21344_.m_26573_();
            this.m_20334_(0.0D, 0.0D, 0.0D);
        }
        player.m_5661_(Component.m_237115_(this.m_21827_() ? "message.grimshadow.pet_sitting" : "message.grimshadow.pet_following"), true);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12230_, SoundSource.NEUTRAL, 0.5F, 1.45F);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The attraction fields are refreshed before the sleep decision below, so forcedAwake sees
        // this tick's values.
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.updateRainFlightState();
            this.updateRainLanternAttraction(serverLevel);
            this.updateMusicAttraction(serverLevel);
            GrimEcology.tickMoth(this, serverLevel);
            // Advancement checks run every 10 ticks, and DARK particles are spawned every 20
            // ticks.
            if (this.f_19797_ % 10 == 0) {
                this.awardSoulLanternLure(serverLevel);
            }
            if (this.variant() == MothVariant.DARK && this.f_19797_ % 20 == 0) {
                serverLevel.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_() + 0.35D, this.m_20189_(), 2, 0.28D, 0.25D, 0.28D, 0.01D);
            }
            // When nothing forces the moth awake, sleep is allowed only while m_46461_ holds and
            // the moth is on the ground or perched.
            final boolean forcedAwake = this.musicCenter != null
                    || this.rainLanternCenter != null
                    || this.m_9236_().m_46758_(this.m_20183_())
                    || this.hasSoulLanternPriority();
            if (forcedAwake) {
                this.wakeFromGrimSleep();
            } else {
                this.updateGrimSleep(this.m_9236_().m_46461_() && (this.m_20096_() || this.isPerched()));
            }
        }
        // CircleJukeboxGoal has no sitting check, so skipping this hold while musicCenter is set
        // lets a sitting moth still circle the jukebox.
        if (!this.m_9236_().f_46443_ && this.m_21827_() && this.musicCenter == null) {
            this.m_20334_(0.0D, 0.0D, 0.0D);
        }
        if (!this.m_9236_().f_46443_ && this.isPerched()) {
            this.m_20334_(0.0D, 0.0D, 0.0D);
        }
        // Runs on both sides after every state change made this tick.
        this.refreshHitboxIfNeeded();
    }

    private void updateRainFlightState() {
        // Either of these conditions cancels a lock immediately and restores flight without
        // starting the recovery cooldown.
        if (this.m_20072_() || this.m_20159_()) {
            this.rainFlightLockTicks = 0;
            if (this.isFlightDisabledByRain()) {
                this.setFlightDisabledByRain(false);
            }
            return;
        }

        // During a lock, the grounding is applied again each tick, so motion keeps being damped.
        // When the count reaches 0, the 80-tick recovery starts and flight returns.
        if (this.rainFlightLockTicks > 0) {
            this.rainFlightLockTicks--;
            if (this.rainFlightLockTicks <= 0) {
                this.rainRecoveryTicks = RAIN_RECOVERY_TICKS;
                this.setFlightDisabledByRain(false);
            } else {
                this.applyRainGrounding();
            }
            return;
        }

        // Recovery counts down even in dry weather. A new lock starts only once it reaches 0 and
        // m_46758_ holds at the moth's block.
        if (this.rainRecoveryTicks > 0) {
            this.rainRecoveryTicks--;
        }
        if (this.rainRecoveryTicks <= 0 && this.m_9236_().m_46758_(this.m_20183_())) {
            this.rainFlightLockTicks = RAIN_FLIGHT_LOCK_TICKS;
            this.applyRainGrounding();
        }
    }

    private void applyRainGrounding() {
        this.setFlightDisabledByRain(true);
        this.setPerched(false);
        this.f_21344_.m_26573_();
        final Vec3 motion = this.m_20184_();
        // Horizontal motion is scaled by 0.55. In the air the vertical part is capped at -0.08, so
        // a rise of 0.2 becomes a fall of -0.08 while a fall of -0.3 stays at -0.3. On the ground
        // the vertical part is left unchanged.
        final double downward = this.m_20096_() ? motion.f_82480_ : Math.min(motion.f_82480_, -0.08D);
        this.m_20334_(motion.f_82479_ * 0.55D, downward, motion.f_82481_ * 0.55D);
    }

    @Override
    public boolean m_6898_(final ItemStack stack) {
        // Only SHRAPE passes this test, even though the TemptGoal also follows Items.f_42779_.
        return stack.m_150930_(ModItems.SHRAPE.get());
    }

    @Override
    public boolean m_7848_(final Animal other) {
        // The partner must be a different MothEntity, and both moths must report m_27593_ true.
        return other != this && other instanceof MothEntity moth && this.m_27593_() && moth.m_27593_();
    }

    private boolean isOwner(final Player player) {
        // An unset owner id never matches any player.
        return this.m_21805_() != null && this.m_21805_().equals(player.m_20148_());
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(final ServerLevel level, final AgeableMob partner) {
        // If m_20615_ returns null, no offspring is produced.
        final CaterpillarEntity caterpillar = ModEntities.CATERPILLAR.get().m_20615_(level);
        if (caterpillar == null) {
            return null;
        }

        // The variant comes from the biome at this parent's position, not the partner's.
        caterpillar.setVariant(CaterpillarVariant.forBiome(level.m_204166_(this.m_20183_())));
        UUID owner = this.m_21805_();
        // The owner falls back to the partner's owner, and null is passed on when neither parent
        // has one.
        if (owner == null && partner instanceof MothEntity moth) {
            owner = moth.m_21805_();
        }
        caterpillar.inheritOwner(owner);
        caterpillar.m_21530_();
        return caterpillar;
    }

    public Optional<BlockPos> musicCenter() {
        return Optional.ofNullable(this.musicCenter);
    }

    public Optional<BlockPos> rainLanternCenter() {
        return Optional.ofNullable(this.rainLanternCenter);
    }

    private void updateRainLanternAttraction(final ServerLevel level) {
        // The lantern is dropped as soon as its block stops matching Blocks.f_50682_ or its last
        // sheltered orbit point is blocked.
        if (this.rainLanternCenter != null && (!level.m_8055_(this.rainLanternCenter).m_60713_(Blocks.f_50682_) || !this.hasShelteredLanternOrbit(this.rainLanternCenter))) {
            this.rainLanternCenter = null;
        }
        if (this.rainLanternCenter != null) {
            return;
        }
        // The post-decrement runs the scan once the counter is 0 or below, then waits 30 ticks.
        // Because the field starts at 0, a new moth scans on its first server tick.
        if (this.rainLanternScanCooldown-- <= 0) {
            this.rainLanternScanCooldown = 30;
            this.rainLanternCenter = this.findNearbyRainLantern();
        }
    }

    @Nullable
    private BlockPos findNearbyRainLantern() {
        final BlockPos origin = this.m_20183_();
        BlockPos nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        // Covers a 21 by 13 by 21 box, which is 5733 positions. The cheap distance and block tests
        // run before the costly orbit search.
        for (final BlockPos candidate : BlockPos.m_121940_(origin.m_7918_(-RAIN_LANTERN_RANGE, -6, -RAIN_LANTERN_RANGE), origin.m_7918_(RAIN_LANTERN_RANGE, 6, RAIN_LANTERN_RANGE))) {
            final double distance = candidate.m_123331_(origin);
            // Candidates beyond 100.0 by m_123331_ are skipped. Only a strictly smaller value
            // replaces the best, so the first of several equal candidates is kept.
            if (distance > 100.0 || distance >= nearestDistance) {
                continue;
            }
            if (this.m_9236_().m_8055_(candidate).m_60713_(Blocks.f_50682_) && this.hasShelteredLanternOrbit(candidate)) {
                nearest = candidate.m_7949_();
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    private boolean hasShelteredLanternOrbit(final BlockPos lantern) {
        return this.findShelteredLanternOrbitPoint(lantern, 0.0D, false) != null;
    }

    @Nullable
    private Vec3 findShelteredLanternOrbitPoint(final BlockPos lantern, final double preferredAngle, final boolean requireShelteredPath) {
        // Tries the radii in the order 1.25, 0.85, 1.65. Within each radius it tries 16 angles
        // starting at preferredAngle in steps of pi/8, and three heights, for at most 144 points.
        // The first point that passes is returned, so an earlier ring beats a point closer to the
        // moth.
        final Vec3 center = Vec3.m_82512_(lantern);
        final double[] radii = {1.25D, 0.85D, 1.65D};
        final double[] heights = {-0.35D, 0.10D, 0.55D};
        for (final double radius : radii) {
            final int samples = 16;
            for (int sample = 0; sample < samples; sample++) {
                final double angle = preferredAngle + sample * (Math.PI * 2.0D / samples);
                for (final double height : heights) {
                    final Vec3 target = center.m_82520_(Math.cos(angle) * radius, height, Math.sin(angle) * radius);
                    if (!this.isSafeShelteredFlightPoint(target)) {
                        continue;
                    }
                    if (requireShelteredPath && !this.isShelteredPath(this.m_20182_(), target)) {
                        continue;
                    }
                    return target;
                }
            }
        }
        return null;
    }

    /**
     * Rejects a point whose block passes m_46758_ or holds fluid. Then it moves the moth's current
     * box by the offset from its position to the point and tests the moved box with m_45756_.
     */
    private boolean isSafeShelteredFlightPoint(final Vec3 point) {
        final BlockPos pos = BlockPos.m_274446_(point);
        if (this.m_9236_().m_46758_(pos) || !this.m_9236_().m_6425_(pos).m_76178_()) {
            return false;
        }
        return this.m_9236_().m_45756_(this, this.m_20191_().m_82386_(point.f_82479_ - this.m_20185_(), point.f_82480_ - this.m_20186_(), point.f_82481_ - this.m_20189_()));
    }

    private boolean isShelteredPath(final Vec3 from, final Vec3 to) {
        // Samples about every 0.35 along the line, with at least one sample. Starting at step 1
        // skips the moth's own position, and the last sample is the target. For example, a length
        // of 1.0 gives ceil(2.857) = 3 samples, at fractions 1/3, 2/3 and 1.
        final int steps = Math.max(1, (int) Math.ceil(from.m_82554_(to) / 0.35D));
        for (int step = 1; step <= steps; step++) {
            final Vec3 sample = from.m_165921_(to, (double) step / steps);
            if (!this.isSafeShelteredFlightPoint(sample)) {
                return false;
            }
        }
        return true;
    }

    private void updateMusicAttraction(final ServerLevel level) {
        // The jukebox is revalidated every tick. A new scan runs at most every 40 ticks, and only
        // while no jukebox is set.
        if (this.musicCenter != null && !isEnemyInShadowPlaying(level, this.musicCenter)) {
            this.musicCenter = null;
        }
        if (this.musicCenter == null && this.jukeboxScanCooldown-- <= 0) {
            this.jukeboxScanCooldown = 40;
            this.musicCenter = this.findPlayingJukebox(level);
        }
        // Every 20 ticks, players within 12.0 of the jukebox are considered for PLAY_IT_AGAIN.
        if (this.musicCenter != null && this.f_19797_ % 20 == 0) {
            ModAdvancements.awardNearby(level, Vec3.m_82512_(this.musicCenter), 12.0D, ModAdvancements.PLAY_IT_AGAIN);
        }
    }

    @Nullable
    private BlockPos findPlayingJukebox(final ServerLevel level) {
        final BlockPos origin = this.m_20183_();
        // Covers 25 by 17 by 25 positions and skips those beyond 144.0, which is the half-width 12
        // squared. Unlike the lantern scan, it returns the first match in iteration order, not the
        // nearest one.
        for (final BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-12, -8, -12), origin.m_7918_(12, 8, 12))) {
            if (pos.m_123331_(origin) > 144.0D) {
                continue;
            }
            if (isEnemyInShadowPlaying(level, pos)) {
                return pos.m_7949_();
            }
        }
        return null;
    }

    public static boolean isEnemyInShadowPlaying(final ServerLevel level, final BlockPos pos) {
        // Requires a JukeboxBlockEntity at pos that reports m_272025_ and holds the disc in slot
        // 0.
        return level.m_7702_(pos) instanceof JukeboxBlockEntity jukebox
                && jukebox.m_272025_()
                && jukebox.m_8020_(0).m_150930_(ModItems.MUSIC_DISC_ENEMY_IN_SHADOW.get());
    }

    public boolean hasSoulLanternPriority() {
        // A lantern center alone is enough. Otherwise a living player inside the moth's box
        // inflated by 8.0 must hold Items.f_42779_ in either hand. The entity query runs on each
        // call, which includes every server tick.
        if (this.rainLanternCenter != null) {
            return true;
        }
        return !this.m_9236_().m_6443_(
                Player.class,
                this.m_20191_().m_82400_(8.0D),
                player -> player.m_6084_()
                        && (player.m_21205_().m_150930_(Items.f_42779_) || player.m_21206_().m_150930_(Items.f_42779_))
        ).isEmpty();
    }

    private void awardSoulLanternLure(final ServerLevel level) {
        // Checks every player in the level. A player qualifies by holding the item within 16.0 by
        // m_20280_, or by standing within 64.0 by m_82557_ of the lantern center.
        for (final ServerPlayer player : level.m_6907_()) {
            final boolean heldLantern = player.m_20280_(this) <= 16.0D
                    && (player.m_21205_().m_150930_(Items.f_42779_) || player.m_21206_().m_150930_(Items.f_42779_));
            final boolean rainLantern = this.rainLanternCenter != null
                    && player.m_20182_().m_82557_(Vec3.m_82512_(this.rainLanternCenter)) <= 64.0D;
            if (heldLantern || rainLantern) {
                ModAdvancements.award(player, ModAdvancements.MOTH_TO_FLAME);
            }
        }
    }

    @Override
    public boolean m_142535_(final float distance, final float damageMultiplier, final DamageSource source) {
        // Returns false for every fall, and the m_7840_ override below does nothing.
        return false;
    }

    @Override
    protected void m_7840_(final double y, final boolean onGround, final BlockState state, final BlockPos pos) {
    }

    @Override
    public Component m_5677_() {
        // The display name comes only from the variant's translation key, and the tamed message
        // uses it too.
        return Component.m_237115_(this.variant().translationKey());
    }

    @Override
    public void m_7380_(final CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Variant", this.variant().id());
        // Only the variant and the two rain timers are saved. PERCHED and both attraction centers
        // are rebuilt by the tick and the goals after loading.
        tag.m_128405_("RainFlightLockTicks", this.rainFlightLockTicks);
        tag.m_128405_("RainRecoveryTicks", this.rainRecoveryTicks);
    }

    @Override
    public void m_7378_(final CompoundTag tag) {
        super.m_7378_(tag);
        this.setVariant(MothVariant.byId(tag.m_128451_("Variant")));
        // Stored negative timers are clamped to 0. RAIN_GROUNDED is then restored from whether a
        // lock remains, which also sets the m_20242_ state.
        this.rainFlightLockTicks = Math.max(0, tag.m_128451_("RainFlightLockTicks"));
        this.rainRecoveryTicks = Math.max(0, tag.m_128451_("RainRecoveryTicks"));
        this.setFlightDisabledByRain(this.rainFlightLockTicks > 0);
    }

    @Override
    public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {
        // The checks run in order: sleep first, then idle, then on-ground walking or idle, and
        // Flying otherwise. The 3 is the controller's transition length.
        controllers.add(new AnimationController<>(this, "movement", 3, state -> {
            if (this.isGrimSleeping()) {
                return state.setAndContinue(SLEEP_ANIMATION);
            }
            // The && binds tighter than ||, so idle applies when the moth is perched, or when it
            // is rain-grounded while m_20096_ is false.
            if (this.isPerched() || this.isFlightDisabledByRain() && !this.m_20096_()) {
                return state.setAndContinue(IDLE_ANIMATION);
            }
            if (this.m_20096_()) {
                return state.isMoving() ? state.setAndContinue(WALKING_ANIMATION) : state.setAndContinue(IDLE_ANIMATION);
            }
            return state.setAndContinue(FLYING_ANIMATION);
        }));
    }

    private final class FleePredatorGoal extends Goal {
        @Nullable
        private Mob predator;

        @Nullable
        private Vec3 target;

        private int retargetCooldown;

        private FleePredatorGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Fleeing never starts while the moth reports m_20159_, is rain-grounded, or has
            // lantern priority.
            if (MothEntity.this.m_20159_() || MothEntity.this.isFlightDisabledByRain() || MothEntity.this.hasSoulLanternPriority()) {
                return false;
            }
            // The target is chosen up front, so the goal starts only if both a predator and a flee
            // point exist.
            this.predator = GrimEcology.nearestNaturalPredator(MothEntity.this, GrimEcology.MOTH_FLEE_RANGE);
            this.target = this.selectTarget();
            return this.predator != null && this.target != null;
        }

        @Override
        public boolean m_8045_() {
            final double leash = 14.0D;
            // The predator must stay alive and within 14, compared with m_20280_ against 196. Rain
            // grounding or lantern priority ends the goal.
            return this.predator != null
                    && this.predator.m_6084_()
                    && !MothEntity.this.isFlightDisabledByRain()
                    && !MothEntity.this.hasSoulLanternPriority()
                    && MothEntity.this.m_20280_(this.predator) <= leash * leash;
        }

        @Override
        public void m_8056_() {
            MothEntity.this.setPerched(false);
            this.retargetCooldown = 0;
        }

        @Override
        public void m_8037_() {
            if (this.predator == null) {
                return;
            }
            // Retargets when there is no target, when the moth is within 2.0 by m_82557_ of it, or
            // every 8 ticks through the post-decrement.
            if (this.target == null || MothEntity.this.m_20182_().m_82557_(this.target) < 2.0D || this.retargetCooldown-- <= 0) {
                this.retargetCooldown = 8;
                this.target = this.selectTarget();
            }
            if (this.target != null) {
                MothEntity.this.f_21344_.m_26519_(this.target.f_82479_, this.target.f_82480_, this.target.f_82481_, 1.45D);
                MothEntity.this.m_21563_().m_24950_(this.target.f_82479_, this.target.f_82480_, this.target.f_82481_, 40.0F, 35.0F);
            }
        }

        @Nullable
        private Vec3 selectTarget() {
            if (this.predator == null) {
                return null;
            }
            // Tries DefaultRandomPos first. When that returns null, the fallback point lies 10
            // along the direction from the predator to the moth, raised by 2.
            final Vec3 selected = DefaultRandomPos.m_148407_(MothEntity.this, 12, 6, this.predator.m_20182_());
            if (selected != null) {
                return selected;
            }
            Vec3 away = MothEntity.this.m_20182_().m_82546_(this.predator.m_20182_());
            // If the two positions nearly coincide, the direction is fixed at (1, 0.3, 0) so
            // normalizing never gets a zero vector.
            if (away.m_82556_() < 0.01D) {
                away = new Vec3(1.0D, 0.3D, 0.0D);
            }
            return MothEntity.this.m_20182_().m_82549_(away.m_82541_().m_82490_(10.0D)).m_82520_(0.0D, 2.0D, 0.0D);
        }

        @Override
        public void m_8041_() {
            this.predator = null;
            this.target = null;
            MothEntity.this.f_21344_.m_26573_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }
    }

    private final class RainGroundedGoal extends Goal {
        /**
         * Holding MOVE at priority 0 stops every MOVE goal with a larger number from starting
         * while the moth is grounded, and each tick also stops any path.
         */
        private RainGroundedGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            return MothEntity.this.isFlightDisabledByRain();
        }

        @Override
        public boolean m_8045_() {
            return MothEntity.this.isFlightDisabledByRain();
        }

        @Override
        public void m_8056_() {
            MothEntity.this.f_21344_.m_26573_();
        }

        @Override
        public void m_8037_() {
            MothEntity.this.f_21344_.m_26573_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }
    }

    private final class CircleRainLanternGoal extends Goal {
        @Nullable
        private Vec3 target;

        private int retargetCooldown;

        private CircleRainLanternGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Orbiting needs a lantern center, and stops while the moth is grounded, sitting or
            // reports m_20159_.
            if (MothEntity.this.rainLanternCenter == null
                    || MothEntity.this.isFlightDisabledByRain()
                    || MothEntity.this.m_21827_()
                    || MothEntity.this.m_20159_()) {
                return false;
            }
            this.target = this.selectTarget();
            return this.target != null;
        }

        @Override
        public boolean m_8045_() {
            return this.target != null
                    && MothEntity.this.rainLanternCenter != null
                    && !MothEntity.this.isFlightDisabledByRain()
                    && !MothEntity.this.m_21827_()
                    && !MothEntity.this.m_20159_();
        }

        @Override
        public void m_8056_() {
            MothEntity.this.setPerched(false);
            this.retargetCooldown = 0;
        }

        @Override
        public void m_8037_() {
            if (MothEntity.this.rainLanternCenter == null) {
                return;
            }
            // Retargets every 8 ticks, or sooner when the current point no longer passes
            // isSafeShelteredFlightPoint.
            if (this.target == null || this.retargetCooldown-- <= 0 || !MothEntity.this.isSafeShelteredFlightPoint(this.target)) {
                this.retargetCooldown = 8;
                this.target = this.selectTarget();
            }
            // With no point found, the moth stops, and m_8045_ then fails because target is null,
            // which ends the goal.
            if (this.target == null) {
                MothEntity.this.f_21344_.m_26573_();
                return;
            }
            MothEntity.this.f_21344_.m_26519_(this.target.f_82479_, this.target.f_82480_, this.target.f_82481_, 1.1D);
            MothEntity.this.m_21563_().m_24950_(
                    MothEntity.this.rainLanternCenter.m_123341_() + 0.5D,
                    MothEntity.this.rainLanternCenter.m_123342_() + 0.5D,
                    MothEntity.this.rainLanternCenter.m_123343_() + 0.5D,
                    30.0F,
                    30.0F
            );
        }

        @Nullable
        private Vec3 selectTarget() {
            if (MothEntity.this.rainLanternCenter == null) {
                return null;
            }
            // The angle advances 0.075 per tick plus an offset from the low 4 bits of m_19879_, so
            // moths at one lantern spread out. For example, 37 & 15 = 5 gives an offset of 1.95.
            final double angle = (MothEntity.this.f_19797_ * 0.075D) + ((MothEntity.this.m_19879_() & 15) * 0.39D);
            // When m_46758_ fails at the moth's block, every sample along the path must pass too.
            // Otherwise only the endpoint is checked.
            final boolean alreadySheltered = !MothEntity.this.m_9236_().m_46758_(MothEntity.this.m_20183_());
            return MothEntity.this.findShelteredLanternOrbitPoint(MothEntity.this.rainLanternCenter, angle, alreadySheltered);
        }

        @Override
        public void m_8041_() {
            this.target = null;
            MothEntity.this.f_21344_.m_26573_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }
    }

    private final class CircleJukeboxGoal extends Goal {
        private CircleJukeboxGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Has no rain or sitting check, so it runs whenever musicCenter is set.
            return MothEntity.this.musicCenter != null;
        }

        @Override
        public boolean m_8045_() {
            return MothEntity.this.musicCenter != null;
        }

        @Override
        public void m_8037_() {
            if (MothEntity.this.musicCenter == null) {
                return;
            }
            // The angle gains 0.085 per tick. The radius is 2.3 plus 0.18 times (m_19879_ & 3),
            // and the height bobs 0.35 around 1.45 at 1.7 times the orbit rate. For example, with
            // 6, the offset is 2.34 and the radius is 2.66.
            final double angle = (MothEntity.this.f_19797_ * 0.085D) + ((MothEntity.this.m_19879_() & 15) * 0.39D);
            final double radius = 2.3D + (MothEntity.this.m_19879_() & 3) * 0.18D;
            final double targetX = MothEntity.this.musicCenter.m_123341_() + 0.5D + Math.cos(angle) * radius;
            final double targetY = MothEntity.this.musicCenter.m_123342_() + 1.45D + Math.sin(angle * 1.7D) * 0.35D;
            final double targetZ = MothEntity.this.musicCenter.m_123343_() + 0.5D + Math.sin(angle) * radius;
            MothEntity.this.f_21344_.m_26519_(targetX, targetY, targetZ, 1.25D);
            MothEntity.this.m_21563_().m_24950_(MothEntity.this.musicCenter.m_123341_() + 0.5D, MothEntity.this.musicCenter.m_123342_() + 0.6D, MothEntity.this.musicCenter.m_123343_() + 0.5D, 30.0F, 30.0F);
        }
    }

    private final class MothBreedGoal extends BreedGoal {
        private MothBreedGoal() {
            super(MothEntity.this, 1.15D);
        }

        @Override
        public boolean m_8036_() {
            // f_25115_ is read after super.m_8036_ in the same expression. Of the two moths, only
            // the one with the lower m_19879_ passes, so just one side of a pair drives the
            // breeding.
            return !MothEntity.this.m_21827_() && super.m_8036_() && this.f_25115_ != null && MothEntity.this.m_19879_() < this.f_25115_.m_19879_();
        }

        @Override
        public boolean m_8045_() {
            return !MothEntity.this.m_21827_() && super.m_8045_();
        }

        @Override
        protected void m_8026_() {
            // Both moths must still report m_27593_, otherwise breeding is skipped without any
            // effect.
            if (this.f_25115_ != null && MothEntity.this.m_27593_() && this.f_25115_.m_27593_()) {
                super.m_8026_();
            }
        }

        @Override
        public boolean m_183429_() {
            return true;
        }
    }

    private final class SeekRainShelterGoal extends Goal {
        @Nullable
        private BlockPos shelter;

        private int searchCooldown;

        private SeekRainShelterGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // The cooldown check comes after these guards, so it counts down only while the moth
            // is exposed at its block, and a search runs every 40 ticks.
            if (MothEntity.this.m_21827_() || MothEntity.this.m_20159_() || !MothEntity.this.m_9236_().m_46758_(MothEntity.this.m_20183_())) {
                return false;
            }
            if (this.searchCooldown-- > 0) {
                return false;
            }
            this.searchCooldown = 40;
            this.shelter = this.findShelter();
            return this.shelter != null;
        }

        @Override
        public boolean m_8045_() {
            // The goal continues while m_46471_ holds and the chosen block still passes
            // isSheltered, wherever the moth currently is.
            return this.shelter != null
                    && MothEntity.this.m_9236_().m_46471_()
                    && this.isSheltered(this.shelter);
        }

        @Override
        public void m_8056_() {
            MothEntity.this.setPerched(false);
            if (this.shelter != null) {
                MothEntity.this.f_21344_.m_26519_(this.shelter.m_123341_() + 0.5D, this.shelter.m_123342_() + 0.3D, this.shelter.m_123343_() + 0.5D, 1.25D);
            }
        }

        @Override
        public void m_8037_() {
            if (this.shelter == null) {
                return;
            }
            // Aims 0.2 below the block's center. Within 0.5 by m_82557_, the moth stops and holds
            // still.
            final Vec3 target = Vec3.m_82512_(this.shelter).m_82520_(0.0D, -0.2D, 0.0D);
            if (MothEntity.this.m_20182_().m_82557_(target) <= 0.5D) {
                MothEntity.this.f_21344_.m_26573_();
                MothEntity.this.m_20334_(0.0D, 0.0D, 0.0D);
                return;
            }
            MothEntity.this.f_21344_.m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, 1.25D);
        }

        @Override
        public void m_8041_() {
            this.shelter = null;
        }

        @Nullable
        private BlockPos findShelter() {
            final BlockPos origin = MothEntity.this.m_20183_();
            BlockPos best = null;
            double bestDistance = Double.MAX_VALUE;
            // Takes 96 random offsets from m_188503_ bounds of 25, 9 and 25, each minus half, and
            // keeps the sheltered sample closest by m_123331_. A found shelter may not be the
            // nearest one that exists.
            for (int sample = 0; sample < 96; sample++) {
                final BlockPos candidate = origin.m_7918_(
                        MothEntity.this.f_19796_.m_188503_(25) - 12,
                        MothEntity.this.f_19796_.m_188503_(9) - 4,
                        MothEntity.this.f_19796_.m_188503_(25) - 12
                );
                if (!this.isSheltered(candidate)) {
                    continue;
                }
                final double distance = candidate.m_123331_(origin);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = candidate.m_7949_();
                }
            }
            return best;
        }

        /**
         * pos must fail m_46758_ and hold no fluid, and both pos and pos.m_7494_() must pass the
         * same shape test, giving a two-block clear space.
         */
        private boolean isSheltered(final BlockPos pos) {
            return !MothEntity.this.m_9236_().m_46758_(pos)
                    && MothEntity.this.m_9236_().m_6425_(pos).m_76178_()
                    && MothEntity.this.m_9236_().m_8055_(pos).m_60812_(MothEntity.this.m_9236_(), pos).m_83281_()
                    && MothEntity.this.m_9236_().m_8055_(pos.m_7494_()).m_60812_(MothEntity.this.m_9236_(), pos.m_7494_()).m_83281_();
        }
    }

    private final class PerchGoal extends Goal {
        @Nullable
        private BlockPos perchBlock;

        private boolean holderPerch;
        private int perchTicks;
        private int searchCooldown;
        private boolean markedBush;

        private PerchGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // No perching while a jukebox is set, while sitting, while the moth reports m_20159_,
            // or while its block passes m_46758_.
            if (MothEntity.this.musicCenter != null || MothEntity.this.m_21827_() || MothEntity.this.m_20159_()) {
                return false;
            }
            if (MothEntity.this.m_9236_().m_46758_(MothEntity.this.m_20183_())) {
                return false;
            }
            if (this.searchCooldown-- > 0) {
                return false;
            }

            // The cooldown is reset before the m_188503_(3) gate, so a failed gate still waits the
            // full cooldown before the next try.
            this.searchCooldown = 80 + MothEntity.this.f_19796_.m_188503_(120);
            if (MothEntity.this.f_19796_.m_188503_(3) != 0) {
                return false;
            }

            this.perchBlock = this.findPerch();
            if (this.perchBlock == null) {
                return false;
            }

            // The perch kind is fixed here and later checked against the block through
            // isValidPerch.
            this.holderPerch = this.isHolderPerch(this.perchBlock);
            this.perchTicks = 80 + MothEntity.this.f_19796_.m_188503_(121);
            this.markedBush = false;
            return true;
        }

        @Override
        public boolean m_8045_() {
            return this.perchBlock != null
                    && this.perchTicks > 0
                    && this.isValidPerch(this.perchBlock, this.holderPerch)
                    && MothEntity.this.musicCenter == null
                    && !MothEntity.this.m_9236_().m_46758_(MothEntity.this.m_20183_());
        }

        @Override
        public void m_8056_() {
            MothEntity.this.setPerched(false);
            this.moveToPerch();
        }

        @Override
        public void m_8037_() {
            if (this.perchBlock == null) {
                return;
            }

            final Vec3 perch = this.perchPoint(this.perchBlock, this.holderPerch);
            // Beyond 0.18 by m_82557_, the moth is not perched and paths to the point. Within it,
            // the moth snaps to the point, holds still, sets PERCHED and counts down perchTicks,
            // so travel time never uses up perch time.
            if (MothEntity.this.m_20182_().m_82557_(perch) > 0.18D) {
                MothEntity.this.setPerched(false);
                MothEntity.this.f_21344_.m_26519_(perch.f_82479_, perch.f_82480_, perch.f_82481_, 1.0D);
                return;
            }

            MothEntity.this.f_21344_.m_26573_();
            MothEntity.this.m_6034_(perch.f_82479_, perch.f_82480_, perch.f_82481_);
            MothEntity.this.m_20334_(0.0D, 0.0D, 0.0D);
            MothEntity.this.setPerched(true);
            this.perchTicks--;
            // visitByMoth is called on each perched tick until it returns true, then not again
            // during this perch.
            if (!this.holderPerch && !this.markedBush) {
                this.markedBush = ShrapeBushBlock.visitByMoth(MothEntity.this.m_9236_(), this.perchBlock);
            }
        }

        @Override
        public void m_8041_() {
            MothEntity.this.setPerched(false);
            this.perchBlock = null;
            MothEntity.this.f_21344_.m_26573_();
        }

        private void moveToPerch() {
            if (this.perchBlock != null) {
                final Vec3 perch = this.perchPoint(this.perchBlock, this.holderPerch);
                MothEntity.this.f_21344_.m_26519_(perch.f_82479_, perch.f_82480_, perch.f_82481_, 1.0D);
            }
        }

        @Nullable
        private BlockPos findPerch() {
            final BlockPos origin = MothEntity.this.m_20183_();
            final int horizontalRange = 9;
            final int verticalRange = 5;
            BlockPos best = null;
            double bestDistance = Double.MAX_VALUE;
            for (final BlockPos candidate : BlockPos.m_121940_(
                    origin.m_7918_(-horizontalRange, -verticalRange, -horizontalRange),
                    origin.m_7918_(horizontalRange, verticalRange, horizontalRange)
            )) {
                final BlockState state = MothEntity.this.m_9236_().m_8055_(candidate);
                // A bush qualifies at AGE 1 when MOTH_VISITED is not set. A holder qualifies when
                // it is OCCUPIED and its block entity hasWeapon. The nearest candidate by
                // m_123331_ wins, and the first of several equal ones is kept.
                final boolean ripeBush = state.m_60713_(ModBlocks.SHRAPE_BUSH.get())
                        && state.m_61143_(ShrapeBushBlock.AGE) == 1
                        && !state.m_61143_(ShrapeBushBlock.MOTH_VISITED);
                final boolean occupiedHolder = state.m_60713_(ModBlocks.SCYTHE_HOLDER.get())
                        && state.m_61143_(ScytheHolderBlock.OCCUPIED)
                        && MothEntity.this.m_9236_().m_7702_(candidate) instanceof ScytheHolderBlockEntity holder
                        && holder.hasWeapon();
                if (!ripeBush && !occupiedHolder) {
                    continue;
                }
                final double distance = candidate.m_123331_(origin);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = candidate.m_7949_();
                }
            }
            return best;
        }

        private boolean isValidPerch(final BlockPos pos, final boolean holder) {
            final BlockState state = MothEntity.this.m_9236_().m_8055_(pos);
            // This test is looser than the search. A bush only needs AGE 1, so the MOTH_VISITED
            // flag set by this moth's own visit does not end the perch, and a holder only needs
            // OCCUPIED.
            if (holder) {
                return state.m_60713_(ModBlocks.SCYTHE_HOLDER.get()) && state.m_61143_(ScytheHolderBlock.OCCUPIED);
            }
            return state.m_60713_(ModBlocks.SHRAPE_BUSH.get()) && state.m_61143_(ShrapeBushBlock.AGE) == 1;
        }

        private boolean isHolderPerch(final BlockPos pos) {
            // A true result picks the holder rules everywhere afterwards, and any other block type
            // uses the bush rules.
            return MothEntity.this.m_9236_().m_8055_(pos).m_60713_(ModBlocks.SCYTHE_HOLDER.get());
        }

        private Vec3 perchPoint(final BlockPos pos, final boolean holder) {
            // A holder supplies its own point through ScytheHolderBlock.perchPosition. A bush uses
            // the offset 0.5, 0.68, 0.5 from Vec3.m_82528_(pos).
            if (holder) {
                return ScytheHolderBlock.perchPosition(pos, MothEntity.this.m_9236_().m_8055_(pos));
            }
            return Vec3.m_82528_(pos).m_82520_(0.5D, 0.68D, 0.5D);
        }
    }
}
