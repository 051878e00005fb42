// Stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment, item use, hurt/heal/die with the Forge living events.
package net.minecraft.world.entity;

import net.minecraft.world.item.UseAnim;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorption;
    private float lastHurt;
    private boolean dead;
    public int f_20919_;
    public int f_20916_;
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public boolean f_20911_;
    public int f_20913_;
    public InteractionHand f_20912_ = InteractionHand.MAIN_HAND;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;
    @Nullable private InteractionHand usingHand;
    protected boolean f_20899_;
    public float f_20900_, f_20901_, f_20902_;
    @Nullable private LivingEntity lastHurtByMob;
    @Nullable private LivingEntity lastHurtMob;
    @Nullable protected Player f_20888_;
    protected int f_20889_;
    @Nullable private BlockPos sleepingPos;
    private boolean captureDrops;
    private final List<ItemEntity> capturedDrops = new ArrayList<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22301_(type) ? DefaultAttributes.m_22297_(type)
                : (this instanceof Player ? Player.m_36340_() : this instanceof Mob ? Mob.m_21552_() : m_21183_()).m_22265_();
        this.attributes = new AttributeMap(supplier);
        this.health = m_21233_();
        this.f_20885_ = m_146908_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_)
                .m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() {
    }

    @Nullable public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }
    public final float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }
    public float m_6103_() { return absorption; }

    // --- health ---
    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
    public boolean m_21224_() { return health <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount > 0.0F && health > 0.0F) m_21153_(health + amount);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().f_46443_ || dead || health <= 0.0F) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (amount > 0.0F && isBlockingAgainst(source)) {
            ShieldBlockEvent block = new ShieldBlockEvent(this, source, amount);
            if (!MinecraftForge.EVENT_BUS.post(block)) {
                amount -= block.getBlockedDamage();
                if (amount <= 0.0F) return false;
            }
        }
        // Within the hurt cooldown only the part above the last hit lands.
        if ((float) f_19802_ > 10.0F) {
            if (amount <= lastHurt) return false;
            float extra = amount - lastHurt;
            lastHurt = amount;
            actuallyHurt(source, extra);
            if (health <= 0.0F) m_6667_(source);
            return true;
        }
        lastHurt = amount;
        f_19802_ = 20;
        f_20919_ = f_20916_ = 10;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
            attacker.lastHurtMob = this;
            if (attacker instanceof Player player) {
                this.f_20888_ = player;
                this.f_20889_ = 100;
            }
        }
        // No knockback, hurt sound or hurt animation follows the hit in this stub, unlike
        // Minecraft, whose hurt applies knockback from the attacker and plays them.
        actuallyHurt(source, amount);
        if (health <= 0.0F) m_6667_(source);
        return true;
    }

    /** A shield raised for at least 5 ticks blocks a hit from an entity in front of the holder. */
    private boolean isBlockingAgainst(DamageSource source) {
        if (!m_6117_() || f_20935_.m_41720_().m_6164_(f_20935_) != UseAnim.BLOCK || f_20935_.m_41779_() - f_20936_ < 5
                || source.m_7640_() == null) return false;
        Vec3 look = m_20252_(1.0F);
        Vec3 from = source.m_7640_().m_20182_();
        return (from.f_82479_ - m_20185_()) * look.f_82479_ + (from.f_82481_ - m_20189_()) * look.f_82481_ > 0.0D;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0.0F) return;
        // No armor, protection or resistance reduction happens in this stub, unlike Minecraft,
        // which lowers the amount by these before absorption takes its share.
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        amount -= absorbed;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        amount = damage.getAmount();
        if (amount > 0.0F) m_21153_(health - amount);
    }

    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || dead) return;
        this.dead = true;
        if (!m_9236_().f_46443_) {
            captureDrops = true;
            capturedDrops.clear();
            // Looting is fixed at 0 and the doMobLoot rule is not checked in this stub, unlike
            // Forge, which gets the looting level from the killer through its hook.
            m_7472_(source, 0, f_20889_ > 0);
            m_5907_();
            captureDrops = false;
            LivingDropsEvent drops = new LivingDropsEvent(this, source, capturedDrops, 0, f_20889_ > 0);
            if (!MinecraftForge.EVENT_BUS.post(drops)) {
                for (ItemEntity item : drops.getDrops()) m_9236_().m_7967_(item);
            }
            capturedDrops.clear();
            // Experience drops whenever the event leaves a positive amount in this stub, unlike
            // Minecraft, which drops it only if a player hit the entity recently (or it always
            // drops experience) and mob loot is enabled.
            int xp = m_213860_();
            LivingExperienceDropEvent xpEvent = new LivingExperienceDropEvent(this, f_20888_, xp);
            if (!MinecraftForge.EVENT_BUS.post(xpEvent) && xpEvent.getDroppedExperience() > 0
                    && m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                ExperienceOrb.m_147082_(serverLevel, m_20182_(), xpEvent.getDroppedExperience());
            }
        }
        m_20124_(Pose.DYING);
    }

    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    /** dropEquipment: what a dying entity drops besides its loot (a player's inventory). */
    protected void m_5907_() {
    }

    public int m_213860_() { return 0; }

    @Override
    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        if (!captureDrops) return super.m_19983_(stack);
        if (stack.m_41619_()) return null;
        ItemEntity drop = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        drop.m_32010_(10);
        capturedDrops.add(drop);
        return drop;
    }

    public Collection<ItemEntity> captureDrops() { return capturedDrops; }

    public void m_147240_(double strength, double x, double z) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        strength = event.getStrength() * (1.0D - m_21133_(Attributes.f_22278_));
        if (strength <= 0.0D) return;
        Vec3 push = new Vec3(event.getRatioX(), 0.0D, event.getRatioZ()).m_82541_().m_82490_(strength);
        Vec3 motion = m_20184_();
        m_20334_(motion.f_82479_ / 2.0D - push.f_82479_, m_20096_() ? Math.min(0.4D, motion.f_82480_ / 2.0D + strength) : motion.f_82480_,
                motion.f_82481_ / 2.0D - push.f_82481_);
        this.f_19812_ = true;
    }

    @Nullable public LivingEntity m_21188_() { return lastHurtByMob; }
    public void m_6703_(@Nullable LivingEntity attacker) {
        this.lastHurtByMob = attacker;
    }
    @Nullable public LivingEntity m_21214_() { return lastHurtMob; }
    public boolean m_6779_(LivingEntity target) { return target.m_6084_() && !(target instanceof Player p && (p.m_5833_() || p.m_7500_())); }
    public boolean m_7327_(Entity target) {
        this.lastHurtMob = target instanceof LivingEntity living ? living : lastHurtMob;
        return false;
    }

    public boolean m_142582_(Entity target) {
        if (target.m_9236_() != m_9236_()) return false;
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(target.m_20185_(), target.m_20188_(), target.m_20189_());
        if (to.m_82554_(from) > 128.0D) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public boolean m_7292_(MobEffectInstance instance) { return m_147207_(instance, null); }

    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        // No Forge MobEffectEvent is posted in this stub, unlike Forge, whose addEffect fires its
        // applicable and added events.
        if (!m_7301_(instance)) return false;
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            instance.m_19544_().m_6385_(this, attributes, instance.m_19564_());
            return true;
        }
        if (old.m_19558_(instance)) {
            old.m_19544_().m_6386_(this, attributes, old.m_19564_());
            old.m_19544_().m_6385_(this, attributes, old.m_19564_());
            return true;
        }
        return false;
    }

    /**
     * Always true in this stub, unlike Minecraft, which refuses regeneration and poison to undead
     * mobs.
     */
    public boolean m_7301_(MobEffectInstance instance) { return true; }

    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        effect.m_6386_(this, attributes, removed.m_19564_());
        return true;
    }

    protected void m_21217_() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        List<MobEffectInstance> expired = new ArrayList<>();
        while (it.hasNext()) {
            MobEffectInstance instance = it.next();
            if (!instance.m_19552_(this, () -> { })) expired.add(instance);
        }
        for (MobEffectInstance instance : expired) m_21195_(instance.m_19544_());
    }

    // --- equipment ---
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }
    public void m_21190_(InteractionHand hand) { }

    /** The equipment check each tick: the attribute modifiers of a changed item replace those of the item before it. */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.f_41583_), now = m_6844_(slot);
            if (ItemStack.m_41728_(before, now)) continue;
            // No LivingEquipmentChangeEvent is posted in this stub, unlike Forge, which fires it
            // for each changed slot.
            before.m_41638_(slot).forEach((attribute, modifier) -> { if (m_21051_(attribute) != null) m_21051_(attribute).m_22120_(modifier.m_22209_()); });
            now.m_41638_(slot).forEach((attribute, modifier) -> { if (m_21051_(attribute) != null) m_21051_(attribute).m_22125_(modifier); });
            lastEquipment.put(slot, now.m_41777_());
        }
    }

    // --- item use ---
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
        if (MinecraftForge.EVENT_BUS.post(event) || event.getDuration() <= 0) return;
        this.f_20935_ = stack;
        this.f_20936_ = event.getDuration();
        this.usingHand = hand;
    }

    public void m_5810_() {
        // No Forge use-item stop event is posted before release in this stub, unlike Forge.
        if (!f_20935_.m_41619_()) f_20935_.m_41674_(m_9236_(), this, f_20936_);
        m_21253_();
    }

    public void m_21253_() {
        this.f_20935_ = ItemStack.f_41583_;
        this.f_20936_ = 0;
        this.usingHand = null;
    }

    public boolean m_6117_() { return !f_20935_.m_41619_(); }
    public ItemStack m_21211_() { return f_20935_; }
    public InteractionHand m_7655_() { return usingHand == null ? InteractionHand.MAIN_HAND : usingHand; }
    public int m_21252_() { return m_6117_() ? f_20935_.m_41779_() - f_20936_ : 0; }

    protected void m_21329_() {
        if (!m_6117_()) return;
        if (m_21120_(m_7655_()) != f_20935_) {
            m_21253_();
            return;
        }
        // No Forge use-item tick or finish event is posted in this stub, unlike Forge, which lets
        // listeners change the remaining duration and the result stack.
        f_20935_.m_41731_(m_9236_(), this, --f_20936_);
        if (f_20936_ <= 0) {
            ItemStack result = f_20935_.m_41671_(m_9236_(), this);
            InteractionHand hand = m_7655_();
            m_21253_();
            m_21008_(hand, result);
        }
    }

    // --- swing ---
    public void m_6674_(InteractionHand hand) { m_21011_(hand, false); }
    public void m_21011_(InteractionHand hand, boolean sendToSwingingClient) {
        if (!f_20911_ || f_20913_ >= 3 || f_20913_ < 0) {
            this.f_20913_ = -1;
            this.f_20911_ = true;
            this.f_20912_ = hand;
        }
    }
    public float m_21324_(float partialTick) { return f_20913_ < 0 ? 0.0F : Math.min(1.0F, (f_20913_ + partialTick) / 6.0F); }

    // --- sleeping ---
    public Optional<BlockPos> m_21257_() { return Optional.ofNullable(sleepingPos); }
    public boolean m_5803_() { return sleepingPos != null; }

    // --- misc traits ---
    public boolean m_6040_() { return false; }
    protected int m_7305_(int air) { return Math.min(air + 4, m_6062_()); }
    public boolean m_6147_() { return false; }
    public boolean m_6162_() { return false; }
    public float m_6134_() { return m_6162_() ? 0.5F : 1.0F; }
    public float m_6100_() { return 1.0F; }
    @Nullable protected SoundEvent m_7975_(DamageSource source) { return null; }
    @Nullable protected SoundEvent m_5592_() { return null; }
    public void m_6862_(boolean jumping) { this.f_20899_ = jumping; }
    public float m_6113_() { return (float) m_21133_(Attributes.f_22279_); }

    protected void m_6135_() {
        Vec3 motion = m_20184_();
        // The jump is a fixed 0.42 in this stub, unlike Minecraft, which scales it by the block's
        // jump factor and Jump Boost and adds a forward push while sprinting.
        m_20334_(motion.f_82479_, 0.42D, motion.f_82481_);
        this.f_19812_ = true;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    @Override
    protected void m_6088_() { m_6469_(m_269291_().generic(), 4.0F); }

    @Override
    public boolean m_6087_() { return !m_213877_(); }
    @Override
    public boolean m_6094_() { return m_6084_() && !m_5833_() && !m_6147_(); }
    @Override
    public float m_6080_() { return f_20885_; }
    @Override
    public void m_5616_(float yHeadRot) { this.f_20885_ = yHeadRot; }

    @Override
    protected void onLanded(float distance) {
        m_142535_(distance, 1.0F, m_269291_().fall());
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // No LivingFallEvent is posted and Jump Boost does not reduce the damage in this stub,
        // unlike Forge and Minecraft.
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    // --- tick ---
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        this.f_20884_ = f_20883_;
        this.f_20886_ = f_20885_;
        if (f_20919_ > 0) f_20919_--;
        if (f_20889_ > 0 && --f_20889_ == 0) f_20888_ = null;
        if (f_20911_ && ++f_20913_ >= 6) {
            f_20913_ = 0;
            f_20911_ = false;
        }
        if (!m_9236_().f_46443_) {
            m_21217_();
            detectEquipmentUpdates();
        }
        m_21329_();
        if (m_6084_()) m_8107_();
        if (m_21224_() && !m_213877_() && ++deathTime >= 20) m_142467_(RemovalReason.KILLED);
        double moved = Math.sqrt(Math.pow(m_20185_() - f_19854_, 2) + Math.pow(m_20189_() - f_19856_, 2));
        f_267362_.m_267566_((float) Math.min(moved * 4.0D, 1.0D), 0.4F);
    }

    private int deathTime;

    public void m_8107_() {
        if (!m_9236_().f_46443_) m_6140_();
        if (f_20899_ && m_20096_()) m_6135_();
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    protected void m_6140_() {
    }

    public void m_7023_(Vec3 input) {
        Vec3 motion = m_20184_();
        if (input.m_82556_() > 1.0E-7D) {
            float speed = m_6113_() * (m_20096_() ? 1.0F : 0.2F);
            Vec3 dir = input.m_82556_() > 1.0D ? input.m_82541_() : input;
            double sin = Math.sin(m_146908_() * Math.PI / 180.0D), cos = Math.cos(m_146908_() * Math.PI / 180.0D);
            motion = motion.m_82520_((dir.f_82479_ * cos - dir.f_82481_ * sin) * speed, 0.0D, (dir.f_82481_ * cos + dir.f_82479_ * sin) * speed);
        }
        m_6478_(MoverType.SELF, motion);
        double gravity = m_20068_() || m_20096_() ? 0.0D : 0.08D;
        // Friction is fixed in this stub, unlike Minecraft, which takes ground friction from the
        // slipperiness of the block below.
        double friction = m_20096_() ? 0.546D : 0.91D;
        Vec3 after = m_20184_();
        m_20334_(motion.f_82479_ * friction, (after.f_82480_ - gravity) * 0.98D, motion.f_82481_ * friction);
        if (m_20096_() && m_20184_().f_82480_ < 0.0D) m_20334_(m_20184_().f_82479_, 0.0D, m_20184_().f_82481_);
    }

    // --- save / load ---
    @Override
    protected void m_7380_(CompoundTag tag) {
        // Attributes and death time are not written in this stub, unlike Minecraft, which saves
        // both.
        tag.m_128350_("Health", health);
        tag.m_128350_("AbsorptionAmount", absorption);
        tag.m_128376_("HurtTime", (short) f_20919_);
        if (!activeEffects.isEmpty()) {
            ListTag effects = new ListTag();
            for (MobEffectInstance instance : activeEffects.values()) effects.add(instance.m_19555_(new CompoundTag()));
            tag.m_128365_("active_effects", effects);
        }
        if (sleepingPos != null) {
            tag.m_128405_("SleepingX", sleepingPos.m_123341_());
            tag.m_128405_("SleepingY", sleepingPos.m_123342_());
            tag.m_128405_("SleepingZ", sleepingPos.m_123343_());
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.absorption = tag.m_128457_("AbsorptionAmount");
        // Health is stored as read in this stub, unlike Minecraft, which loads it through
        // setHealth and so clamps it to 0 and max health.
        if (tag.m_128441_("Health")) this.health = tag.m_128457_("Health");
        this.f_20919_ = tag.m_128448_("HurtTime");
        ListTag effects = tag.m_128437_("active_effects", Tag.TAG_COMPOUND);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance instance = MobEffectInstance.m_19560_(effects.m_128728_(i));
            if (instance != null) m_7292_(instance);
        }
        if (tag.m_128441_("SleepingX")) {
            this.sleepingPos = new BlockPos(tag.m_128451_("SleepingX"), tag.m_128451_("SleepingY"), tag.m_128451_("SleepingZ"));
        }
    }
}
