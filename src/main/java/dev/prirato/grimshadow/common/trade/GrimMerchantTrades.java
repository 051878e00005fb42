/*
 * Builds the merchant's shard-priced trades by level and rewrites saved offers that are still
 * priced in emeralds. addLevel appends a fixed set of offers for each level from 1 to 5, mostly
 * through buy and sell, which put shards on opposite sides of the trade. migrateLegacyCurrency
 * regenerates the full five-level table and uses it to look up replacement prices.
 */
package dev.prirato.grimshadow.common.trade;

import dev.prirato.grimshadow.common.worldgen.PortalLabMapService;
import dev.prirato.grimshadow.registry.ModItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public final class GrimMerchantTrades {
    private GrimMerchantTrades() {}

    /**
     * Offers are appended, not replaced, so calling this twice for the same level duplicates them,
     * and a level outside 1..5 throws.
     */
    public static void addLevel(MerchantOffers offers, int level) {
        switch (level) {
            case 1 -> {
                buy(offers, ModItems.GLOAM_SILK.get(), 8, 2, 16, 2);
                buy(offers, ModItems.EMPTY_COCOON.get(), 4, 2, 16, 2);
                sell(offers, ModItems.SHRAPE.get(), 6, 1, 16, 2);
            }
            case 2 -> {
                buy(offers, ModItems.BOXER_ANEMONE.get(), 1, 4, 12, 10);
                sell(offers, ModItems.SHRAPE_SYRUP.get(), 1, 1, 12, 5);
            }
            case 3 -> {
                buy(offers, ModItems.SHADOW.get(), 3, 3, 12, 10);
                sell(offers, ModItems.HONEY_THREAD.get(), 2, 2, 12, 10);
                sell(offers, ModItems.CURVE_BOTTLE.get(), 3, 1, 12, 5);
            }
            case 4 -> {
                buy(offers, Items.f_151049_, 6, 2, 12, 15);
                buy(offers, Items.f_42714_, 2, 4, 8, 15);
                sell(offers, Items.f_42779_, 1, 3, 8, 15);
            }
            case 5 -> {
                // The first level-5 offer takes 18 shards plus a second item and returns an
                // uncharted lab map from PortalLabMapService, with 4 uses and 30 xp.
                offers.add(new MerchantOffer(
                        new ItemStack(ModItems.SHADOW_CRYSTAL_SHARD.get(), 18),
                        new ItemStack(Items.f_42522_), PortalLabMapService.createUncharted(), 4, 30, 0F));
                sell(offers, ModItems.SHADOW.get(), 1, 3, 8, 20);
            }
            default -> throw new IllegalArgumentException("Merchant level must be 1..5");
        }
    }

    /**
     * The player gives count of the item and receives shards. The arguments after the item are
     * count, shard amount, max uses and xp, and the price multiplier is always 0; for example, the
     * first level-1 line trades 8 silk for 2 shards, with 16 uses and 2 xp.
     */
    private static void buy(MerchantOffers offers, Item item, int count, int shards, int uses, int xp) {
        offers.add(new MerchantOffer(new ItemStack(item, count),
                new ItemStack(ModItems.SHADOW_CRYSTAL_SHARD.get(), shards), uses, xp, 0F));
    }

    /**
     * Mirror of buy: the player pays shards and receives count of the item.
     */
    private static void sell(MerchantOffers offers, Item item, int count, int shards, int uses, int xp) {
        offers.add(new MerchantOffer(new ItemStack(ModItems.SHADOW_CRYSTAL_SHARD.get(), shards),
                new ItemStack(item, count), uses, xp, 0F));
    }

    public static void migrateLegacyCurrency(MerchantOffers offers) {
        var fresh = new MerchantOffers();
        // The full table from all five levels serves only as a lookup source and is never added to
        // offers.
        for (int level = 1; level <= 5; level++) addLevel(fresh, level);
        for (int index = 0; index < offers.size(); index++) {
            var saved = offers.get(index);
            boolean legacyBuy = saved.m_45368_().m_150930_(Items.f_42616_);
            boolean legacySell = saved.m_45352_().m_150930_(Items.f_42616_);
            if (!legacyBuy && !legacySell) continue;

            // Replace the emerald prices with those of the matching shard offer, keeping the use counters
            for (var replacement : fresh) {
                // A saved offer that costs emeralds matches a fresh offer with the same result
                // item that costs shards. A saved offer that pays emeralds matches a fresh offer
                // with the same first cost item that pays shards. The first match wins, and offers
                // with no match are left unchanged.
                if ((legacyBuy && saved.m_45352_().m_150930_(replacement.m_45352_().m_41720_())
                        && replacement.m_45368_().m_150930_(ModItems.SHADOW_CRYSTAL_SHARD.get()))
                        || (legacySell && saved.m_45368_().m_150930_(replacement.m_45368_().m_41720_())
                        && replacement.m_45352_().m_150930_(ModItems.SHADOW_CRYSTAL_SHARD.get()))) {
                    // Starting from the saved offer's tag keeps its use counters, while copies of
                    // the fresh buy, buyB and sell stacks replace the prices, and demand and
                    // special price are reset to 0.
                    var tag = saved.m_45384_();
                    var freshTag = replacement.m_45384_();
                    tag.m_128365_("buy", freshTag.m_128423_("buy").m_6426_());
                    tag.m_128365_("buyB", freshTag.m_128423_("buyB").m_6426_());
                    tag.m_128365_("sell", freshTag.m_128423_("sell").m_6426_());
                    tag.m_128405_("demand", 0);
                    tag.m_128405_("specialPrice", 0);
                    offers.set(index, new MerchantOffer(tag));
                    break;
                }
            }
        }
    }
}
