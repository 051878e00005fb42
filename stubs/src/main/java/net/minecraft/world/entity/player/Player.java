// Stand-in for Minecraft's Player: profile, inventory-backed equipment, abilities, menus, cooldowns, stats, attack strength, drops.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final StatsCounter stats = new StatsCounter();
    private final Set<ResourceLocation> knownRecipes = new LinkedHashSet<>();
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    protected int f_36123_;
    private HumanoidArm mainArm = HumanoidArm.RIGHT;
    private int sweepAttacks;
    public final List<Component> displayedMessages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        this.m_20084_(profile.getId());
        this.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yRot, 0.0F);
        this.f_36095_ = new InventoryMenu(inventory, !level.f_46443_, this);
        this.f_36096_ = f_36095_;
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_()
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.1D)
                .m_22266_(Attributes.f_22283_)
                .m_22266_(Attributes.f_22286_)
                .m_22266_(ForgeMod.ENTITY_REACH.get());
    }

    public GameProfile m_36316_() { return gameProfile; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public StatsCounter stats() { return stats; }

    public boolean m_7500_() { return abilities.f_35937_; }
    @Override
    public boolean m_5833_() { return false; }
    public boolean m_36326_() { return abilities.f_35938_; }

    /**
     * Any non-empty stack passes here when building is off; vanilla then only passes a stack whose
     * adventure-mode CanPlaceOn tag matches the block.
     */
    public boolean m_36204_(BlockPos pos, Direction side, ItemStack stack) {
        return abilities.f_35938_ || !stack.m_41619_();
    }

    /**
     * Always true here; vanilla refuses when both players are on the same team and friendly fire
     * is off.
     */
    public boolean m_7099_(Player other) { return true; }

    @Override
    public HumanoidArm m_5737_() { return mainArm; }

    // --- equipment through the inventory ---
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean throwRandomly) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        item.m_32010_(40);
        item.m_32052_(m_20148_());
        if (throwRandomly) {
            float speed = f_19796_.m_188501_() * 0.5F;
            float angle = f_19796_.m_188501_() * ((float) Math.PI * 2F);
            item.m_20334_(-Math.sin(angle) * speed, 0.2D, Math.cos(angle) * speed);
        } else {
            // Straight throws move exactly 0.3 along the look vector; vanilla adds a 0.1 upward
            // lift and a small random spread.
            item.m_20256_(m_20154_().m_82490_(0.3D));
        }
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item, this))) return null;
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    /** dropEquipment: a dead player drops its whole inventory. */
    @Override
    protected void m_5907_() {
        // Ignores the keepInventory game rule and the curse of vanishing; vanilla keeps everything
        // under that rule, otherwise destroys vanishing items and throws each stack in a random
        // direction.
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            m_19983_(inventory.m_8020_(slot));
            inventory.m_6836_(slot, ItemStack.f_41583_);
        }
    }

    public void m_6915_() {
        this.f_36096_ = f_36095_;
    }

    // --- messages, sounds, stats, recipes ---
    public void m_5661_(Component message, boolean actionBar) { displayedMessages.add(message); }
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void m_36246_(Stat<?> stat) { stats.m_13023_(this, stat, 1); }
    public void m_36220_(ResourceLocation stat) { m_36246_(Stats.f_12988_.m_12902_(stat)); }
    public int m_7902_(ResourceLocation[] recipes) {
        int added = 0;
        for (ResourceLocation id : recipes) if (knownRecipes.add(id)) added++;
        return added;
    }
    public Set<ResourceLocation> knownRecipes() { return knownRecipes; }
    public void m_7662_(int containerId, MerchantOffers offers, int level, int xp, boolean showProgress, boolean canRestock) { }

    // --- attacking ---
    public float m_36333_() { return (float) (1.0D / m_21133_(Attributes.f_22283_) * 20.0D); }
    public float m_36403_(float partialTick) { return Math.max(0.0F, Math.min(1.0F, (f_36123_ + partialTick) / m_36333_())); }
    public void m_36334_() { this.f_36123_ = 0; }

    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this))) return;
        float strength = m_36403_(0.5F);
        // Damage is only attack damage × (0.2 + 0.8·s²), e.g. 1.0 at strength 0.5 gives 0.4;
        // vanilla also adds enchantment damage, critical hits, knockback, sweeping and fire
        // aspect.
        float damage = (float) m_21133_(Attributes.f_22281_) * (0.2F + strength * strength * 0.8F);
        m_36334_();
        if (damage > 0.0F && target.m_6469_(m_269291_().m_269075_(this), damage) && target instanceof LivingEntity living) {
            living.m_6703_(this);
            if (!m_9236_().f_46443_) m_21205_().m_41640_(living, this);
        }
    }

    public void m_36346_() { sweepAttacks++; }
    public int sweepAttacks() { return sweepAttacks; }

    // --- size ---
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return switch (pose) {
            case SLEEPING -> EntityDimensions.m_20398_(0.2F, 0.2F);
            case CROUCHING -> EntityDimensions.m_20395_(0.6F, 1.5F);
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> EntityDimensions.m_20395_(0.6F, 0.6F);
            case DYING -> EntityDimensions.m_20398_(0.2F, 0.2F);
            default -> EntityDimensions.m_20395_(0.6F, 1.8F);
        };
    }

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return switch (pose) {
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> 0.4F;
            case CROUCHING -> 1.27F;
            case SLEEPING, DYING -> 0.2F;
            default -> 1.62F;
        };
    }

    // --- tick ---
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        this.f_36123_++;
        inventory.m_36068_();
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Blocks every source; vanilla lets sources tagged bypasses_invulnerability through and
        // scales mob damage by difficulty.
        if (abilities.f_35934_) return false;
        return super.m_6469_(source, amount);
    }

    // --- save / load ---
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new net.minecraft.nbt.ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        abilities.m_35945_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        abilities.m_35950_(tag);
    }
}
