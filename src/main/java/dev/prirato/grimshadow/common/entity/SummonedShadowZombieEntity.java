/*
 * Defines a short-lived zombie that fights for an owning living entity and can be tied to an
 * encounter id. Owner and encounter ids are kept in synched entity data, and both are written to
 * and read from the save tag along with the remaining lifetime. Call configure after spawning:
 * until it or a loaded tag sets an owner, ownerEntity is null and isValidTarget rejects every
 * target. Targeting and ally checks look the owner up in the server level on each call, and damage
 * rules are left to ShadowAbilityService.canDamage.
 */
package dev.prirato.grimshadow.common.entity;

import dev.prirato.grimshadow.common.ability.ShadowAbilityService;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.ZombieAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class SummonedShadowZombieEntity extends Zombie {
  /**
   * Synched slot for the owner's UUID. It stays empty until configure or a loaded tag fills it.
   */
  private static final EntityDataAccessor<Optional<UUID>> OWNER =
      SynchedEntityData.m_135353_(SummonedShadowZombieEntity.class, EntityDataSerializers.f_135041_);
  private static final EntityDataAccessor<Optional<UUID>> ENCOUNTER =
      SynchedEntityData.m_135353_(SummonedShadowZombieEntity.class, EntityDataSerializers.f_135041_);

  /**
   * Server ticks left before the zombie removes itself. The default of 160 applies when configure
   * is never called.
   */
  private int lifetimeTicks = 160;

  public SummonedShadowZombieEntity(EntityType<? extends SummonedShadowZombieEntity> type,
      Level level) {
    super(type, level);
    f_21364_ = 0;
    m_21553_(false);
  }

  /**
   * Starts from the stock zombie builder and overrides five attributes. The attack damage here is
   * only a default that configure can replace for each instance.
   */
  public static AttributeSupplier.Builder m_34328_() {
    return Zombie.m_34328_()
        .m_22268_(Attributes.f_22276_, 6.0D)
        .m_22268_(Attributes.f_22281_, 2.0D)
        .m_22268_(Attributes.f_22279_, 0.25D)
        .m_22268_(Attributes.f_22277_, 24.0D)
        .m_22268_(Attributes.f_22287_, 0.0D);
  }

  @Override
  protected void m_8097_() {
    super.m_8097_();
    // Registers both slots with empty defaults, so ownerUuid and encounterUuid return an empty
    // Optional on a fresh entity.
    f_19804_.m_135372_(OWNER, Optional.<UUID>empty());
    f_19804_.m_135372_(ENCOUNTER, Optional.<UUID>empty());
  }

  @Override
  protected void m_8099_() {
    f_21345_.m_25352_(0, new FloatGoal(this));
    f_21345_.m_25352_(2, new ZombieAttackGoal(this, 1.05D, false));
    f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.85D));
    f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
    f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
    // This is the only target goal, and super is not called, so the zombie's usual targeting is
    // gone. It scans every LivingEntity, and isValidTarget narrows that to the owner's foes.
    f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 5, true, false, this::isValidTarget));
  }

  /**
   * A null encounterId clears the encounter. Lifetime is clamped to at least 1, so 0 or a negative
   * value expires on the next server tick. Negative damage becomes 0, and health is reset to the
   * 6.0 given to the first attribute in m_34328_.
   */
  public void configure(LivingEntity owner, @Nullable UUID encounterId, int lifetime, double attackDamage) {
    f_19804_.m_135381_(OWNER, Optional.of(owner.m_20148_()));
    f_19804_.m_135381_(ENCOUNTER, Optional.ofNullable(encounterId));
    lifetimeTicks = Math.max(1, lifetime);
    m_21153_(6.0F);
    // The attribute lookup can return null, so the base value is set only when the instance
    // exists.
    if (m_21051_(Attributes.f_22281_) != null) {
      m_21051_(Attributes.f_22281_).m_22100_(Math.max(0.0D, attackDamage));
    }
  }

  public Optional<UUID> ownerUuid() {
    return f_19804_.m_135370_(OWNER);
  }

  public Optional<UUID> encounterUuid() {
    return f_19804_.m_135370_(ENCOUNTER);
  }

  /**
   * Returns false when no encounter is stored, so an unconfigured zombie matches no encounter.
   */
  public boolean belongsTo(UUID encounterId) {
    return encounterUuid().map(encounterId::equals).orElse(false);
  }

  public boolean isOwnedBy(UUID entityId) {
    return ownerUuid().map(entityId::equals).orElse(false);
  }

  /**
   * Returns null on the client, when no owner is set, when the owner is not loaded in this level,
   * or when the entity found is not a LivingEntity.
   */
  @Nullable
  public LivingEntity ownerEntity() {
    if (m_9236_() instanceof ServerLevel serverLevel) {
      return ownerUuid()
          .map(serverLevel::m_8791_)
          .filter(LivingEntity.class::isInstance)
          .map(LivingEntity.class::cast)
          .orElse(null);
    }
    return null;
  }

  @Override
  protected boolean m_5884_() {
    return false;
  }

  @Override
  public boolean m_6779_(LivingEntity target) {
    // Adds the owner-based rules to the inherited check, so direct attack checks follow the same
    // rules as target selection.
    return super.m_6779_(target) && isValidTarget(target);
  }

  /**
   * The checks run in order. With a player owner and a player target, the owner's m_7099_ decides.
   * A non-Enemy mob is rejected unless the owner is a PlayerBossEntity, and a boss owner accepts
   * anything that passes the earlier checks.
   */
  private boolean isValidTarget(LivingEntity target) {
    LivingEntity owner = ownerEntity();
    if (owner == null || target == this || m_7307_(target) || target instanceof SummonedShadowZombieEntity) {
      return false;
    }
    if (!ShadowAbilityService.canDamage(owner, target)) {
      return false;
    }
    if (owner instanceof Player ownerPlayer && target instanceof Player otherPlayer) {
      return ownerPlayer.m_7099_(otherPlayer);
    }
    // A boss target is valid only when boss.isOwner returns true for this zombie's owner.
    if (target instanceof PlayerBossEntity boss) {
      return boss.isOwner(owner);
    }
    return owner instanceof PlayerBossEntity || target instanceof Enemy;
  }

  /**
   * The owner UUID is compared before ownerEntity is resolved, so the owner counts as an ally even
   * on the client or when not loaded. Also allied are whatever the owner treats as allied and
   * tamed animals whose owner UUID equals the owner's.
   */
  @Override
  public boolean m_7307_(Entity other) {
    if (super.m_7307_(other)) {
      return true;
    }
    if (ownerUuid().map(other.m_20148_()::equals).orElse(false)) {
      return true;
    }
    LivingEntity owner = ownerEntity();
    if (owner == null) {
      return false;
    }
    if (owner.m_7307_(other)) {
      return true;
    }
    return other instanceof TamableAnimal pet
        && pet.m_21805_() != null
        && pet.m_21805_().equals(owner.m_20148_());
  }

  @Override
  public void m_8119_() {
    super.m_8119_();
    // The countdown runs only on the server. For example, a lifetime of 160 removes the zombie 160
    // server ticks after configure.
    if (!m_9236_().f_46443_ && --lifetimeTicks <= 0) {
      m_146870_();
    }
  }

  public boolean m_6072_() {
    return false;
  }

  @Override
  public void m_7380_(CompoundTag tag) {
    super.m_7380_(tag);
    // Ids are written only when present, so a missing key on load leaves the empty default.
    ownerUuid().ifPresent(id -> tag.m_128362_("Owner", id));
    encounterUuid().ifPresent(id -> tag.m_128362_("Encounter", id));
    tag.m_128405_("Lifetime", lifetimeTicks);
  }

  @Override
  public void m_7378_(CompoundTag tag) {
    super.m_7378_(tag);
    if (tag.m_128403_("Owner")) f_19804_.m_135381_(OWNER, Optional.of(tag.m_128342_("Owner")));
    if (tag.m_128403_("Encounter")) f_19804_.m_135381_(ENCOUNTER, Optional.of(tag.m_128342_("Encounter")));
    // A saved lifetime is restored as is, without configure's minimum of 1. A saved 0 still goes
    // negative on the next server tick and removes the entity.
    if (tag.m_128441_("Lifetime")) lifetimeTicks = tag.m_128451_("Lifetime");
  }
}
