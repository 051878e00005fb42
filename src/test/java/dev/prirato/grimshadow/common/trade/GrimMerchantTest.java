/*
 * These tests spawn merchant entities into the shared server level at far-apart coordinates and
 * check their offers, levelling, restocking, departure, loading of older saved offers and the
 * spawner's attempt schedule. Each test removes the entities and players it creates with
 * m_146870_, so later tests see a clean area. The spawner test changes a shared config value and
 * restores it in a finally block.
 */
package dev.prirato.grimshadow.common.trade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirato.grimshadow.common.config.GrimConfig;
import dev.prirato.grimshadow.common.entity.GrimMerchantEntity;
import dev.prirato.grimshadow.registry.ModEntities;
import dev.prirato.grimshadow.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

class GrimMerchantTest {
    private final Launcher launcher = Launcher.get();
    private final ServerLevel level = launcher.server.m_129783_();

    /**
     * Each caller passes its own x so merchants from one test never stand on each other; y and z
     * stay fixed at 64 and 5000.
     */
    private GrimMerchantEntity merchant(double x) {
        GrimMerchantEntity merchant = ModEntities.GRIM_MERCHANT.get().m_20615_(level);
        merchant.m_6034_(x, 64, 5000);
        level.m_7967_(merchant);
        return merchant;
    }

    @Test
    void tradingPaysShardsLevelsUpRestocksAndKeepsTheMerchant() {
        ServerPlayer player = launcher.login("MerchantBuyer");
        player.m_6034_(5000, 64, 5000);
        GrimMerchantEntity merchant = merchant(5001);
        // After m_6096_ with the player, m_7962_ must return that same player, and the merchant
        // then holds exactly three offers: offer 0 checked through m_45368_ and offer 2 through
        // m_45352_, both a shard.
        merchant.m_6096_(player, InteractionHand.MAIN_HAND);
        assertSame(player, merchant.m_7962_());
        MerchantOffers offers = merchant.m_6616_();
        assertEquals(3, offers.size());
        assertTrue(offers.get(0).m_45368_().m_150930_(ModItems.SHADOW_CRYSTAL_SHARD.get()));
        assertTrue(offers.get(2).m_45352_().m_150930_(ModItems.SHADOW_CRYSTAL_SHARD.get()));
        // Departure is set one tick ahead, so the final m_213877_ check being false shows that
        // trading keeps the merchant in the level past that tick.
        merchant.setDepartureAt(level.m_46467_() + 1);
        // Five uses of offer 0 give m_7809_ 10 and level 2, and the list grows from 3 to 5, so
        // reaching level 2 adds two offers.
        for (int i = 0; i < 5; i++) merchant.m_6996_(offers.get(0));
        assertEquals(10, merchant.m_7809_());
        assertEquals(2, merchant.merchantLevel());
        assertEquals(5, offers.size());
        // Moving the clock 5 ticks past RESTOCK_INTERVAL and ticking once brings offer 0's
        // m_45371_ count back from 5 to 0.
        level.setGameTime(level.m_46467_() + GrimMerchantEntity.RESTOCK_INTERVAL + 5);
        merchant.m_7189_(null);
        launcher.tick(1);
        assertEquals(0, offers.get(0).m_45371_());
        assertFalse(merchant.m_213877_());
        merchant.m_146870_();
        player.m_146870_();
    }

    @Test
    void untradedMerchantDepartsAndLevelsAreAddedOnce() {
        GrimMerchantEntity merchant = merchant(5010);
        merchant.setDepartureAt(level.m_46467_() + 1);
        launcher.tick(2);
        assertTrue(merchant.m_213877_());
        // a jump of several levels adds each level's offers once: 3+2+3+3+2
        GrimMerchantEntity trader = merchant(5012);
        // Thirty offers worth 10 each push the merchant straight to level 5.
        for (int i = 0; i < 30; i++) trader.m_6996_(new MerchantOffer(ItemStack.f_41583_, ItemStack.f_41583_, 99, 10, 0F));
        assertEquals(5, trader.merchantLevel());
        assertEquals(13, trader.m_6616_().size());
        trader.m_146870_();
    }

    @Test
    void legacyEmeraldOffersAreMigratedOnLoad() {
        GrimMerchantEntity saved = merchant(5020);
        // The fresh merchant's saved tag serves as a template; only its Offers and UnlockedLevels
        // entries are replaced below.
        CompoundTag tag = saved.m_20240_(new CompoundTag());
        saved.m_146870_();
        MerchantOffers legacy = new MerchantOffers();
        // Offer 0 gives 3 of f_42616_ for 8 silk, and m_45374_ records one use on it so the load
        // can be checked for keeping that count.
        legacy.add(new MerchantOffer(new ItemStack(ModItems.GLOAM_SILK.get(), 8), new ItemStack(Items.f_42616_, 3), 16, 2, 0F));
        legacy.add(new MerchantOffer(new ItemStack(Items.f_42616_), new ItemStack(Items.f_42416_), 16, 2, 0F));
        legacy.get(0).m_45374_();
        tag.m_128365_("Offers", legacy.m_45388_());
        // With UnlockedLevels at 1, loading adds no level offers, which the final size of 2
        // depends on.
        tag.m_128405_("UnlockedLevels", 1);
        GrimMerchantEntity loaded = ModEntities.GRIM_MERCHANT.get().m_20615_(level);
        loaded.m_20258_(tag);
        MerchantOffer migrated = loaded.m_6616_().get(0);
        // Offer 0 is rewritten to 2 shards and keeps its one use; offer 1 still reports f_42616_
        // from m_45352_, so only offer 0 is migrated.
        assertTrue(migrated.m_45368_().m_150930_(ModItems.SHADOW_CRYSTAL_SHARD.get()));
        assertEquals(2, migrated.m_45368_().m_41613_());
        assertEquals(1, migrated.m_45371_());
        assertTrue(loaded.m_6616_().get(1).m_45352_().m_150930_(Items.f_42616_));
        assertEquals(2, loaded.m_6616_().size());
    }

    @Test
    void spawnerKeepsItsScheduleAndSpawnsAMerchantNearAPlayer() {
        GrimMerchantSpawner spawner = GrimMerchantSpawner.load(new CompoundTag());
        long interval = GrimConfig.MERCHANT_SPAWN_INTERVAL_TICKS.get();
        double chance = GrimConfig.MERCHANT_SPAWN_CHANCE.get();
        // A chance of 0 means no merchant is spawned, while the schedule can still be checked.
        GrimConfig.MERCHANT_SPAWN_CHANCE.set(0.0D);
        try {
            // Rounds the clock down to a multiple of 1200 and adds 1200, e.g. 2500 becomes 2400
            // and then 3600.
            long now = level.m_46467_() / 1200 * 1200 + 1200;
            level.setGameTime(now);
            spawner.tick(level);
            assertEquals(now + interval, spawner.m_7176_(new CompoundTag()).m_128454_("NextAttempt"));
            // A tick at now + 1200 leaves NextAttempt unchanged.
            level.setGameTime(now + 1200);
            spawner.tick(level);
            assertEquals(now + interval, spawner.m_7176_(new CompoundTag()).m_128454_("NextAttempt"));
            // A tick at the due time moves NextAttempt exactly one interval on, to now + 2 *
            // interval.
            level.setGameTime(now + interval);
            spawner.tick(level);
            assertEquals(now + 2 * interval, spawner.m_7176_(new CompoundTag()).m_128454_("NextAttempt"));
        } finally {
            GrimConfig.MERCHANT_SPAWN_CHANCE.set(chance);
        }
        ServerPlayer player = launcher.login("MerchantHost");
        player.m_6034_(5200.5, 64, 5200.5);
        // Fills a 121 by 121 square at y 63, 60 blocks each way from the player, so there is
        // ground for the merchant to stand on at y 64.
        for (int x = 5140; x <= 5260; x++)
            for (int z = 5140; z <= 5260; z++) level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50440_.m_49966_(), 3);
        assertTrue(GrimMerchantSpawner.trySpawnNear(level, player));
        GrimMerchantEntity spawned = level.m_45976_(GrimMerchantEntity.class, player.m_20191_().m_82400_(60)).get(0);
        assertEquals(64, spawned.m_146904_());
        // A squared distance of at least 529 means the merchant appears at least 23 blocks from
        // the player.
        assertTrue(spawned.m_20238_(player.m_20182_()) >= 23 * 23);
        // A second call fails while the first merchant is still present.
        assertFalse(GrimMerchantSpawner.trySpawnNear(level, player));
        spawned.m_146870_();
        player.m_146870_();
    }
}
