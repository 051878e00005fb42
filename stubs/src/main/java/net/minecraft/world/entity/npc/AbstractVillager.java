// Stand-in for Minecraft's AbstractVillager: a merchant mob with a trading player, lazily built offers and trade rewards.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractVillager extends AgeableMob implements Merchant {
    @Nullable private Player tradingPlayer;
    @Nullable protected MerchantOffers f_35261_;

    public AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    /** getVillagerXp */
    public int m_7809_() {
        return 0;
    }

    /** overrideXp */
    public void m_6621_(int xp) {
    }

    /** showProgressBar */
    public boolean m_7862_() {
        return false;
    }

    /** setTradingPlayer */
    public void m_7189_(@Nullable Player player) {
        this.tradingPlayer = player;
    }

    /** getTradingPlayer */
    @Nullable
    public Player m_7962_() {
        return tradingPlayer;
    }

    /** isTrading */
    public boolean m_35306_() {
        return tradingPlayer != null;
    }

    /** getOffers: built by updateTrades on first use */
    public MerchantOffers m_6616_() {
        if (f_35261_ == null) {
            f_35261_ = new MerchantOffers();
            m_7604_();
        }
        return f_35261_;
    }

    /** overrideOffers */
    public void m_6255_(@Nullable MerchantOffers offers) {
    }

    /** notifyTrade */
    public void m_6996_(MerchantOffer offer) {
        // Only counts the use and rewards XP; vanilla also resets the ambient-sound timer and
        // fires the trade advancement trigger for a server player.
        offer.m_45374_();
        m_8058_(offer);
    }

    /** notifyTradeUpdated */
    public void m_7713_(ItemStack stack) {
    }

    /** isClientSide */
    public boolean m_183595_() {
        return m_9236_().f_46443_;
    }

    /** rewardTradeXp */
    protected abstract void m_8058_(MerchantOffer offer);

    /** updateTrades */
    protected abstract void m_7604_();

    /**
     * Saves only Offers; vanilla also saves the mob's item inventory.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        MerchantOffers offers = m_6616_();
        if (!offers.isEmpty()) tag.m_128365_("Offers", offers.m_45388_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128425_("Offers", 10)) f_35261_ = new MerchantOffers(tag.m_128469_("Offers"));
    }
}
