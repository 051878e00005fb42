/*
 * Drives the caterpillar through its life in the server level: feeding and health gain,
 * metamorphosis into a cocoon, hatching into a moth, the string choice between SHADOW and SILK,
 * and the spawn and biome-variant rules. Timing and chance come from GrimConfig values. Each test
 * that needs them overrides one and restores the saved value in finally, so later tests keep their
 * configured values. The static biome helper is reused by the other entity tests.
 */
package dev.prirato.grimshadow.common.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirato.grimshadow.common.config.GrimConfig;
import dev.prirato.grimshadow.common.data.CaterpillarVariant;
import dev.prirato.grimshadow.common.data.MothVariant;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.registry.ModEntities;
import dev.prirato.grimshadow.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

class CaterpillarLifeTest {
    private final Launcher launcher = Launcher.get();
    private final ServerLevel level = launcher.server.m_129783_();

    /**
     * Builds a biome holder directly from a resource key and a new Biome with the given
     * temperature, with no registry lookup, so an id like test:unknown works as well as a known
     * one.
     */
    static Holder<Biome> biome(String id, float temperature) {
        return new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(id)), new Biome(temperature, 0.5F));
    }

    /**
     * One block at y 63, so a mob placed at y 64 above (x, z) has ground under it.
     */
    private void floor(int x, int z) {
        level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50440_.m_49966_(), 3);
    }

    @Test
    void fedCaterpillarBecomesACocoonInTheDarkAndTheCocoonHatchesItsMoth() {
        // With a 1-tick delay, launcher.tick(2) must already have produced the cocoon.
        int ticks = GrimConfig.CATERPILLAR_METAMORPHOSIS_TICKS.get();
        GrimConfig.CATERPILLAR_METAMORPHOSIS_TICKS.set(1);
        try {
            ServerPlayer player = launcher.login("CaterpillarKeeper");
            player.m_6034_(5300, 64, 5300);
            floor(5302, 5300);
            level.m_7731_(new BlockPos(5302, 66, 5300), Blocks.f_50069_.m_49966_(), 3);
            CaterpillarEntity caterpillar = ModEntities.CATERPILLAR.get().m_20615_(level);
            caterpillar.m_6034_(5302.5, 64, 5300.5);
            caterpillar.m_21557_(true);
            level.m_7967_(caterpillar);
            // A first interaction before any food is given. The m_21830_ check that follows is
            // asserted again on the cocoon and the moth, so it must carry through both changes.
            caterpillar.m_6096_(player, InteractionHand.MAIN_HAND);
            assertTrue(caterpillar.m_21830_(player));

            // Health 2 plus one SHRAPE must give 5.0, a gain of 3, and leave 1 of the 2 items.
            caterpillar.m_21153_(2.0F);
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SHRAPE.get(), 2));
            caterpillar.m_6096_(player, InteractionHand.MAIN_HAND);
            assertEquals(5.0F, caterpillar.m_21223_());
            assertEquals(1, player.m_21205_().m_41613_());

            // Foods go in as HONEY_THREAD then SHADOW. One pair does not start metamorphosis; the
            // second pair empties the hand and grants VERY_BIG_CATERPILLAR.
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HONEY_THREAD.get()));
            caterpillar.m_6096_(player, InteractionHand.MAIN_HAND);
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SHADOW.get()));
            caterpillar.m_6096_(player, InteractionHand.MAIN_HAND);
            assertFalse(caterpillar.isPreparingMetamorphosis());
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HONEY_THREAD.get()));
            caterpillar.m_6096_(player, InteractionHand.MAIN_HAND);
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SHADOW.get()));
            caterpillar.m_6096_(player, InteractionHand.MAIN_HAND);
            assertTrue(player.m_21205_().m_41619_());
            assertTrue(ModAdvancements.isDone(player, ModAdvancements.VERY_BIG_CATERPILLAR));

            launcher.tick(2);
            assertTrue(caterpillar.m_213877_());
            // The cocoon is looked up within one block of the caterpillar's last bounding box, and
            // get(0) fails the test if none appeared.
            CocoonEntity cocoon = level.m_6443_(CocoonEntity.class, caterpillar.m_20191_().m_82400_(1), e -> true).get(0);
            assertEquals(MothVariant.DARK, cocoon.targetVariant());
            assertTrue(cocoon.m_21830_(player));

            // A zero hatch counter makes the next single tick hatch the cocoon into a DARK moth
            // for the same player, leaving exactly one EMPTY_COCOON item nearby.
            cocoon.setHatchTicks(0);
            launcher.tick(1);
            MothEntity moth = level.m_6443_(MothEntity.class, cocoon.m_20191_().m_82400_(2), e -> true).get(0);
            assertEquals(MothVariant.DARK, moth.variant());
            assertTrue(moth.m_21830_(player));
            assertTrue(cocoon.m_213877_());
            assertTrue(level.m_6443_(ItemEntity.class, cocoon.m_20191_().m_82400_(2), e -> e.m_32055_().m_150930_(ModItems.EMPTY_COCOON.get())).size() == 1);
            assertTrue(ModAdvancements.isDone(player, ModAdvancements.IMAGO));
            // Clears every entity in a 20 by 20 box around the site, so later tests in this level
            // start without them.
            level.m_6443_(net.minecraft.world.entity.Entity.class, new AABB(5290, 50, 5290, 5310, 80, 5310), e -> true).forEach(e -> e.m_146870_());
        } finally {
            GrimConfig.CATERPILLAR_METAMORPHOSIS_TICKS.set(ticks);
        }
    }

    @Test
    void stringPicksShadowOrSilkByChanceAndASecondFeedingIsRefused() {
        ServerPlayer player = launcher.login("CaterpillarFeeder");
        double chance = GrimConfig.STRING_SHADOW_MOTH_CHANCE.get();
        try {
            // Only 1.0 and 0.0 make the roll's outcome certain: 1.0 must give SHADOW and 0.0 must
            // give SILK. The second interaction is refused, so 1 of the 2 items is left each time.
            for (double roll : new double[] {1.0D, 0.0D}) {
                GrimConfig.STRING_SHADOW_MOTH_CHANCE.set(roll);
                CaterpillarEntity caterpillar = ModEntities.CATERPILLAR.get().m_20615_(level);
                player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42401_, 2));
                caterpillar.m_6096_(player, InteractionHand.MAIN_HAND);
                caterpillar.m_6096_(player, InteractionHand.MAIN_HAND);
                assertEquals(roll > 0 ? MothVariant.SHADOW : MothVariant.SILK, caterpillar.metamorphosisTarget().orElseThrow());
                assertEquals(1, player.m_21205_().m_41613_());
            }
        } finally {
            GrimConfig.STRING_SHADOW_MOTH_CHANCE.set(chance);
        }
        player.m_146870_();
    }

    @Test
    void caterpillarSpawnsOnlyOnOpenGroundAndTakesItsBiomeVariant() {
        RandomSource random = RandomSource.m_216327_();
        var type = ModEntities.CATERPILLAR.get();
        BlockPos pos = new BlockPos(5340, 64, 5300);
        // With roll 0, a natural spawn passes once ground exists; 1_000_000 makes it fail on the
        // same ground. SPAWN_EGG passes even with no ground.
        int base = GrimConfig.CATERPILLAR_BASE_SPAWN_ROLL.get();
        GrimConfig.CATERPILLAR_BASE_SPAWN_ROLL.set(0);
        try {
            assertFalse(CaterpillarEntity.checkSpawnRules(type, level, MobSpawnType.NATURAL, pos, random));
            assertTrue(CaterpillarEntity.checkSpawnRules(type, level, MobSpawnType.SPAWN_EGG, pos, random));
            floor(5340, 5300);
            assertTrue(CaterpillarEntity.checkSpawnRules(type, level, MobSpawnType.NATURAL, pos, random));
            GrimConfig.CATERPILLAR_BASE_SPAWN_ROLL.set(1_000_000);
            assertFalse(CaterpillarEntity.checkSpawnRules(type, level, MobSpawnType.NATURAL, pos, random));
        } finally {
            GrimConfig.CATERPILLAR_BASE_SPAWN_ROLL.set(base);
        }
        // snowy_plains gives COLD even at 0.9, while an unknown id gives TEMPERATE at 0.31 and HOT
        // at 1.0, so for that id the id decides and not the temperature.
        assertEquals(CaterpillarVariant.COLD, CaterpillarVariant.forBiome(biome("snowy_plains", 0.9F)));
        assertEquals(CaterpillarVariant.HOT, CaterpillarVariant.forBiome(biome("test:unknown", 1.0F)));
        assertEquals(CaterpillarVariant.TEMPERATE, CaterpillarVariant.forBiome(biome("test:unknown", 0.31F)));
        level.setBiome(pos, biome("desert", 2.0F));
        CaterpillarEntity spawned = type.m_262496_(level, pos, MobSpawnType.NATURAL);
        assertEquals(CaterpillarVariant.HOT, spawned.variant());
        spawned.m_146870_();
    }
}
