/*
 * Defines a wandering merchant that trades through the standard merchant screen, gains levels from
 * its own trade XP and restocks on a fixed interval. A trade adds XP, cancels any scheduled
 * departure, raises MERCHANT_LEVEL while the VillagerData checks allow, and then adds offers for
 * every level not yet unlocked. unlockedLevels tracks which levels' offers were already added so
 * none is added twice. The server tick restocks, resends offers after a trade and removes the
 * merchant once its departure time passes. On the client the tick runs the idle animation and
 * spawns particles. Level, XP, unlocked levels, restock and departure times are saved and clamped
 * on load.
 */
package dev.prirato.grimshadow.common.entity;

import dev.prirato.grimshadow.common.trade.GrimMerchantTrades;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The Grimshadow merchant. Uses the vanilla villager trading screen, shows idle particles on the client
 * and leaves once its scheduled departure time has passed.
 *
 * <p>It levels up through its own trade-XP bar as players trade with it (persisted), and restocks its
 * offers every {@link #RESTOCK_INTERVAL} ticks.
 */
public final class GrimMerchantEntity extends AbstractVillager {
    /**
     * Kept in synced entity data so the level is known on both sides; the default is 1.
     */
    private static final EntityDataAccessor<Integer> MERCHANT_LEVEL =
            SynchedEntityData.m_135353_(GrimMerchantEntity.class, EntityDataSerializers.f_135028_);

    public final AnimationState idleAnimationState = new AnimationState();

    /**
     * Capped at 10,000. Any nonzero value also blocks departure.
     */
    private int tradeXp;
    private int unlockedLevels;
    private long nextRestock;   // absolute game tick at which offers restock
    /** Game time at which the merchant leaves (0 = not leaving). */
    private long departureAt;
    /** Set after a trade so the open trading screen receives the updated offers. */
    private boolean offersNeedSync;

    public static final long RESTOCK_INTERVAL = 12000L;

    public GrimMerchantEntity(EntityType<? extends GrimMerchantEntity> type, Level level) {
        super(type, level);
        // Scheduled from creation time; m_7378_ overrides it when a save has the key.
        this.nextRestock = level.m_46467_() + RESTOCK_INTERVAL;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.16)
                .m_22268_(Attributes.f_22277_, 24.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(MERCHANT_LEVEL, 1);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new PanicGoal(this, 1.1));
        this.f_21345_.m_25352_(1, new TradeWithPlayerGoal(this));
        this.f_21345_.m_25352_(1, new LookAtTradingPlayerGoal(this));
        this.f_21345_.m_25352_(4, new MoveTowardsRestrictionGoal(this, 0.8));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
    }

    public int merchantLevel() {
        return this.f_19804_.m_135370_(MERCHANT_LEVEL);
    }

    @Override
    public int m_7809_() {
        return this.tradeXp;
    }

    @Override
    public boolean m_7862_() {
        return true;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // A spawn egg in hand is handled by the default interaction.
        if (player.m_21120_(hand).m_41720_() instanceof SpawnEggItem) {
            return super.m_6071_(player, hand);
        }
        // Declines while m_35306_ is set, so a second player cannot open the screen while the
        // first is still trading.
        if (!this.m_6084_() || this.m_35306_() || player.m_5833_() || this.m_6162_()) {
            return InteractionResult.PASS;
        }
        if (!this.m_9236_().f_46443_) {
            // Restocks before the screen opens so the player sees refreshed uses.
            this.restockIfDue();
            player.m_36220_(Stats.f_12940_);
            this.m_7189_(player);
            this.m_21573_().m_26573_();

            this.m_45301_(player, this.m_5446_(), this.merchantLevel());
        }
        // Gives a different InteractionResult on each side from the same call.
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    @Override
    protected void m_7604_() {
        // The pre-increment hands each missing level to addLevel once, in order: with 1 unlocked
        // and level 3, levels 2 and 3 are added.
        while (this.unlockedLevels < this.merchantLevel()) {
            GrimMerchantTrades.addLevel(this.m_6616_(), ++this.unlockedLevels);
        }
    }

    @Override
    protected void m_8058_(MerchantOffer offer) {
        // Runs only on the server; on the client no XP or level changes happen.
        if (!(this.m_9236_() instanceof ServerLevel level)) return;

        this.tradeXp = Math.min(10_000, this.tradeXp + offer.m_45379_());
        this.departureAt = 0L; // trading cancels the scheduled departure
        this.m_21530_();
        int oldLevel = this.merchantLevel();

        // Uses the villager XP thresholds for levelling.
        while (VillagerData.m_35582_(this.merchantLevel())
                && this.tradeXp >= VillagerData.m_35577_(this.merchantLevel())) {
            this.f_19804_.m_135381_(MERCHANT_LEVEL, this.merchantLevel() + 1);
        }
        if (this.merchantLevel() != oldLevel) {
            // Adds the newly reached levels' offers before the screen resync at the next tick.
            this.m_7604_();
            level.m_8767_(ParticleTypes.f_123748_,
                    this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(), 8, 0.3, 0.4, 0.3, 0.01);
        }
        if (offer.m_45383_()) {
            ExperienceOrb.m_147082_(level, this.m_20182_().m_82520_(0.0, 0.5, 0.0), 3 + this.f_19796_.m_188503_(4));
        }
        this.offersNeedSync = true;
    }

    public void restockIfDue() {
        long now = this.m_9236_().m_46467_();
        if (!this.m_9236_().f_46443_ && !this.m_35306_() && now >= this.nextRestock) {
            // Every offer is reset together, and nothing happens while m_35306_ is set.
            this.m_6616_().forEach(MerchantOffer::m_45372_);
            // Scheduled from now, not from the old time, so missed intervals do not stack: a
            // restock due at 12000 and checked at 30000 runs once and is next due at 42000.
            this.nextRestock = now + RESTOCK_INTERVAL;
        }
    }

    /** Sets the game time after which the merchant may despawn; 0 disables the departure. */
    public void setDepartureAt(long gameTime) {
        this.departureAt = Math.max(0L, gameTime);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) {
            this.idleAnimationState.m_216982_(this.f_19797_);
            if (this.f_19797_ % 12 == 0 && this.f_19796_.m_188499_()) {
                // A random point up to 0.75 to either side horizontally and 0.4 to 1.7 up; the two
                // later particles drift back toward the point 1.0 above the merchant's base.
                double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 1.5;
                double y = this.m_20186_() + 0.4 + this.f_19796_.m_188500_() * 1.3;
                double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 1.5;
                this.m_9236_().m_7106_(ParticleTypes.f_123762_, x, y, z, 0, 0.008, 0);
                this.m_9236_().m_7106_(ParticleTypes.f_123746_, x, y, z,
                        (this.m_20185_() - x) * 0.08, (this.m_20186_() + 1.0 - y) * 0.08, (this.m_20189_() - z) * 0.08);
                this.m_9236_().m_7106_(ParticleTypes.f_123789_, x, y, z,
                        (this.m_20185_() - x) * 0.12, (this.m_20186_() + 1.0 - y) * 0.12, (this.m_20189_() - z) * 0.12);
            }
        } else {
            this.restockIfDue();
            if (this.offersNeedSync && this.m_7962_() instanceof ServerPlayer trader) {
                // Resend the offers so the already-open screen shows them after a sale.
                trader.m_7662_(trader.f_36096_.f_38840_, this.m_6616_(), this.merchantLevel(),
                        this.tradeXp, true, true);
            }
            // Cleared even when there is no ServerPlayer trader, so a pending resend is dropped
            // rather than kept.
            this.offersNeedSync = false;
            // Leaves once the departure time has passed, unless trading, named or already traded with.
            if (this.departureAt > 0L && this.m_9236_().m_46467_() >= this.departureAt
                    && !this.m_35306_() && !this.m_8077_() && this.tradeXp == 0) {
                this.m_146870_();
            }
        }
    }

    @Override
    public boolean m_6785_(double distance) {
        // Never despawns because of distance to players.
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("MerchantLevel", this.merchantLevel());
        tag.m_128405_("TradeXp", this.tradeXp);
        tag.m_128405_("UnlockedLevels", this.unlockedLevels);
        tag.m_128356_("NextRestock", this.nextRestock);
        tag.m_128356_("DepartureAt", this.departureAt);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(MERCHANT_LEVEL, Mth.m_14045_(tag.m_128451_("MerchantLevel"), 1, 5));
        this.tradeXp = Mth.m_14045_(tag.m_128451_("TradeXp"), 0, 10_000);
        // With no stored offers this stays 0, so m_7604_ later rebuilds every level from level 1
        // when offers are first created.
        this.unlockedLevels = this.f_35261_ == null ? 0 : Mth.m_14045_(tag.m_128451_("UnlockedLevels"), 1, 5);
        // Saves without the key get a fresh interval from load time.
        this.nextRestock = tag.m_128441_("NextRestock") ? tag.m_128454_("NextRestock")
                : this.m_9236_().m_46467_() + RESTOCK_INTERVAL;
        this.departureAt = Math.max(0L, tag.m_128454_("DepartureAt"));
        // Existing offers are migrated first and then topped up with levels above unlockedLevels,
        // for example after a save where the level was higher than the unlocked count.
        if (this.f_35261_ != null) {
            GrimMerchantTrades.migrateLegacyCurrency(this.f_35261_);
            this.m_7604_();
        }
        this.m_146762_(0); // always an adult
    }

    @Override
    public @Nullable AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        return null; // merchants have no offspring
    }

    @Override
    protected SoundEvent m_7515_() {
        return this.m_35306_() ? SoundEvents.f_12538_ : SoundEvents.f_12582_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12587_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12583_;
    }

    @Override
    public float m_6100_() {
        return 0.65f;
    }
}
