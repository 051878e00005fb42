/*
 * Tests moth behaviour in the server level: spawn rules and wild variants, taming and breeding
 * into a caterpillar whose variant follows the biome, and fleeing spiders. It also covers perching
 * on a ripe shrape bush and on an occupied scythe holder, and reacting to rain, lanterns and a
 * playing jukebox. Loops that wait for a behaviour stop at 3000 ticks, so a failure ends the test
 * instead of hanging it. Config and rain changes are undone in finally.
 */
package dev.prirato.grimshadow.common.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirato.grimshadow.common.config.GrimConfig;
import dev.prirato.grimshadow.common.data.CaterpillarVariant;
import dev.prirato.grimshadow.common.data.MothVariant;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.common.block.ScytheHolderBlock;
import dev.prirato.grimshadow.common.block.ShrapeBushBlock;
import dev.prirato.grimshadow.registry.ModBlocks;
import dev.prirato.grimshadow.registry.ModEntities;
import dev.prirato.grimshadow.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

class MothTest {
    private final Launcher launcher = Launcher.get();
    private final ServerLevel level = launcher.server.m_129783_();

    /**
     * Creates a moth at (x, 64, z) and adds it to the level, so it runs on launcher.tick.
     */
    private MothEntity moth(double x, double z) {
        MothEntity moth = ModEntities.MOTH.get().m_20615_(level);
        moth.m_6034_(x, 64, z);
        level.m_7967_(moth);
        return moth;
    }

    @Test
    void mothsSpawnShadowInDarkCavesOnlyAndTamedFedPairsBreedACaterpillar() {
        BlockPos cave = new BlockPos(6000, 30, 6000);
        RandomSource random = RandomSource.m_216327_();
        int roll = GrimConfig.SHADOW_MOTH_SPAWN_ROLL.get();
        // Roll 1 removes chance from the check and leaves only the place. At y 30 with nothing
        // overhead it fails, a block 10 above makes it pass, and block light 5 makes it fail
        // again. Light is reset to 0 before the spawns below.
        GrimConfig.SHADOW_MOTH_SPAWN_ROLL.set(1);
        try {
            assertFalse(MothEntity.checkSpawnRules(ModEntities.MOTH.get(), level, MobSpawnType.NATURAL, cave, random));
            level.m_7731_(cave.m_7918_(0, 10, 0), Blocks.f_50069_.m_49966_(), 3);
            assertTrue(MothEntity.checkSpawnRules(ModEntities.MOTH.get(), level, MobSpawnType.NATURAL, cave, random));
            level.setBlockLight(cave, 5);
            assertFalse(MothEntity.checkSpawnRules(ModEntities.MOTH.get(), level, MobSpawnType.NATURAL, cave, random));
            level.setBlockLight(cave, 0);
        } finally {
            GrimConfig.SHADOW_MOTH_SPAWN_ROLL.set(roll);
        }
        // A NATURAL spawn in that dark, covered spot gives SHADOW, while a SPAWN_EGG spawn one
        // block up gives SILK.
        MothEntity wild = ModEntities.MOTH.get().m_262496_(level, cave, MobSpawnType.NATURAL);
        assertEquals(MothVariant.SHADOW, wild.variant());
        assertEquals(MothVariant.SILK, ModEntities.MOTH.get().m_262496_(level, cave.m_7494_(), MobSpawnType.SPAWN_EGG).variant());

        ServerPlayer player = launcher.login("MothBreeder");
        player.m_20242_(true);
        player.m_6034_(6010, 64, 6010);
        level.setBiome(new BlockPos(6010, 64, 6010), CaterpillarLifeTest.biome("snowy_plains", 0.0F));
        MothEntity first = moth(6010.5, 6010.5);
        MothEntity second = moth(6011.0, 6010.5);
        // For each moth, a first interaction with two SHRAPE tames it to the player and a second
        // sets m_27593_. 80 ticks later, on snowy_plains, a baby caterpillar owned by the player
        // must be COLD.
        for (MothEntity moth : new MothEntity[] {first, second}) {
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SHRAPE.get(), 2));
            moth.m_6096_(player, InteractionHand.MAIN_HAND);
            assertTrue(moth.m_21830_(player));
            moth.m_6096_(player, InteractionHand.MAIN_HAND);
            assertTrue(moth.m_27593_());
        }
        launcher.tick(80);
        CaterpillarEntity baby = level.m_6443_(CaterpillarEntity.class, new AABB(5990, 40, 5990, 6030, 90, 6030), e -> true).get(0);
        assertTrue(baby.m_6162_());
        assertTrue(baby.m_21830_(player));
        assertEquals(CaterpillarVariant.COLD, baby.variant());
        level.m_6443_(net.minecraft.world.entity.Entity.class, new AABB(5970, 0, 5970, 6050, 120, 6050), e -> true).forEach(e -> e.m_146870_());
    }

    @Test
    void mothFleesASpiderAndPerchesOnARipeShrapeBush() {
        // A 31 by 31 floor. The moth starts 3 blocks from the spider, and after 30 ticks its
        // m_20280_ to the spider must be above 25.0.
        for (int x = 6185; x <= 6215; x++) for (int z = 6185; z <= 6215; z++) level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
        MothEntity moth = moth(6200.5, 6200.5);
        Spider spider = EntityType.f_20479_.m_20615_(level);
        spider.m_6034_(6203.5, 64, 6200.5);
        spider.m_21557_(true);
        level.m_7967_(spider);
        launcher.tick(30);
        assertTrue(moth.m_20280_(spider) > 25.0);
        spider.m_146870_();
        moth.m_146870_();

        BlockPos bush = new BlockPos(6300, 64, 6300);
        level.m_7731_(bush.m_7495_(), Blocks.f_50440_.m_49966_(), 3);
        // AGE 1 is the bush state this test treats as ripe. The owned moth, with its keeper
        // nearby, must set MOTH_VISITED within 3000 ticks.
        level.m_7731_(bush, ModBlocks.SHRAPE_BUSH.get().m_49966_().m_61124_(ShrapeBushBlock.AGE, 1), 3);
        MothEntity visitor = moth(6302.5, 6300.5);
        ServerPlayer keeper = launcher.login("MothKeeper");
        keeper.m_20242_(true);
        keeper.m_6034_(6301.5, 64, 6301.5);
        visitor.m_21828_(keeper);
        for (int i = 0; i < 3000 && !level.m_8055_(bush).m_61143_(ShrapeBushBlock.MOTH_VISITED); i++) launcher.tick(1);
        assertTrue(level.m_8055_(bush).m_61143_(ShrapeBushBlock.MOTH_VISITED));
        visitor.m_146870_();
        keeper.m_146870_();
    }

    @Test
    void rainGroundsAMothAndLanternsAndTheDiscDrawItsAdvancements() {
        MothEntity moth = moth(6100.5, 6100.5);
        // One rainy tick must disable the moth's flight. Rain is switched off in finally so other
        // tests run dry.
        level.setRaining(true);
        try {
            launcher.tick(1);
            assertTrue(moth.isFlightDisabledByRain());
        } finally {
            level.setRaining(false);
        }
        moth.m_146870_();
        ServerPlayer player = launcher.login("MothWatcher");
        player.m_20242_(true);
        player.m_6034_(6100.5, 66, 6104.5);
        // The off-hand item stays in place through the jukebox steps, while the main-hand disc is
        // used on the jukebox through f_8941_.m_7179_.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42779_));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MUSIC_DISC_ENEMY_IN_SHADOW.get()));
        BlockPos jukebox = new BlockPos(6100, 64, 6104);
        level.m_7731_(jukebox, Blocks.f_50131_.m_49966_(), 3);
        moth = moth(6100.5, 6102.5);
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(jukebox), Direction.SOUTH, jukebox, false);
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND, hit);
        launcher.tick(20);
        // Twenty ticks after the disc goes in, the moth must centre on the jukebox, and both
        // MOTH_TO_FLAME and PLAY_IT_AGAIN must be granted.
        assertEquals(jukebox, moth.musicCenter().orElseThrow());
        assertTrue(ModAdvancements.isDone(player, ModAdvancements.MOTH_TO_FLAME));
        assertTrue(ModAdvancements.isDone(player, ModAdvancements.PLAY_IT_AGAIN));
        // A second use with the current main-hand stack ejects the disc. One tick later the moth's
        // music centre must be empty, and the disc must lie within 2 blocks as an item.
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND, hit);
        launcher.tick(1);
        assertTrue(moth.musicCenter().isEmpty());
        ItemEntity disc = level.m_6443_(ItemEntity.class, new AABB(jukebox).m_82400_(2.0), e -> true).get(0);
        assertTrue(disc.m_32055_().m_150930_(ModItems.MUSIC_DISC_ENEMY_IN_SHADOW.get()));
        level.m_7471_(jukebox, false);
        disc.m_146870_();
        moth.m_146870_();
        player.m_146870_();
    }

    @Test
    void inTheRainAMothOrbitsAShelteredSoulLanternAndLuresThePlayerNearIt() {
        // An 11 by 11 roof at y 68 shelters the lantern at y 66 from the rain.
        for (int x = 4995; x <= 5005; x++) for (int z = 4995; z <= 5005; z++) level.m_7731_(new BlockPos(x, 68, z), Blocks.f_50069_.m_49966_(), 3);
        BlockPos lantern = new BlockPos(5000, 66, 5000);
        level.m_7731_(lantern, Blocks.f_50682_.m_49966_(), 3);
        ServerPlayer player = launcher.login("LanternWatcher");
        player.m_20242_(true);
        player.m_6034_(5002.5, 64, 5002.5);
        MothEntity moth = moth(5004.5, 5000.5);
        level.setRaining(true);
        try {
            // Forty rainy ticks under the roof must leave the moth centred on the lantern with its
            // flight not disabled, unlike the open-air rain test. Its m_20238_ to the lantern
            // centre must be below 4.0, and MOTH_TO_FLAME must be granted.
            launcher.tick(40);
        } finally {
            level.setRaining(false);
        }
        assertEquals(lantern, moth.rainLanternCenter().orElseThrow());
        assertFalse(moth.isFlightDisabledByRain());
        assertTrue(moth.m_20238_(Vec3.m_82512_(lantern)) < 4.0, "at " + moth.m_20182_());
        assertTrue(ModAdvancements.isDone(player, ModAdvancements.MOTH_TO_FLAME));
        // One tick after m_7471_ at the lantern, the lantern centre must be cleared.
        level.m_7471_(lantern, false);
        launcher.tick(1);
        assertTrue(moth.rainLanternCenter().isEmpty());
        moth.m_146870_();
        player.m_146870_();
    }

    @Test
    void mothPerchesOnAHolderOnlyWhileItHoldsAWeapon() {
        BlockPos pos = new BlockPos(5100, 64, 5000);
        // A block goes south of the holder. The player, north of it, puts the scythe in with a
        // click on its north face, after which OCCUPIED must be true.
        level.m_7731_(pos.m_121945_(Direction.SOUTH), Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(pos, ModBlocks.SCYTHE_HOLDER.get().m_49966_(), 3);
        ServerPlayer player = launcher.login("HolderKeeper");
        player.m_20242_(true);
        player.m_6034_(5100.5, 64, 4998.5);
        ItemStack scythe = new ItemStack(ModItems.SCYTHE.get());
        player.m_21008_(InteractionHand.MAIN_HAND, scythe);
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.NORTH, pos, false);
        player.f_8941_.m_7179_(player, level, scythe, InteractionHand.MAIN_HAND, hit);
        assertTrue(level.m_8055_(pos).m_61143_(ScytheHolderBlock.OCCUPIED));
        MothEntity moth = moth(5103.5, 5000.5);
        // The moth is tamed to the holder's keeper and must perch within 3000 ticks, less than 0.2
        // by m_20238_ from ScytheHolderBlock.perchPosition.
        moth.m_21828_(player);
        for (int i = 0; i < 3000 && !moth.isPerched(); i++) launcher.tick(1);
        assertTrue(moth.isPerched());
        assertTrue(moth.m_20238_(ScytheHolderBlock.perchPosition(pos, level.m_8055_(pos))) < 0.2);
        // A second use empties the holder and OCCUPIED turns false, and within two ticks the moth
        // must leave its perch.
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND, hit);
        assertFalse(level.m_8055_(pos).m_61143_(ScytheHolderBlock.OCCUPIED));
        launcher.tick(2);
        assertFalse(moth.isPerched());
        level.m_7471_(pos, false);
        moth.m_146870_();
        player.m_146870_();
    }
}
