/*
 * Runs a boss fight against one player. configure copies that player's id and name, a weapon
 * profile, an ordered shadow list and a habit profile into the boss. Each server AI step updates
 * the boss bar, latches phase two at half health and counts down every cooldown. While the owner
 * is online and alive, the step then targets them and runs healing, shield, movement, attack and
 * shadow ability in that order. Only the owner, or one of the owner's summoned shadow zombies from
 * the same encounter, can hurt the boss, and its death reports a victory to EncounterManager.
 */
package dev.prirato.grimshadow.common.entity;

import dev.prirato.grimshadow.common.ability.ShadowAbilityService;
import dev.prirato.grimshadow.common.data.HabitProfile;
import dev.prirato.grimshadow.common.data.ShadowType;
import dev.prirato.grimshadow.common.data.WeaponProfile;
import dev.prirato.grimshadow.common.encounter.EncounterManager;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class PlayerBossEntity extends PathfinderMob {
    /**
     * These four values are synced entity data that clients can read; the plain fields below stay
     * on the server.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER =
            SynchedEntityData.m_135353_(PlayerBossEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<String> OWNER_NAME =
            SynchedEntityData.m_135353_(PlayerBossEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> PROFILE =
            SynchedEntityData.m_135353_(PlayerBossEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Boolean> PHASE_TWO =
            SynchedEntityData.m_135353_(PlayerBossEntity.class, EntityDataSerializers.f_135035_);

    private final ServerBossEvent bossBar =
            new ServerBossEvent(Component.m_237113_("PLAYER"), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
    /**
     * Order matters: in phase one only the first entry can be chosen.
     */
    private final List<ShadowType> shadows = new ArrayList<>();
    /**
     * Remaining steps for each shadow type; a type with no entry counts as ready.
     */
    private final Map<ShadowType, Integer> abilityCooldowns = new EnumMap<>(ShadowType.class);
    private HabitProfile habits = HabitProfile.defaults();
    private int attackCooldown;
    /**
     * Starts at 40, so the first ability attempt waits 40 AI steps after spawning.
     */
    private int abilityDecisionCooldown = 40;
    private int healCooldown;
    /**
     * The heal count is saved in the tag. The cooldown counters are not, so on reload they go back
     * to their starting values of 0, 40 and 0.
     */
    private int healsRemaining = 2;

    public PlayerBossEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
        this.m_6593_(Component.m_237113_("PLAYER"));
        this.m_20340_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 60.0D)
                .m_22268_(Attributes.f_22279_, 0.30D)
                .m_22268_(Attributes.f_22281_, 7.0D)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(Attributes.f_22284_, 0.0D)
                .m_22268_(Attributes.f_22278_, 0.2D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(OWNER, Optional.empty());
        this.f_19804_.m_135372_(OWNER_NAME, "PLAYER");
        this.f_19804_.m_135372_(PROFILE, WeaponProfile.SCYTHE.serializedName());
        this.f_19804_.m_135372_(PHASE_TWO, false);
    }

    @Override
    protected void m_8099_() {
        // FloatGoal is the only goal; every other behaviour comes from m_8024_.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
    }

    public void configure(ServerPlayer owner, WeaponProfile profile, List<ShadowType> shadowTypes, HabitProfile habitProfile) {
        this.f_19804_.m_135381_(OWNER, Optional.of(owner.m_20148_()));
        this.f_19804_.m_135381_(OWNER_NAME, owner.m_36316_().getName());
        this.f_19804_.m_135381_(PROFILE, profile.serializedName());
        // The list is cleared and the caller's entries are copied in, so later changes to the
        // caller's list do not reach the boss.
        this.shadows.clear();
        this.shadows.addAll(shadowTypes);
        this.habits = habitProfile;
        this.m_21530_();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            this.m_21409_(slot, 0.0F);
        }
    }

    public Optional<UUID> ownerUuid() {
        return this.f_19804_.m_135370_(OWNER);
    }

    public String ownerName() {
        return this.f_19804_.m_135370_(OWNER_NAME);
    }

    public WeaponProfile weaponProfile() {
        // Parsed from the synced string on every call.
        return WeaponProfile.fromName(this.f_19804_.m_135370_(PROFILE));
    }

    public boolean isPhaseTwo() {
        return this.f_19804_.m_135370_(PHASE_TWO);
    }

    public boolean isOwner(LivingEntity entity) {
        // With no owner set, this is false for every entity.
        return this.ownerUuid().map(uuid -> uuid.equals(entity.m_20148_())).orElse(false);
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // The cast requires this step to run in a ServerLevel.
        ServerLevel level = (ServerLevel) this.m_9236_();
        this.bossBar.m_142711_(this.m_21223_() / this.m_21233_());
        // Phase two is latched. With 60 max health it begins at 30 or less, and nothing here
        // clears it, even after a heal.
        if (!this.isPhaseTwo() && this.m_21223_() <= this.m_21233_() * 0.5F) {
            this.f_19804_.m_135381_(PHASE_TWO, true);
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.4F, 0.65F);
        }

        if (this.isPhaseTwo() && this.f_19797_ % 5 == 0) {
            level.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 8, 0.45D, 0.8D, 0.45D, 0.02D);
        }

        // Cooldowns count down even while the owner is absent, and they stop at 0.
        this.abilityCooldowns.replaceAll((key, value) -> Math.max(0, value - 1));
        this.attackCooldown = Math.max(0, this.attackCooldown - 1);
        this.abilityDecisionCooldown = Math.max(0, this.abilityDecisionCooldown - 1);
        this.healCooldown = Math.max(0, this.healCooldown - 1);

        ServerPlayer owner = this.ownerUuid()
                .map(uuid -> level.m_7654_().m_6846_().m_11259_(uuid))
                .orElse(null);
        // An offline or dead owner stops navigation and skips every behaviour for this step.
        if (owner == null || !owner.m_6084_()) {
            this.f_21344_.m_26573_();
            return;
        }

        // The handlers run in this fixed order, so handleShield sees the attackCooldown left by
        // the previous step's attack.
        this.m_6710_(owner);
        double distance = this.m_20270_(owner);
        this.handleHealing();
        this.handleShield();
        this.handleMovement(owner, distance);
        this.handleAttack(owner, distance);
        this.handleAbility(owner, distance);
    }

    private void handleMovement(ServerPlayer owner, double distance) {
        // A rangedPreference above 0.55 gives three bands: under 6 the boss retreats, from 6 to 12
        // it stands and watches, and beyond 12 it chases like a melee boss.
        if (habits.rangedPreference() > 0.55F && distance < 6.0D) {
            Vec3 away = this.m_20182_().m_82546_(owner.m_20182_()).m_82541_();
            // The boss steps 5 blocks along the away direction. That direction is normalised with
            // its vertical part, so a height gap shortens the horizontal step.
            this.f_21344_.m_26519_(this.m_20185_() + away.f_82479_ * 5.0D, this.m_20186_(), this.m_20189_() + away.f_82481_ * 5.0D, 1.1D);
        } else if (habits.rangedPreference() > 0.55F && distance <= 12.0D) {
            this.m_21563_().m_24960_(owner, 30.0F, 30.0F);
            this.f_21344_.m_26573_();
        } else {
            // Chase speed grows with aggression: 0.8 gives 1.2.
            this.f_21344_.m_5624_(owner, 1.0D + habits.aggression() * 0.25D);
        }
    }

    private void handleAttack(ServerPlayer owner, double distance) {
        // No attack is made while an item is in use, including the use started by handleShield.
        if (this.attackCooldown > 0 || this.m_6117_()) {
            return;
        }

        // The ranged band is 4 to 16. A ranged boss closer than 4 falls through to the melee
        // check, so under 3.2 it still strikes.
        if (habits.rangedPreference() > 0.55F && distance >= 4.0D && distance <= 16.0D) {
            Arrow arrow = new Arrow(this.m_9236_(), this);
            // Passes 3 + 2 × aggression, for example 4.6 at aggression 0.8.
            arrow.m_36781_(3.0D + habits.aggression() * 2.0D);
            double dx = owner.m_20185_() - this.m_20185_();
            double dy = owner.m_20188_() - arrow.m_20186_();
            double dz = owner.m_20189_() - this.m_20189_();
            arrow.m_6686_(dx, dy, dz, 1.6F, 6.0F);
            this.m_9236_().m_7967_(arrow);
            this.m_6674_(InteractionHand.MAIN_HAND);
            // Each arrow makes the next attack wait 28 steps.
            this.attackCooldown = 28;
        } else if (distance <= 3.2D) {
            // The base hit is the 7.0 that createAttributes gives this attribute.
            float damage = (float) this.m_21133_(Attributes.f_22281_);
            // The crit chance is half of criticalUse: 0.6 gives 30%, which turns 7 into 10.5 and
            // adds a 0.22 upward hop.
            if (this.f_19796_.m_188501_() < habits.criticalUse() * 0.5F) {
                damage *= 1.5F;
                this.m_20256_(this.m_20184_().m_82520_(0.0D, 0.22D, 0.0D));
            }
            owner.m_6469_(this.m_269291_().m_269333_(this), damage);
            this.m_6674_(InteractionHand.MAIN_HAND);
            // Computes 24 minus aggression × 8, rounded and clamped to 12..24: aggression 0.5
            // gives 20, and 1.0 gives 16.
            this.attackCooldown = Mth.m_14045_(24 - Math.round(habits.aggression() * 8.0F), 12, 24);
        }
    }

    private void handleAbility(ServerPlayer owner, double distance) {
        if (this.abilityDecisionCooldown > 0 || this.shadows.isEmpty()) {
            return;
        }

        // Phase one offers only the first shadow; phase two draws evenly from the whole list.
        List<ShadowType> available = this.isPhaseTwo() ? this.shadows : this.shadows.subList(0, 1);
        ShadowType selected = available.get(this.f_19796_.m_188503_(available.size()));
        // If the drawn type is still cooling down, the boss waits 10 steps before trying again
        // instead of drawing another type.
        if (this.abilityCooldowns.getOrDefault(selected, 0) > 0) {
            this.abilityDecisionCooldown = 10;
            return;
        }

        if (ShadowAbilityService.useBoss(this, owner, selected, this.weaponProfile())) {
            float phaseScale = this.isPhaseTwo() ? 0.7F : 1.0F;
            // The cooldown is the profile's value for the type's base ticks, cut to 70% in phase
            // two and never below 1: a 100-tick result becomes 70.
            this.abilityCooldowns.put(selected, Math.max(1, Math.round(
                    this.weaponProfile().abilityCooldown(selected.baseCooldownTicks()) * phaseScale)));
            // The next decision comes after 18 steps in phase two and 32 before it; a failed use
            // tries again after 10.
            this.abilityDecisionCooldown = this.isPhaseTwo() ? 18 : 32;
        } else {
            this.abilityDecisionCooldown = 10;
        }
    }

    private void handleHealing() {
        if (this.healsRemaining <= 0 || this.healCooldown > 0) {
            return;
        }
        // Heals only at or below healThreshold of max health: with 60 max health and a threshold
        // of 0.3, that means 18 or less.
        if (this.m_21223_() / this.m_21233_() > this.habits.healThreshold()) {
            return;
        }

        // Each heal restores 8 health; there are two heals at most, at least 200 steps apart.
        this.m_5634_(8.0F);
        this.healsRemaining--;
        this.healCooldown = 200;
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11911_, SoundSource.HOSTILE, 0.9F, 0.8F);
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123750_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 8, 0.4D, 0.6D, 0.4D, 0.05D);
        }
    }

    private void handleShield() {
        // Everything below needs the checked item in the off hand.
        if (!this.m_21206_().m_150930_(Items.f_42740_)) {
            return;
        }
        if (this.m_6117_()) {
            // An ongoing use ends once its counter passes 20, and no new use starts in that same
            // step.
            if (this.m_21252_() > 20) {
                this.m_5810_();
            }
            return;
        }
        // A use starts only when the next attack is more than 4 steps away. The chance per step is
        // shieldUse × 0.08, for example 4% at 0.5.
        if (this.attackCooldown > 4 && this.f_19796_.m_188501_() < this.habits.shieldUse() * 0.08F) {
            this.m_6672_(InteractionHand.OFF_HAND);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Entity attacker = source.m_7639_();
        // Damage counts only from the owner, or from a summoned shadow zombie owned by that owner
        // and tied to this boss's encounter; each id check fails when its id is absent. Every
        // other source returns false before the superclass sees it.
        boolean ownerAttack = attacker instanceof LivingEntity living && this.isOwner(living);
        boolean ownerSummon = attacker instanceof SummonedShadowZombieEntity summon
                && this.ownerUuid().map(summon::isOwnedBy).orElse(false)
                && EncounterManager.encounterId(this).map(summon::belongsTo).orElse(false);
        if (!ownerAttack && !ownerSummon) {
            return false;
        }

        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // A victory is sent only if the owner is online when the boss dies; otherwise nothing is
        // reported here.
        super.m_6667_(source);
        ServerLevel level = (ServerLevel) this.m_9236_();
        this.ownerUuid()
                .map(uuid -> level.m_7654_().m_6846_().m_11259_(uuid))
                .ifPresent(player -> EncounterManager.completeVictory(player, this.m_20148_()));
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Only the owner is added to the boss bar when tracking starts, while removal is called
        // for every player who stops tracking.
        if (this.isOwner(player)) {
            this.bossBar.m_6543_(player);
        }
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossBar.m_6539_(player);
    }

    public boolean m_6072_() {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The owner is written only when present, and loading keeps the empty default when the key
        // is missing.
        this.ownerUuid().ifPresent(uuid -> tag.m_128362_("Owner", uuid));
        tag.m_128359_("OwnerName", this.ownerName());
        tag.m_128359_("WeaponProfile", this.weaponProfile().serializedName());
        tag.m_128379_("PhaseTwo", this.isPhaseTwo());
        tag.m_128365_("Habits", this.habits.save());
        tag.m_128405_("HealsRemaining", this.healsRemaining);
        ListTag shadowTag = new ListTag();
        this.shadows.forEach(type -> shadowTag.add(StringTag.m_129297_(type.serializedName())));
        tag.m_128365_("Shadows", shadowTag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            this.f_19804_.m_135381_(OWNER, Optional.of(tag.m_128342_("Owner")));
        }
        // Missing string keys read as empty strings, and a missing PhaseTwo reads as false.
        this.f_19804_.m_135381_(OWNER_NAME, tag.m_128461_("OwnerName"));
        this.f_19804_.m_135381_(PROFILE, tag.m_128461_("WeaponProfile"));
        this.f_19804_.m_135381_(PHASE_TWO, tag.m_128471_("PhaseTwo"));
        // Tags without these keys fall back to default habits and 2 heals.
        this.habits = tag.m_128441_("Habits") ? HabitProfile.load(tag.m_128469_("Habits")) : HabitProfile.defaults();
        this.healsRemaining = tag.m_128441_("HealsRemaining") ? tag.m_128451_("HealsRemaining") : 2;
        this.shadows.clear();
        // 8 is the string tag type.
        ListTag shadowTag = tag.m_128437_("Shadows", Tag.TAG_STRING);
        for (int i = 0; i < shadowTag.size(); i++) {
            // Names that fromName cannot resolve are skipped, so the list can come back shorter.
            ShadowType.fromName(shadowTag.m_128778_(i)).ifPresent(this.shadows::add);
        }
    }
}
