/*
 * Runs a tameable caterpillar pet that, once fed certain food, looks for a dark spot and then
 * turns into a cocoon that carries the chosen moth variant. Interaction sets up that process: a
 * honey thread toggles a development lock, shrape heals it, metamorphosis food picks a target, and
 * any other item tames it or toggles sitting. Each server tick counts the metamorphosis timer
 * down, and the darkness-seeking goal steers the caterpillar toward lower light until a spot of
 * light 4 or below lets it change. The target variant, the remaining ticks and the lock flag are
 * shared between the interaction handler, the tick, the goals and save data.
 */
package dev.prirato.grimshadow.common.entity;

import dev.prirato.grimshadow.common.config.GrimConfig;
import dev.prirato.grimshadow.common.data.CaterpillarVariant;
import dev.prirato.grimshadow.common.data.MothVariant;
import dev.prirato.grimshadow.common.item.ShadowMaterialItem;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.registry.ModEntities;
import dev.prirato.grimshadow.registry.ModItems;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ItemParticleOption;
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
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * The skin variant is synced to clients through entity data, but the metamorphosis target, its
 * timer and the lock flag exist only in server-side fields and in the saved tag.
 */
public final class CaterpillarEntity extends GrimPetEntity {
    /**
     * Stores the CaterpillarVariant id rather than the enum, so reads go through
     * CaterpillarVariant.byId and writes go through id().
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(CaterpillarEntity.class, EntityDataSerializers.f_135028_);
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation SLEEP_ANIMATION = RawAnimation.begin().thenLoop("sleep");
    /**
     * A block light of 4 or below counts as dark enough to pupate, so the caterpillar waits when
     * its timer has run out but its block is brighter than this.
     */
    private static final int MAX_METAMORPHOSIS_LIGHT = 4;

    /**
     * Non-null exactly while the caterpillar is preparing for metamorphosis, and it is the moth
     * variant the cocoon will hatch into.
     */
    @Nullable
    private MothVariant metamorphosisTarget;
    /**
     * -1 means no countdown has been set, and the public getter clamps it to 0.
     */
    private int metamorphosisTicks = -1;
    /**
     * While true, the metamorphosis timer and a baby's aging are both paused, and new
     * metamorphosis food is refused.
     */
    private boolean developmentLocked;

    public CaterpillarEntity(EntityType<? extends CaterpillarEntity> type, Level level) {
        super(type, level);
        // One experience point on death.
        this.f_21364_ = 1;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 8.0D)
                .m_22268_(Attributes.f_22279_, 0.18D)
                .m_22268_(Attributes.f_22277_, 24.0D)
                .m_22268_(Attributes.f_22278_, 0.1D);
    }

    public static boolean checkSpawnRules(EntityType<CaterpillarEntity> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Spawns from eggs, commands, breeding and other non-natural sources skip every placement
        // check below.
        if (reason != MobSpawnType.NATURAL && reason != MobSpawnType.CHUNK_GENERATION) {
            return true;
        }
        BlockPos floor = pos.m_7495_();
        BlockState floorState = level.m_8055_(floor);
        // Natural spawns need a fluid-free, collision-free block above a floor whose top face is
        // sturdy, with open sky overhead.
        if (!level.m_6425_(pos).m_76178_()
                || !level.m_8055_(pos).m_60812_(level, pos).m_83281_()
                || !floorState.m_60783_(level, floor, Direction.UP)
                || !level.m_6018_().m_45527_(pos)) {
            return false;
        }
        // Uses the village roll within 3 sections of a village and the base roll elsewhere, giving
        // odds of 1 in roll; a roll of 20 passes only when nextInt(20) returns 0, and a configured
        // 0 or negative value is raised to 1 so it always passes.
        int roll = level.m_6018_().m_8736_(pos, 3)
                ? GrimConfig.CATERPILLAR_VILLAGE_SPAWN_ROLL.get()
                : GrimConfig.CATERPILLAR_BASE_SPAWN_ROLL.get();
        return random.m_188503_(Math.max(1, roll)) == 0;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // New caterpillars default to the temperate variant until finalizeSpawn or loaded data
        // replaces it.
        this.f_19804_.m_135372_(VARIANT, CaterpillarVariant.TEMPERATE.id());
    }

    @Override
    protected void m_8099_() {
        // Sleep has the highest priority, and eating shrape outranks seeking darkness, which
        // outranks following the owner. The goals that check for metamorphosis keep the two from
        // competing, because eating runs only when no metamorphosis is pending.
        this.f_21345_.m_25352_(0, grimSleepGoal());
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this));
        this.f_21345_.m_25352_(2, new EatDroppedShrapeGoal());
        this.f_21345_.m_25352_(3, new SeekDarknessGoal());
        this.f_21345_.m_25352_(4, new FollowOwnerGoal(this, 1.0D, 4.0F, 2.0F, false));
        this.f_21345_.m_25352_(7, new RandomStrollGoal(this, 0.75D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 7.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
    }

    public CaterpillarVariant variant() {
        return CaterpillarVariant.byId(this.f_19804_.m_135370_(VARIANT));
    }

    public void setVariant(CaterpillarVariant variant) {
        this.f_19804_.m_135381_(VARIANT, variant.id());
    }

    public boolean isPreparingMetamorphosis() {
        return this.metamorphosisTarget != null;
    }

    public int metamorphosisTicks() {
        // Hides the -1 sentinel from callers, so a caterpillar with no countdown reports 0.
        return Math.max(0, this.metamorphosisTicks);
    }

    public Optional<MothVariant> metamorphosisTarget() {
        return Optional.ofNullable(this.metamorphosisTarget);
    }

    /**
     * Wakes the caterpillar and makes it stand up so that SeekDarknessGoal, which does not run
     * while sitting, can move it. A negative tick count becomes 0, which lets it pupate as soon as
     * it reaches darkness.
     */
    public void beginMetamorphosis(MothVariant target, int ticks) {
        wakeFromGrimSleep();
        this.metamorphosisTarget = target;
        this.metamorphosisTicks = Math.max(0, ticks);
        this.m_21839_(false);
    }

    public boolean isDevelopmentLocked() {
        return this.developmentLocked;
    }

    public void setDevelopmentLocked(boolean locked) {
        this.developmentLocked = locked;
        // Also marks the entity as persistent, so a caterpillar whose lock was toggled is not
        // despawned.
        this.m_21530_();
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag tag) {
        SpawnGroupData result = super.m_6518_(level, difficulty, reason, spawnData, tag);
        // The variant comes from the biome at the spawn position and overrides the default set in
        // the synced data.
        setVariant(CaterpillarVariant.forBiome(level.m_204166_(this.m_20183_())));
        // Every caterpillar spawned through this path is made persistent.
        this.m_21530_();
        return result;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Any interaction wakes a sleeping caterpillar, including one from a non-owner that is
        // then passed.
        wakeFromGrimSleep();
        ItemStack stack = player.m_21120_(hand);
        // On the client, each item branch returns SUCCESS at once and the server does the real
        // work. The item branches tame an untamed caterpillar quietly, without the tamed message,
        // and then apply the item's effect.
        if (stack.m_150930_(ModItems.HONEY_THREAD.get())) {
            if (this.m_9236_().f_46443_) {
                return InteractionResult.SUCCESS;
            }
            if (!this.m_21824_()) {
                tameFor(player);
            }
            if (!isOwner(player)) {
                return InteractionResult.PASS;
            }
            // Toggling the lock also makes the entity persistent through setDevelopmentLocked, and
            // the pitch of 1.2 or 1.45 tells locking from unlocking by sound.
            setDevelopmentLocked(!isDevelopmentLocked());
            this.m_9236_().m_5594_(null, this.m_20183_(), isDevelopmentLocked() ? SoundEvents.f_12087_ : SoundEvents.f_12033_, SoundSource.NEUTRAL, 0.8F, isDevelopmentLocked() ? 1.2F : 1.45F);
            player.m_5661_(Component.m_237115_(isDevelopmentLocked()
                    ? "message.grimshadow.caterpillar_development_locked"
                    : "message.grimshadow.caterpillar_development_unlocked"), true);
            return InteractionResult.CONSUME;
        }
        if (stack.m_150930_(ModItems.SHRAPE.get())) {
            if (this.m_9236_().f_46443_) {
                return InteractionResult.SUCCESS;
            }
            if (!this.m_21824_()) {
                tameFor(player);
            }
            if (!isOwner(player)) {
                return InteractionResult.PASS;
            }
            eatShrape();
            // Creative-mode players keep the item.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            return InteractionResult.CONSUME;
        }
        if (isMetamorphosisFood(stack)) {
            if (this.m_9236_().f_46443_) {
                return InteractionResult.SUCCESS;
            }
            if (!this.m_21824_()) {
                tameFor(player);
            }
            if (!isOwner(player)) {
                return InteractionResult.PASS;
            }
            // A locked caterpillar rejects food without using it up, and so does one that has
            // already been fed, so a second feeding cannot replace the target or reset the timer.
            if (isDevelopmentLocked()) {
                player.m_5661_(Component.m_237115_("message.grimshadow.caterpillar_development_blocked"), true);
                return InteractionResult.CONSUME;
            }
            if (isPreparingMetamorphosis()) {
                player.m_5661_(Component.m_237115_("message.grimshadow.caterpillar_already_fed"), true);
                return InteractionResult.CONSUME;
            }
            // The target is chosen before the stack shrinks, because the choice reads the item
            // type.
            MothVariant target = metamorphosisTarget(stack);
            beginMetamorphosis(target, GrimConfig.CATERPILLAR_METAMORPHOSIS_TICKS.get());
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12642_, SoundSource.NEUTRAL, 0.8F, 1.35F);
            player.m_5661_(Component.m_237115_("message.grimshadow.caterpillar_fed"), true);
            if (player instanceof ServerPlayer serverPlayer) {
                ModAdvancements.award(serverPlayer, ModAdvancements.VERY_BIG_CATERPILLAR);
            }
            return InteractionResult.CONSUME;
        }
        // An empty hand or any other item reaches this branch. The first interaction tames the
        // caterpillar and does nothing else, and after that only the owner can toggle sitting.
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (!this.m_21824_()) {
            tameFor(player);
            player.m_5661_(Component.m_237110_("message.grimshadow.pet_tamed", this.m_5677_()), true);
            return InteractionResult.CONSUME;
        }
        if (!isOwner(player)) {
            return InteractionResult.PASS;
        }
        // A caterpillar that is preparing cannot be told to sit, because sitting would block
        // SeekDarknessGoal.
        if (isPreparingMetamorphosis()) {
            player.m_5661_(Component.m_237115_("message.grimshadow.caterpillar_seeking_dark"), true);
            return InteractionResult.CONSUME;
        }
        this.m_21839_(!this.m_21827_());
        player.m_5661_(Component.m_237115_(this.m_21827_() ? "message.grimshadow.pet_sitting" : "message.grimshadow.pet_following"), true);
        return InteractionResult.CONSUME;
    }

    private boolean isMetamorphosisFood(ItemStack stack) {
        // String, items in the given item tag, and any ShadowMaterialItem start metamorphosis.
        return stack.m_150930_(Items.f_42401_)
                || stack.m_204117_(ItemTags.f_13167_)
                || stack.m_41720_() instanceof ShadowMaterialItem;
    }

    private boolean isOwner(Player player) {
        // An untamed caterpillar with no owner UUID has no owner, so this returns false instead of
        // comparing against null.
        return this.m_21805_() != null && this.m_21805_().equals(player.m_20148_());
    }

    /**
     * Shadow materials always give DARK. String gives SHADOW when a random double falls below the
     * configured chance, so with a chance of 0.1 a roll of 0.05 gives SHADOW and a roll of 0.3
     * gives SILK. Tagged items and string that fails the roll give SILK.
     */
    private MothVariant metamorphosisTarget(ItemStack stack) {
        if (stack.m_41720_() instanceof ShadowMaterialItem) {
            return MothVariant.DARK;
        }
        if (stack.m_150930_(Items.f_42401_) && this.f_19796_.m_188500_() < GrimConfig.STRING_SHADOW_MOTH_CHANCE.get()) {
            return MothVariant.SHADOW;
        }
        return MothVariant.SILK;
    }

    private void eatShrape() {
        // Heals 3 health. The chewing sound's pitch varies randomly between 1.2 and 1.4.
        this.m_5634_(3.0F);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11912_, SoundSource.NEUTRAL, 0.65F, 1.2F + this.f_19796_.m_188501_() * 0.2F);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Particles are sent only from the server level, so calls on a client do nothing
            // beyond the heal and sound.
            serverLevel.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(ModItems.SHRAPE.get())), this.m_20185_(), this.m_20186_() + 0.3D, this.m_20189_(), 5, 0.3D, 0.2D, 0.3D, 0.03D);
        }
    }

    @Override
    public void m_8107_() {
        // Keep a baby's age from advancing while development is locked.
        int frozenAge = !this.m_9236_().f_46443_ && this.isDevelopmentLocked() && this.m_6162_() ? this.m_146764_() : 0;
        super.m_8107_();
        if (frozenAge < 0) {
            this.m_146762_(frozenAge);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The caterpillar sleeps only at night and never while preparing for metamorphosis, so a
        // fed caterpillar keeps moving toward darkness through the night.
        updateGrimSleep(this.m_9236_().m_46462_() && !isPreparingMetamorphosis());
        if (isGrimSleeping()) {
            return;
        }

        // The countdown runs only on the server and only for a living caterpillar with a target. A
        // lock freezes it where it is.
        if (!this.m_9236_().f_46443_ && this.metamorphosisTarget != null && this.m_6084_()) {
            if (isDevelopmentLocked()) {
                return;
            }
            // The timer stops at 0, and from then on pupation depends only on light. A caterpillar
            // fed with 600 configured ticks changes 600 unlocked, awake ticks later if it is dark,
            // or else the first tick afterwards that its block light is 4 or below.
            if (this.metamorphosisTicks > 0) {
                this.metamorphosisTicks--;
            }
            if (this.metamorphosisTicks <= 0 && this.m_9236_().m_46803_(this.m_20183_()) <= MAX_METAMORPHOSIS_LIGHT) {
                becomeCocoon();
            }
        }
    }

    private void becomeCocoon() {
        // Only a server level can spawn the cocoon, and it needs a target to pass on.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel) || this.metamorphosisTarget == null) {
            return;
        }
        CocoonEntity cocoon = ModEntities.COCOON.get().m_20615_(serverLevel);
        if (cocoon == null) {
            return;
        }
        // The cocoon takes the caterpillar's position and yaw with its pitch set flat.
        cocoon.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), 0.0F);
        cocoon.setTargetVariant(this.metamorphosisTarget);
        cocoon.setHatchTicks(GrimConfig.COCOON_HATCH_TICKS.get());
        // Pet data is copied before the cocoon is added to the level, so it is already in place
        // when the cocoon appears.
        copyPetDataTo(cocoon);
        serverLevel.m_7967_(cocoon);
        serverLevel.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_() + 0.25D, this.m_20189_(), 16, 0.35D, 0.25D, 0.35D, 0.03D);
        serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_12642_, SoundSource.NEUTRAL, 1.0F, 0.65F);
        // The caterpillar is removed only after the cocoon has been spawned, so the pet is never
        // left without an entity.
        this.m_146870_();
    }

    @Override
    public Component m_5677_() {
        // The display name follows the variant's translation key, so each variant shows its own
        // name.
        return Component.m_237115_(variant().translationKey());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Variant", variant().id());
        // Target and ticks are written only while metamorphosis is pending. Their absence on load
        // means not preparing.
        if (this.metamorphosisTarget != null) {
            tag.m_128359_("MetamorphosisTarget", this.metamorphosisTarget.serializedName());
            tag.m_128405_("MetamorphosisTicks", this.metamorphosisTicks);
        }
        tag.m_128379_("DevelopmentLocked", isDevelopmentLocked());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The lock is applied through setDevelopmentLocked, which also sets persistence again on
        // load.
        setVariant(CaterpillarVariant.byId(tag.m_128451_("Variant")));
        setDevelopmentLocked(tag.m_128471_("DevelopmentLocked"));
        // The target is matched by its serialized name against each MothVariant. An unknown name
        // leaves the caterpillar not preparing, and its ticks are ignored.
        if (tag.m_128441_("MetamorphosisTarget")) {
            for (MothVariant variant : MothVariant.values()) {
                if (variant.serializedName().equals(tag.m_128461_("MetamorphosisTarget"))) {
                    this.metamorphosisTarget = variant;
                    this.metamorphosisTicks = tag.m_128451_("MetamorphosisTicks");
                    return;
                }
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Blends over 3 ticks and picks sleep first, then walk, then idle. A caterpillar that is
        // riding something shows idle even when moving.
        controllers.add(new AnimationController<>(this, "movement", 3, state -> {
            if (isGrimSleeping()) {
                return state.setAndContinue(SLEEP_ANIMATION);
            }
            if (state.isMoving() && !this.m_20159_()) {
                return state.setAndContinue(WALK_ANIMATION);
            }
            return state.setAndContinue(IDLE_ANIMATION);
        }));
    }

    /**
     * Moves a caterpillar that is preparing for metamorphosis toward nearby blocks darker than its
     * current one. It does nothing while the caterpillar is sitting or riding.
     */
    private final class SeekDarknessGoal extends Goal {
        @Nullable
        private BlockPos target;
        private int searchCooldown;

        private SeekDarknessGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            if (!CaterpillarEntity.this.isPreparingMetamorphosis() || CaterpillarEntity.this.m_20159_() || CaterpillarEntity.this.m_21827_()) {
                return false;
            }
            // Post-decrement means that, after a search, the next 40 start checks fail before the
            // next search runs.
            if (this.searchCooldown-- > 0) {
                return false;
            }
            this.searchCooldown = 40;
            this.target = findDarkerPosition();
            return this.target != null;
        }

        @Override
        public boolean m_8045_() {
            // Stops when the path ends or the squared distance from the target block's center
            // falls to 1.5 or less, about 1.2 blocks.
            return CaterpillarEntity.this.isPreparingMetamorphosis()
                    && this.target != null
                    && !CaterpillarEntity.this.f_21344_.m_26571_()
                    && this.target.m_203193_(CaterpillarEntity.this.m_20182_()) > 1.5D;
        }

        @Override
        public void m_8056_() {
            if (this.target != null) {
                // Aims at the center of the target block's top, at 1.15 times base speed.
                CaterpillarEntity.this.f_21344_.m_26519_(this.target.m_123341_() + 0.5D, this.target.m_123342_(), this.target.m_123343_() + 0.5D, 1.15D);
            }
        }

        /**
         * Samples 48 random positions within 12 blocks horizontally and 3 vertically. It keeps
         * only those strictly darker than the current block, and stops early at light 0. It
         * returns null when none is darker, which also covers a caterpillar already in total
         * darkness.
         */
        @Nullable
        private BlockPos findDarkerPosition() {
            BlockPos origin = CaterpillarEntity.this.m_20183_();
            int bestLight = CaterpillarEntity.this.m_9236_().m_46803_(origin);
            BlockPos best = null;
            for (int sample = 0; sample < 48; sample++) {
                BlockPos candidate = origin.m_7918_(
                        CaterpillarEntity.this.f_19796_.m_188503_(25) - 12,
                        CaterpillarEntity.this.f_19796_.m_188503_(7) - 3,
                        CaterpillarEntity.this.f_19796_.m_188503_(25) - 12
                );
                if (!isSafeDarkDestination(candidate)) {
                    continue;
                }
                int light = CaterpillarEntity.this.m_9236_().m_46803_(candidate);
                if (light < bestLight) {
                    bestLight = light;
                    best = candidate.m_7949_();
                    // Light 0 cannot be beaten, so the remaining samples would be wasted.
                    if (light == 0) {
                        break;
                    }
                }
            }
            return best;
        }

        private boolean isSafeDarkDestination(BlockPos pos) {
            BlockPos floor = pos.m_7495_();
            // A destination must be free of fluid, have no collision in its own block or the block
            // above, and stand on a floor whose top face is sturdy.
            return CaterpillarEntity.this.m_9236_().m_6425_(pos).m_76178_()
                    && CaterpillarEntity.this.m_9236_().m_8055_(pos).m_60812_(CaterpillarEntity.this.m_9236_(), pos).m_83281_()
                    && CaterpillarEntity.this.m_9236_().m_8055_(pos.m_7494_()).m_60812_(CaterpillarEntity.this.m_9236_(), pos.m_7494_()).m_83281_()
                    && CaterpillarEntity.this.m_9236_().m_8055_(floor).m_60783_(CaterpillarEntity.this.m_9236_(), floor, Direction.UP);
        }
    }

    /**
     * Walks to the nearest dropped shrape and eats one item from it, healing through eatShrape. It
     * runs only when the caterpillar is not preparing, not sitting and not riding.
     */
    private final class EatDroppedShrapeGoal extends Goal {
        @Nullable
        private ItemEntity target;
        private int searchCooldown;

        private EatDroppedShrapeGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (CaterpillarEntity.this.isPreparingMetamorphosis() || CaterpillarEntity.this.m_21827_() || CaterpillarEntity.this.m_20159_()) {
                return false;
            }
            if (this.searchCooldown-- > 0) {
                return false;
            }
            // Searches again at most every 10 start checks, within 8 blocks horizontally and 3
            // vertically of the bounding box, and picks the item entity closest by squared
            // distance.
            this.searchCooldown = 10;
            this.target = CaterpillarEntity.this.m_9236_().m_6443_(
                            ItemEntity.class,
                            CaterpillarEntity.this.m_20191_().m_82377_(8.0D, 3.0D, 8.0D),
                            item -> item.m_6084_() && item.m_32055_().m_150930_(ModItems.SHRAPE.get())
                    )
                    .stream()
                    .min(Comparator.comparingDouble(CaterpillarEntity.this::m_20280_))
                    .orElse(null);
            return this.target != null;
        }

        @Override
        public boolean m_8045_() {
            // Gives up if the item is gone, emptied or changed, if metamorphosis begins, if the
            // caterpillar sits, or if the item moves beyond 12 blocks (a squared distance of 144).
            return this.target != null
                    && this.target.m_6084_()
                    && !this.target.m_32055_().m_41619_()
                    && this.target.m_32055_().m_150930_(ModItems.SHRAPE.get())
                    && !CaterpillarEntity.this.isPreparingMetamorphosis()
                    && !CaterpillarEntity.this.m_21827_()
                    && CaterpillarEntity.this.m_20280_(this.target) <= 144.0D;
        }

        @Override
        public void m_8056_() {
            if (this.target != null) {
                CaterpillarEntity.this.f_21344_.m_5624_(this.target, 1.15D);
            }
        }

        @Override
        public void m_8037_() {
            if (this.target == null) {
                return;
            }
            CaterpillarEntity.this.m_21563_().m_24960_(this.target, 30.0F, 30.0F);
            // The path is renewed each tick until the caterpillar is within a squared distance of
            // 1.25, about 1.1 blocks, because a dropped item can drift.
            if (CaterpillarEntity.this.m_20280_(this.target) > 1.25D) {
                CaterpillarEntity.this.f_21344_.m_5624_(this.target, 1.15D);
                return;
            }

            ItemStack stack = this.target.m_32055_();
            // Takes one item from the stack. An emptied entity is discarded, and otherwise the
            // shrunk stack is set back on the item entity so the new count is stored in its data.
            stack.m_41774_(1);
            if (stack.m_41619_()) {
                this.target.m_146870_();
            } else {
                this.target.m_32045_(stack);
            }
            CaterpillarEntity.this.eatShrape();
            // Clearing the target makes canContinueToUse fail, so the goal stops after one bite
            // and a new search picks up what is left.
            this.target = null;
        }

        @Override
        public void m_8041_() {
            this.target = null;
            // Stops the path so the caterpillar does not keep walking to a spot where the item
            // used to be.
            CaterpillarEntity.this.f_21344_.m_26573_();
        }
    }
}
