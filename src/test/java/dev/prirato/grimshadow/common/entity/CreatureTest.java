/*
 * Covers two creatures in the server level. For the gloam jumper it checks the biome variant,
 * taming by one item only, the wave animation, web spinning when fed, breeding and pouncing. For
 * the anemone boxer it checks the warning delay before targeting, trust after feeding and a
 * paralysing hit. Config chances are pinned to certain values and restored in finally, and each
 * test removes the entities it adds. Biomes come from CaterpillarLifeTest.biome.
 */
package dev.prirato.grimshadow.common.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirato.grimshadow.common.config.GrimConfig;
import dev.prirato.grimshadow.common.data.GloamJumperVariant;
import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.registry.ModBlocks;
import dev.prirato.grimshadow.registry.ModEffects;
import dev.prirato.grimshadow.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;

class CreatureTest {
    private final Launcher launcher = Launcher.get();
    private final ServerLevel level = launcher.server.m_129783_();

    @Test
    void gloamJumperTakesItsBiomeVariantAndIsTamedOnlyWithMeatThenWaves() {
        BlockPos pos = new BlockPos(5900, 64, 5900);
        level.setBiome(pos, CaterpillarLifeTest.biome("cherry_grove", 0.5F));
        GloamJumperEntity jumper = ModEntities.GLOAM_JUMPER.get().m_262496_(level, pos, MobSpawnType.NATURAL);
        assertEquals(GloamJumperVariant.CHERRY, jumper.variant());
        ServerPlayer player = launcher.login("JumperFriend");
        // Tame roll 1 makes taming certain, so only the item matters. The first stack leaves the
        // jumper untamed; the second tames it for this player and uses one of its two items.
        int roll = GrimConfig.GLOAM_JUMPER_TAME_ROLL.get();
        GrimConfig.GLOAM_JUMPER_TAME_ROLL.set(1);
        try {
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42401_, 2));
            jumper.m_6096_(player, InteractionHand.MAIN_HAND);
            assertFalse(jumper.m_21824_());
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42579_, 2));
            jumper.m_6096_(player, InteractionHand.MAIN_HAND);
            assertTrue(jumper.m_21830_(player));
            assertEquals(1, player.m_21205_().m_41613_());
            assertTrue(ModAdvancements.isDone(player, ModAdvancements.EIGHT_LEGS_OF_TRUST));
            // The wave plays right after taming and has ended 32 ticks later.
            assertEquals("friendly_wave", animation(jumper));
            launcher.tick(32);
            assertNotEquals("friendly_wave", animation(jumper));
        } finally {
            GrimConfig.GLOAM_JUMPER_TAME_ROLL.set(roll);
        }
        var cave = CaterpillarLifeTest.biome("dripstone_caves", 0.8F);
        // For dripstone_caves the two numbers decide the result: (32, 4) gives CAVE, while raising
        // the first to 33 or the second to 5 gives FOREST.
        assertEquals(GloamJumperVariant.CAVE, GloamJumperVariant.forBiome(cave, 32, 4));
        assertEquals(GloamJumperVariant.FOREST, GloamJumperVariant.forBiome(cave, 33, 4));
        assertEquals(GloamJumperVariant.FOREST, GloamJumperVariant.forBiome(cave, 20, 5));
        assertEquals(GloamJumperVariant.DARK_FOREST, GloamJumperVariant.forBiome(CaterpillarLifeTest.biome("dark_forest", 0.7F), 10, 0));
        jumper.m_146870_();
        player.m_146870_();
    }

    /** Runs the jumper's GeckoLib controller as its renderer does each frame; the animation it picks from the synched data. */
    private static String animation(GloamJumperEntity jumper) {
        // Finds the animation manager by the entity's m_19879_ value and takes the controller
        // named main. process runs it once before reading, so the result reflects the present
        // state. get(0) reads the first stage's name and fails if the animation has no stages.
        AnimationController<GloamJumperEntity> main = jumper.getAnimatableInstanceCache().<GloamJumperEntity>getManagerForId(jumper.m_19879_()).getAnimationControllers().get("main");
        main.process(new AnimationState<>(jumper, 0, 0, 0, false));
        return main.getCurrentRawAnimation().getAnimationStages().get(0).animationName();
    }

    @Test
    void tamedJumpersSpinWebsWhenFedBreedAndPounceAtTargets() {
        // A 13 by 5 floor at y 63 under both jumpers, the owner and the later pounce.
        for (int x = 5994; x <= 6006; x++) for (int z = 5904; z <= 5908; z++) level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
        ServerPlayer owner = launcher.login("JumperBreeder");
        owner.m_20242_(true);
        owner.m_6034_(6000, 64, 5904);
        GloamJumperEntity[] pair = new GloamJumperEntity[2];
        double web = GrimConfig.GLOAM_WEB_FEEDING_CHANCE.get();
        // Web chance 1.0 makes each feeding spin a web, so the two feedings must leave exactly two
        // GLOAM_WEB blocks in the box counted below.
        GrimConfig.GLOAM_WEB_FEEDING_CHANCE.set(1.0D);
        try {
            for (int i = 0; i < 2; i++) {
                pair[i] = ModEntities.GLOAM_JUMPER.get().m_20615_(level);
                pair[i].m_6034_(5999.5 + i, 64, 5906.5);
                level.m_7967_(pair[i]);
                // Each jumper is tamed to the owner first, and then one item must set m_27593_,
                // which both need before the 80 ticks of breeding.
                pair[i].m_21828_(owner);
                owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42579_));
                pair[i].m_6096_(owner, InteractionHand.MAIN_HAND);
                assertTrue(pair[i].m_27593_());
            }
        } finally {
            GrimConfig.GLOAM_WEB_FEEDING_CHANCE.set(web);
        }
        int webs = 0;
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(5997, 63, 5904), new BlockPos(6002, 65, 5908))) if (level.m_8055_(pos).m_60713_(ModBlocks.GLOAM_WEB.get())) webs++;
        assertEquals(2, webs);
        // After 80 ticks the box must hold three jumpers: the pair and a baby owned by the owner.
        launcher.tick(80);
        var all = level.m_6443_(GloamJumperEntity.class, new AABB(5990, 50, 5900, 6010, 80, 5912), e -> true);
        assertEquals(3, all.size());
        assertTrue(all.stream().anyMatch(jumper -> jumper.m_6162_() && jumper.m_21830_(owner)));
        all.forEach(jumper -> jumper.m_146870_());

        // The hunter is untamed. One tick lets it settle before it gets the owner as target. The
        // owner then moves 4 blocks along +x, and one more tick must show a leap: x speed above
        // 0.5 and height above 64.
        GloamJumperEntity hunter = ModEntities.GLOAM_JUMPER.get().m_20615_(level);
        hunter.m_6034_(5994.5, 64, 5906.5);
        level.m_7967_(hunter);
        launcher.tick(1);
        hunter.m_6710_(owner);
        owner.m_6034_(5998.5, 64, 5906.5);
        launcher.tick(1);
        assertTrue(hunter.m_20184_().f_82479_ > 0.5 && hunter.m_20186_() > 64);
        hunter.m_146870_();
        owner.m_146870_();
    }

    @Test
    void anemoneBoxerWarnsThenTargetsTrustsWhenFedAndParalysesOnHit() {
        for (int x = 5940; x <= 5960; x++) for (int z = 5940; z <= 5960; z++) level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
        AnemoneBoxerEntity boxer = ModEntities.ANEMONE_BOXER.get().m_20615_(level);
        boxer.m_6034_(5950.5, 64, 5950.5);
        level.m_7967_(boxer);
        ServerPlayer player = launcher.login("BoxerVisitor");
        player.m_20242_(true);
        // For 30 ticks the player is kept one block from the boxer and no target may be set on any
        // of them; only after that must the player be the target.
        for (int i = 0; i < 30; i++) {
            assertNull(boxer.m_5448_());
            player.m_6034_(boxer.m_20185_() + 1, boxer.m_20186_(), boxer.m_20189_());
            launcher.tick(1);
        }
        assertSame(player, boxer.m_5448_());
        // Feeding clears the target, makes the boxer trust the player and grants
        // NO_RULES_JUST_FISH.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42526_));
        boxer.m_6096_(player, InteractionHand.MAIN_HAND);
        assertNull(boxer.m_5448_());
        assertTrue(boxer.trusts(player));
        assertTrue(ModAdvancements.isDone(player, ModAdvancements.NO_RULES_JUST_FISH));
        double chance = GrimConfig.ANEMONE_BOXER_REEF_PARALYSIS_CHANCE.get();
        // Paralysis chance 1.0 makes the hit certain to paralyse, so m_7327_ on the player must
        // return true and leave PARALYSIS on it.
        GrimConfig.ANEMONE_BOXER_REEF_PARALYSIS_CHANCE.set(1.0D);
        try {
            assertTrue(boxer.m_7327_(player));
            assertTrue(player.m_21023_(ModEffects.PARALYSIS.get()));
        } finally {
            GrimConfig.ANEMONE_BOXER_REEF_PARALYSIS_CHANCE.set(chance);
        }
        boxer.m_146870_();
        player.m_146870_();
    }
}
