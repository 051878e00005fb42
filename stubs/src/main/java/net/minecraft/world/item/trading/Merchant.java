// Stand-in for Minecraft's Merchant: something that trades offers with a player.
package net.minecraft.world.item.trading;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public interface Merchant {
    /** setTradingPlayer */
    void m_7189_(@Nullable Player player);

    /** getTradingPlayer */
    @Nullable Player m_7962_();

    /** getOffers */
    MerchantOffers m_6616_();

    /** overrideOffers */
    void m_6255_(@Nullable MerchantOffers offers);

    /** notifyTrade */
    void m_6996_(MerchantOffer offer);

    /** notifyTradeUpdated */
    void m_7713_(ItemStack stack);

    /** getVillagerXp */
    int m_7809_();

    /** overrideXp */
    void m_6621_(int xp);

    /** showProgressBar */
    boolean m_7862_();

    /** isClientSide */
    boolean m_183595_();

    /** openTradingScreen: the stand-in has no trading UI; the offers are built as the real call would before sending them */
    default void m_45301_(Player player, Component name, int level) {
        m_6616_();
    }
}
