// Stand-in for Minecraft's Mob: goal/target selectors, navigation, move/look controls, target, persistence, spawn finalisation, interaction.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    protected int f_21364_;
    protected LookControl f_21365_;
    protected MoveControl f_21342_;
    protected PathNavigation f_21344_;
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private final Sensing sensing;
    @Nullable private LivingEntity target;
    private boolean persistenceRequired;
    private boolean canPickUpLoot;
    private boolean noAi;
    private boolean aggressive;
    private boolean leftHanded;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private BlockPos restrictCenter = BlockPos.f_121853_;
    private float restrictRadius = -1.0F;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21344_ = this.m_6037_(level);
        this.sensing = new Sensing(this);
        if (level != null && !level.f_46443_) this.m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D).m_22266_(Attributes.f_22282_);
    }

    protected void m_8099_() {
    }

    protected PathNavigation m_6037_(Level level) {
        return new GroundPathNavigation(this, level);
    }

    public PathNavigation m_21573_() { return f_21344_; }
    public LookControl m_21563_() { return f_21365_; }
    public MoveControl m_21566_() { return f_21342_; }
    public Sensing m_21574_() { return sensing; }

    @Nullable public LivingEntity m_5448_() { return target; }
    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }

    public void m_21530_() { this.persistenceRequired = true; }
    public boolean m_6785_(double distanceSqr) { return true; }
    public void m_21553_(boolean canPickUpLoot) { this.canPickUpLoot = canPickUpLoot; }
    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    public float dropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085F); }

    @Override
    public HumanoidArm m_5737_() { return leftHanded ? HumanoidArm.LEFT : HumanoidArm.RIGHT; }

    public void m_21446_(BlockPos center, int radius) {
        this.restrictCenter = center;
        this.restrictRadius = radius;
    }
    public BlockPos m_21534_() { return restrictCenter; }
    public boolean m_21536_() { return restrictRadius != -1.0F; }
    public boolean m_21533_() { return m_21444_(m_20183_()); }
    public boolean m_21444_(BlockPos pos) {
        return restrictRadius == -1.0F || restrictCenter.m_123331_(pos) < (double) (restrictRadius * restrictRadius);
    }

    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData spawnData, @Nullable CompoundTag tag) {
        // Unlike Minecraft, which also gives FOLLOW_RANGE a random permanent spawn-bonus modifier
        // here, this stub only rolls the 5% left-handed chance.
        this.leftHanded = f_19796_.m_188501_() < 0.05F;
        return spawnData;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Minecraft handles leash and name-tag interactions between this check and mobInteract,
        // but this stub goes straight to m_6071_.
        if (!m_6084_()) return InteractionResult.PASS;
        return m_6071_(player, hand);
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public boolean m_7327_(Entity target) {
        super.m_7327_(target);
        // A mob without an attack-damage attribute deals 0 here, whereas Minecraft throws. This
        // stub also skips enchantment damage and knockback bonuses, fire aspect, and Minecraft's
        // slowing of the attacker after a hit.
        float damage = m_21051_(Attributes.f_22281_) != null ? (float) m_21133_(Attributes.f_22281_) : 0.0F;
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hurt) {
            double knockback = m_21051_(Attributes.f_22282_) != null ? m_21133_(Attributes.f_22282_) : 0.0D;
            if (knockback > 0.0D && target instanceof LivingEntity living) {
                double rad = m_146908_() * Math.PI / 180.0D;
                living.m_147240_(knockback * 0.5D, Math.sin(rad), -Math.cos(rad));
            }
        }
        return hurt;
    }

    public void m_21391_(Entity entity, float maxYRot, float maxXRot) {
        double dx = entity.m_20185_() - m_20185_();
        double dz = entity.m_20189_() - m_20189_();
        // This stub always aims at the target's eye height. Minecraft uses eye height only for
        // living targets and the middle of the bounding box for other entities.
        double dy = entity.m_20188_() - m_20188_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F;
        float pitch = (float) -(Math.atan2(dy, horizontal) * 180.0D / Math.PI);
        m_146926_(rotlerp(m_146909_(), pitch, maxXRot));
        m_146922_(rotlerp(m_146908_(), yaw, maxYRot));
    }

    private static float rotlerp(float from, float to, float max) {
        float delta = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, delta));
    }

    @Nullable protected SoundEvent m_7515_() { return null; }

    @Override
    protected final void m_6140_() {
        if (noAi) return;
        sensing.m_26789_();
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        m_8024_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
    }

    protected void m_8024_() {
    }

    @Override
    public int m_213860_() { return f_21364_; }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only these four flags are saved and read back here, unlike Minecraft, which also stores
        // equipment, drop chances and leash data.
        super.m_7380_(tag);
        tag.m_128379_("CanPickUpLoot", canPickUpLoot);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("LeftHanded", leftHanded);
        if (noAi) tag.m_128379_("NoAI", true);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.canPickUpLoot = tag.m_128471_("CanPickUpLoot");
        this.persistenceRequired = tag.m_128471_("PersistenceRequired");
        this.leftHanded = tag.m_128471_("LeftHanded");
        this.noAi = tag.m_128471_("NoAI");
    }
}
