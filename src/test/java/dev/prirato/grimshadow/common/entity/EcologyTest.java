/*
 * Checks the mod's interactions with vanilla mobs in the server level: a spider hunting a
 * caterpillar, shadow moths driving phantoms off, and villagers admiring moths only once within a
 * cooldown.
 */
package dev.prirato.grimshadow.common.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirato.grimshadow.common.data.MothVariant;
import dev.prirato.grimshadow.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

class EcologyTest {
    private final Launcher launcher = Launcher.get();
    private final ServerLevel level = launcher.server.m_129783_();

    @Test
    void spiderHuntsACaterpillarAndShadowMothsPushPhantomsAway() {
        for (int x = 6198; x <= 6203; x++) level.m_7731_(new BlockPos(x, 63, 6200), Blocks.f_50069_.m_49966_(), 3);
        CaterpillarEntity caterpillar = ModEntities.CATERPILLAR.get().m_20615_(level);
        caterpillar.m_6034_(6201.5, 64, 6200.5);
        caterpillar.m_21557_(true);
        level.m_7967_(caterpillar);
        Spider spider = EntityType.f_20479_.m_20615_(level);
        spider.m_6034_(6200.5, 64, 6200.5);
        level.m_7967_(spider);
        // Two ticks are enough for the spider, one block away, to target the caterpillar and lower
        // its health below the maximum.
        launcher.tick(2);
        assertEquals(caterpillar, spider.m_5448_());
        assertTrue(caterpillar.m_21223_() < caterpillar.m_21233_());

        MothEntity moth = ModEntities.MOTH.get().m_20615_(level);
        moth.setVariant(MothVariant.SHADOW);
        moth.m_6034_(6300.5, 70, 6300.5);
        level.m_7967_(moth);
        Phantom phantom = EntityType.f_20509_.m_20615_(level);
        // The phantom starts 5 blocks along +x and 2 above the SHADOW moth. After 10 ticks it must
        // be farther along +x and have no target.
        phantom.m_6034_(6305.5, 72, 6300.5);
        phantom.m_20242_(true);
        level.m_7967_(phantom);
        launcher.tick(10);
        assertTrue(phantom.m_20185_() > 6305.5);
        assertNull(phantom.m_5448_());
        // A SILK moth repels no phantoms, so repelNearbyPhantoms returns 0.
        moth.setVariant(MothVariant.SILK);
        assertEquals(0, GrimEcology.repelNearbyPhantoms(moth, level));
        for (var entity : new net.minecraft.world.entity.Entity[] {caterpillar, spider, moth, phantom}) entity.m_146870_();
    }

    @Test
    void villagerAdmiresSilkAndShadowMothsWithACooldown() {
        Villager villager = EntityType.f_20492_.m_20615_(level);
        villager.m_6034_(6400, 64, 6400);
        MothEntity moth = ModEntities.MOTH.get().m_20615_(level);
        moth.m_6034_(6402, 64, 6400);
        // Neither entity is added to the level. The first admiration succeeds and an immediate
        // repeat is refused. With the villager's cooldown key removed, a DARK moth is still
        // refused.
        assertTrue(GrimEcology.admireMoth(level, villager, moth));
        assertFalse(GrimEcology.admireMoth(level, villager, moth));
        villager.getPersistentData().m_128473_("grimshadow:moth_admiration_until");
        moth.setVariant(MothVariant.DARK);
        assertFalse(GrimEcology.admireMoth(level, villager, moth));
    }
}
