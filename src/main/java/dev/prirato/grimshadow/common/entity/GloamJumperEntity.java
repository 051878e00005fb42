/*
 * Defines a tameable pet mob that keeps a variant, a short action code and a climbing bit in
 * synced entity data and plays animations based on them. Spawn checks and spawn setup pick the
 * variant from biome, height and light, and save and load keep it under "Variant". Interaction
 * handles taming rolls, feeding and toggling m_21839_, with a chance to place webs nearby when
 * food is used. The server tick counts down the action timer, schedules greeting waves near the
 * owner and updates sleep. A private pounce goal launches the mob toward a target at mid range.
 */
package dev.prirato.grimshadow.common.entity;

import dev.prirato.grimshadow.common.config.GrimConfig;
import dev.prirato.grimshadow.common.data.GloamJumperVariant;
import dev.prirato.grimshadow.common.data.ModTags;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.registry.ModBlocks;
import dev.prirato.grimshadow.registry.ModEntities;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;

public final class GloamJumperEntity extends GrimPetEntity {
	/**
	 * Variant id, set from GloamJumperVariant.id() and read back through byId.
	 */
	private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(GloamJumperEntity.class, EntityDataSerializers.f_135028_);
	/**
	 * Action code read by the animation controller: 1 plays the attack animation, 2 plays the
	 * wave, and any other value falls through to movement animations.
	 */
	private static final EntityDataAccessor<Byte> ACTION = SynchedEntityData.m_135353_(GloamJumperEntity.class, EntityDataSerializers.f_135027_);
	/**
	 * Only bit 0 is used, as the climbing flag.
	 */
	private static final EntityDataAccessor<Byte> CLIMBING = SynchedEntityData.m_135353_(GloamJumperEntity.class, EntityDataSerializers.f_135027_);
	private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
	private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
	private static final RawAnimation JUMP = RawAnimation.begin().thenPlay("jump");
	private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("attack");
	private static final RawAnimation WAVE = RawAnimation.begin().thenPlay("friendly_wave");
	private static final RawAnimation SLEEP = RawAnimation.begin().thenLoop("sleep");

	/**
	 * Ticks left before ACTION is reset to 0; 0 means no countdown is running.
	 */
	private int actionTicks;
	/**
	 * Counts down only on ticks when the owner conditions in m_8119_ hold, so the first greeting
	 * can come after 200 such ticks.
	 */
	private int greetingCooldown = 200;

	public GloamJumperEntity(EntityType<? extends GloamJumperEntity> type, Level level) {
		super(type, level);
		f_21364_ = 2;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
				.m_22268_(Attributes.f_22276_, 16.0D)
				.m_22268_(Attributes.f_22279_, 0.27D)
				.m_22268_(Attributes.f_22281_, 3.0D)
				.m_22268_(Attributes.f_22277_, 28.0D)
				.m_22268_(Attributes.f_22278_, 0.12D);
	}

	/**
	 * Spawns for any reason other than NATURAL or CHUNK_GENERATION are always allowed. For those
	 * two, the spawn block must have an empty fluid state and an empty collision shape, and the
	 * block below must pass m_60783_ for its upward face. For example, a CAVE variant at y=20 with
	 * light 3 then still needs the cave roll to come up 0.
	 */
	public static boolean checkSpawnRules(EntityType<GloamJumperEntity> type, ServerLevelAccessor level,
			MobSpawnType reason, BlockPos pos, RandomSource random) {
		if (reason != MobSpawnType.NATURAL && reason != MobSpawnType.CHUNK_GENERATION) {
			return true;
		}

		BlockPos below = pos.m_7495_();
		if (!level.m_6425_(pos).m_76178_()
				|| !level.m_8055_(pos).m_60812_(level, pos).m_83281_()
				|| !level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
			return false;
		}

		int worldLight = level.m_6018_().m_46803_(pos);
		GloamJumperVariant variant = GloamJumperVariant.forBiome(
				level.m_204166_(pos),
				pos.m_123342_(),
				worldLight);
		// CAVE spawns ignore sky light, but they need y of 32 or less and world light of 4 or
		// less.
		if (variant == GloamJumperVariant.CAVE) {
			return pos.m_123342_() <= 32
					&& worldLight <= 4
					&& random.m_188503_(Math.max(1, GrimConfig.GLOAM_JUMPER_CAVE_SPAWN_ROLL.get())) == 0;
		}
		// Other variants need some sky light at the position as well as the surface roll.
		return level.m_45517_(LightLayer.SKY, pos) > 0
				&& random.m_188503_(Math.max(1, GrimConfig.GLOAM_JUMPER_SURFACE_SPAWN_ROLL.get())) == 0;
	}

	@Override
	protected void m_8097_() {
		// Registers default values for all three synced fields; the FOREST default holds until
		// spawn setup, loading or breeding sets a variant.
		super.m_8097_();
		f_19804_.m_135372_(VARIANT, GloamJumperVariant.FOREST.id());
		f_19804_.m_135372_(ACTION, (byte) 0);
		f_19804_.m_135372_(CLIMBING, (byte) 0);
	}

	@Override
	protected void m_8099_() {
		// Priority 0 lets the sleep goal run ahead of all other goals, and the pounce at 2 is
		// tried before melee at 3.
		f_21345_.m_25352_(0, grimSleepGoal());
		f_21345_.m_25352_(1, new FloatGoal(this));
		f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this));
		f_21345_.m_25352_(2, new PounceGoal());
		f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.15D, true));
		f_21345_.m_25352_(4, new FollowOwnerGoal(this, 1.05D, 5.0F, 2.0F, false));
		f_21345_.m_25352_(5, new BreedGoal(this, 1.0D));
		f_21345_.m_25352_(7, new RandomStrollGoal(this, 0.85D));
		f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
		f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
		f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
		f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
		f_21346_.m_25352_(3, new HurtByTargetGoal(this));
	}

	public GloamJumperVariant variant() {
		return GloamJumperVariant.byId(f_19804_.m_135370_(VARIANT));
	}

	public void setVariant(GloamJumperVariant variant) {
		f_19804_.m_135381_(VARIANT, variant.id());
	}

	public boolean isClimbing() {
		return (f_19804_.m_135370_(CLIMBING) & 1) != 0;
	}

	/**
	 * Read-modify-write keeps the other bits of CLIMBING: 0b110 becomes 0b111 when set and stays
	 * 0b110 when cleared.
	 */
	private void setClimbing(boolean climbing) {
		byte value = f_19804_.m_135370_(CLIMBING);
		f_19804_.m_135381_(CLIMBING, climbing ? (byte) (value | 1) : (byte) (value & ~1));
	}

	@Override
	public boolean m_6147_() {
		return isClimbing();
	}

	@Override
	public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
			@Nullable SpawnGroupData spawnData, @Nullable CompoundTag tag) {
		// The variant is chosen after super setup, from the biome, height and world light at the
		// mob's own position.
		SpawnGroupData result = super.m_6518_(level, difficulty, reason, spawnData, tag);
		setVariant(GloamJumperVariant.forBiome(
				level.m_204166_(m_20183_()),
				m_146904_(),
				level.m_6018_().m_46803_(m_20183_())));
		return result;
	}

	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		// Any interaction wakes the mob first, even when nothing else happens.
		wakeFromGrimSleep();
		ItemStack stack = player.m_21120_(hand);
		// Food given while m_21824_() is false is handled only on the server: one item is used up
		// unless the player's ability flag is set, a web may be spun, and the tame roll decides
		// between tameFor and the entity event.
		if (!m_21824_() && m_6898_(stack)) {
			if (!m_9236_().f_46443_) {
				if (!player.m_150110_().f_35937_) {
					stack.m_41774_(1);
				}
				maybeSpinGloamWeb();
				if (f_19796_.m_188503_(Math.max(1, GrimConfig.GLOAM_JUMPER_TAME_ROLL.get())) == 0) {
					tameFor(player);
					if (player instanceof ServerPlayer serverPlayer) {
						ModAdvancements.award(serverPlayer, ModAdvancements.EIGHT_LEGS_OF_TRUST);
					}
					// Clears the target and stops navigation so a newly tamed mob stops chasing,
					// then it waves for 32 ticks.
					m_6710_(null);
					f_21344_.m_26573_();
					startAction((byte) 2, 32);
					m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12432_, SoundSource.NEUTRAL, 0.7F,
							1.55F);
				} else {
					m_9236_().m_7605_(this, (byte) 6);
				}
			}
			return InteractionResult.m_19078_(m_9236_().f_46443_);
		}
		// Feeding by the owner goes to the parent class. The item count is recorded first, so a
		// web is spun only when the parent reports success and the stack actually shrank, or when
		// the player's ability flag is set.
		if (m_21824_() && ownedBy(player) && !stack.m_41619_() && m_6898_(stack)) {
			int previousCount = stack.m_41613_();
			InteractionResult result = super.m_6071_(player, hand);
			if (!m_9236_().f_46443_ && result.m_19077_()
					&& (player.m_150110_().f_35937_ || stack.m_41613_() < previousCount)) {
				maybeSpinGloamWeb();
			}
			return result;
		}
		// An empty hand from the owner flips m_21839_ on the server, and both sides return the
		// same result.
		if (m_21824_() && ownedBy(player) && stack.m_41619_()) {
			if (!m_9236_().f_46443_) {
				m_21839_(!m_21827_());
			}
			return InteractionResult.m_19078_(m_9236_().f_46443_);
		}
		return super.m_6071_(player, hand);
	}

	@Override
	public boolean m_6898_(ItemStack stack) {
		// Food is any item in the GLOAM_JUMPER_MEAT tag.
		return stack.m_204117_(ModTags.GLOAM_JUMPER_MEAT);
	}

	/**
	 * Server only, and gated by the configured feeding chance. It makes 16 random tries at offsets
	 * around the mob, then falls back to an ordered scan of the 5x3x5 box, skipping the mob's own
	 * block. It stops at the first web placed.
	 */
	private void maybeSpinGloamWeb() {
		if (m_9236_().f_46443_ || f_19796_.m_188500_() >= GrimConfig.GLOAM_WEB_FEEDING_CHANCE.get()) {
			return;
		}

		BlockPos origin = m_20183_();
		for (int attempt = 0; attempt < 16; attempt++) {
			BlockPos candidate = origin.m_7918_(f_19796_.m_188503_(5) - 2, f_19796_.m_188503_(3) - 1, f_19796_.m_188503_(5) - 2);
			if (!candidate.equals(origin) && tryPlaceGloamWeb(candidate)) {
				return;
			}
		}

		// Random tries failed, so scan the whole neighbourhood in order.
		for (BlockPos candidate : BlockPos.m_121940_(origin.m_7918_(-2, -1, -2), origin.m_7918_(2, 1, 2))) {
			if (!candidate.equals(origin) && tryPlaceGloamWeb(candidate.m_7949_())) {
				return;
			}
		}
	}

	private boolean tryPlaceGloamWeb(BlockPos candidate) {
		// A web is placed only where there is no fluid and the current block passes m_247087_.
		// Sound and particles follow only when m_7731_ reports success.
		if (m_9236_().m_6425_(candidate).m_76178_() && m_9236_().m_8055_(candidate).m_247087_()) {
			if (!m_9236_().m_7731_(candidate, ModBlocks.GLOAM_WEB.get().m_49966_(), 3)) {
				return false;
			}
			m_9236_().m_5594_(
					null,
					candidate,
					SoundEvents.f_12642_,
					SoundSource.BLOCKS,
					0.55F,
					1.35F);
			if (m_9236_() instanceof ServerLevel serverLevel) {
				serverLevel.m_8767_(
						ParticleTypes.f_123759_,
						candidate.m_123341_() + 0.5D,
						candidate.m_123342_() + 0.5D,
						candidate.m_123343_() + 0.5D,
						7,
						0.25D,
						0.25D,
						0.25D,
						0.01D);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean m_7848_(Animal other) {
		// Both mobs must be GloamJumperEntity instances, distinct, and both must pass m_21824_ and
		// m_27593_.
		if (other == this) {
			return false;
		}
		if (!(other instanceof GloamJumperEntity jumper)) {
			return false;
		}
		return jumper.m_21824_() && m_21824_() && m_27593_() && jumper.m_27593_();
	}

	@Nullable
	public GloamJumperEntity getBreedOffspring(ServerLevel level, AgeableMob partner) {
		GloamJumperEntity child = ModEntities.GLOAM_JUMPER.get().m_20615_(level);
		if (child == null) {
			return null;
		}
		// The child's variant comes from one parent at random. If the partner is another type,
		// both choices are this mob's variant, so the child copies it.
		GloamJumperVariant other = partner instanceof GloamJumperEntity jumper ? jumper.variant() : variant();
		child.setVariant(f_19796_.m_188499_() ? variant() : other);
		// The child takes this parent's owner id, not the partner's.
		child.inheritOwner(m_21805_());
		return child;
	}

	@Override
	public boolean m_7327_(Entity target) {
		wakeFromGrimSleep();
		// Shows the attack animation for 11 ticks before the parent attack logic runs.
		startAction((byte) 1, 11);
		return super.m_7327_(target);
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Taking damage clears the action at once and stops any running countdown.
		startAction((byte) 0, 0);
		return super.m_6469_(source, amount);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (!m_9236_().f_46443_) {
			// Climbing follows f_19862_ on each server tick, and m_6147_ reports it.
			setClimbing(f_19862_);
			// The pre-decrement runs only when the counter is positive, so ACTION is reset exactly
			// once, on the tick the count reaches 0.
			if (actionTicks > 0 && --actionTicks == 0) {
				f_19804_.m_135381_(ACTION, (byte) 0);
			}
			if (m_21824_() && !m_21827_() && m_269323_() instanceof Player owner && owner.m_6084_()
					&& m_20280_(owner) <= 64.0D) {
				if (--greetingCooldown <= 0) {
					// After each greeting check the next one is 500 to 1199 counting ticks away,
					// and only 1 in 4 checks actually waves.
					greetingCooldown = 500 + f_19796_.m_188503_(700);
					if (f_19796_.m_188503_(4) == 0) {
						startAction((byte) 2, 32);
					}
				}
			}
			updateGrimSleep(m_9236_().m_46462_());
		}
		// Runs on both sides: while sleeping, horizontal velocity is zeroed and vertical velocity
		// is kept, so the mob can still fall.
		if (isGrimSleeping()) {
			m_20334_(0.0D, m_20184_().f_82480_, 0.0D);
		}
	}

	private void startAction(byte action, int ticks) {
		f_19804_.m_135381_(ACTION, action);
		actionTicks = ticks;
	}

	private boolean ownedBy(Player player) {
		// Also false when the mob has no owner id, which keeps unowned mobs out of the owner
		// branches.
		return m_21805_() != null && m_21805_().equals(player.m_20148_());
	}

	@Override
	public Component m_5677_() {
		// The display name comes from the variant's translation key.
		return Component.m_237115_(variant().translationKey());
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_("Variant", variant().id());
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		setVariant(GloamJumperVariant.byId(tag.m_128451_("Variant")));
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// Priority: sleeping first, then the ACTION code, then the jump animation when the mob is
		// off the ground and not climbing, then walk or idle depending on movement.
		controllers.add(new AnimationController<>(this, "main", 3, state -> {
			if (isGrimSleeping()) {
				return state.setAndContinue(SLEEP);
			}
			return switch (f_19804_.m_135370_(ACTION)) {
				case 1 -> state.setAndContinue(ATTACK);
				case 2 -> state.setAndContinue(WAVE);
				default -> (!m_20096_() && !isClimbing())
						? state.setAndContinue(JUMP)
						: state.isMoving() ? state.setAndContinue(WALK) : state.setAndContinue(IDLE);
			};
		}));
	}

	@Override
	@Nullable
	public AgeableMob m_142606_(ServerLevel level, AgeableMob mob) {
		// Delegates to getBreedOffspring, so both paths pick the variant and owner the same way.
		return getBreedOffspring(level, mob);
	}

	/**
	 * Launches the mob toward its target from 3 to 4.5 blocks away, and holds the MOVE and JUMP
	 * flags while it runs.
	 */
	private final class PounceGoal extends Goal {
		/**
		 * Decremented on every m_8036_ check, so it counts checks rather than ticks, and it keeps
		 * going below 0.
		 */
		private int cooldown;

		private PounceGoal() {
			m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP));
		}

		@Override
		public boolean m_8036_() {
			// The cooldown decrement comes first, so it ticks down even when the other conditions
			// would fail.
			if (cooldown-- > 0 || isGrimSleeping() || m_21827_() || !m_20096_()) {
				return false;
			}
			LivingEntity target = m_5448_();
			if (target == null || !target.m_6084_()) {
				return false;
			}
			double distance = m_20270_(target);
			// Both ends of the range are inclusive, and the m_21574_ check must also pass.
			return distance >= 3.0D && distance <= 4.5D && m_21574_().m_148306_(target);
		}

		@Override
		public void m_8056_() {
			LivingEntity target = m_5448_();
			if (target == null) {
				return;
			}
			// The horizontal offset is normalised. For a target 3 east and 4 south this gives
			// (0.6, 0, 0.8), so the velocity becomes (0.432, 0.46, 0.576).
			Vec3 direction = new Vec3(target.m_20185_() - m_20185_(), 0.0D, target.m_20189_() - m_20189_()).m_82541_();
			m_20334_(direction.f_82479_ * 0.72D, 0.46D, direction.f_82481_ * 0.72D);
			f_19812_ = true;
			cooldown = 36;
		}
	}
}
