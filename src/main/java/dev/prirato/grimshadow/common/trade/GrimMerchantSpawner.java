/*
 * Keeps one saved game time per level for the next merchant spawn attempt and, from a per-tick
 * call, spawns a merchant near a randomly chosen eligible player once that time is reached. get
 * loads or creates the saved state under a fixed name, and load and the save method read and write
 * the single NextAttempt value. tick checks the dimension, a 1200-tick cadence and two game rules,
 * reschedules before rolling the chance, and passes one player to trySpawnNear. trySpawnNear
 * samples positions on a ring around that player and tests each one with canSpawnAt.
 */
package dev.prirato.grimshadow.common.trade;

import dev.prirato.grimshadow.common.config.GrimConfig;
import dev.prirato.grimshadow.common.encounter.EncounterManager;
import dev.prirato.grimshadow.common.entity.GrimMerchantEntity;
import dev.prirato.grimshadow.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;

public final class GrimMerchantSpawner extends SavedData {
    /**
     * Zero means no attempt is scheduled yet, so load clamps negative values to 0 and tick treats
     * 0 as a request for a first schedule.
     */
    private long nextAttempt;

    public static GrimMerchantSpawner get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                GrimMerchantSpawner::load, GrimMerchantSpawner::new, "grimshadow_merchant_spawns");
    }

    public static GrimMerchantSpawner load(CompoundTag tag) {
        var result = new GrimMerchantSpawner();
        result.nextAttempt = Math.max(0L, tag.m_128454_("NextAttempt"));
        return result;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128356_("NextAttempt", nextAttempt);
        return tag;
    }

    public void tick(ServerLevel level) {
        // Work happens only in the overworld, only when game time is a multiple of 1200, and only
        // while both game rules are enabled, so the schedule is checked at most once every 1200
        // ticks.
        if (level.m_46472_() != Level.f_46428_ || level.m_46467_() % 1200L != 0L
                || !level.m_46469_().m_46207_(GameRules.f_46125_)
                || !level.m_46469_().m_46207_(GameRules.f_46134_)) return;

        long now = level.m_46467_();
        // The first check after loading only schedules the next attempt
        if (nextAttempt == 0L) {
            nextAttempt = now + GrimConfig.MERCHANT_SPAWN_INTERVAL_TICKS.get();
            m_77762_();
            return;
        }
        if (now < nextAttempt) return;

        // The attempt is rescheduled and marked dirty before the player and chance checks, so an
        // empty candidate list or a failed roll still waits a full interval; with an interval of
        // 24000 at time 36000, the next attempt is at 60000.
        nextAttempt = now + GrimConfig.MERCHANT_SPAWN_INTERVAL_TICKS.get();
        m_77762_();
        List<ServerPlayer> players = level.m_8795_(player -> player.m_6084_()
                && !player.m_5833_() && EncounterManager.encounterId(player).isEmpty());
        if (players.isEmpty()
                || level.f_46441_.m_188500_() >= GrimConfig.MERCHANT_SPAWN_CHANCE.get()) return;

        // The player is chosen by a uniform index in the range 0 to size minus 1.
        trySpawnNear(level, players.get(level.f_46441_.m_188503_(players.size())));
    }

    public static boolean trySpawnNear(ServerLevel level, ServerPlayer player) {
        // Any merchant already inside the player's bounding box grown by 128 blocks on every side
        // cancels the spawn.
        if (!level.m_45976_(GrimMerchantEntity.class,
                player.m_20191_().m_82400_(128.0D)).isEmpty()) return false;

        // Up to 16 tries, each at a random angle and a distance of 24 plus 0..24 blocks; angle 0
        // at distance 30 gives x plus 30 with z unchanged.
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            int distance = 24 + level.f_46441_.m_188503_(25);
            int x = player.m_146903_() + (int) Math.round(Math.cos(angle) * distance);
            int z = player.m_146907_() + (int) Math.round(Math.sin(angle) * distance);
            // x>>4 and z>>4 are chunk coordinates, and a position whose chunk lookup returns null
            // is skipped rather than loaded.
            if (level.m_7726_().m_7131_(x >> 4, z >> 4) == null) continue;

            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            var pos = new BlockPos(x, y, z);
            // The surface height comes from the heightmap that ignores leaves, and surfaces more
            // than 16 blocks above or below the player are rejected.
            if (Math.abs(pos.m_123342_() - player.m_146904_()) > 16
                    || !canSpawnAt(level, pos)) continue;

            var merchant = ModEntities.GRIM_MERCHANT.get()
                    .m_262496_(level, pos, MobSpawnType.EVENT);
            // A null result from the spawn call ends the whole attempt instead of trying another
            // position.
            if (merchant == null) return false;
            // Departure is set 48000 ticks after spawning, the merchant is bound to the player's
            // block position with radius 32, and it is sent pathing toward the player at speed
            // 0.8.
            merchant.setDepartureAt(level.m_46467_() + 48000L);
            merchant.m_21446_(player.m_20183_(), 32);
            merchant.m_21573_().m_5624_(player, 0.8D);
            return true;
        }
        return false;
    }

    public static boolean canSpawnAt(ServerLevel level, BlockPos pos) {
        // Every condition must hold: overworld, inside the world border, sky visible, biome
        // outside the excluded tag, outside every encounter arena, ground placement valid for the
        // merchant type, and no collision in a box 0.7 wide and 2 high centred on the block.
        return level.m_46472_() == Level.f_46428_
                && level.m_6857_().m_61937_(pos)
                && level.m_45527_(pos)
                && !level.m_204166_(pos).m_203656_(BiomeTags.f_215807_)
                && !EncounterManager.isInsideAnyArena(level.m_7654_(), pos, level)
                && NaturalSpawner.m_47051_(SpawnPlacements.Type.ON_GROUND, level, pos,
                        ModEntities.GRIM_MERCHANT.get())
                && level.m_45772_(new AABB(pos.m_123341_() + 0.15D, pos.m_123342_(), pos.m_123343_() + 0.15D,
                        pos.m_123341_() + 0.85D, pos.m_123342_() + 2.0D, pos.m_123343_() + 0.85D));
    }
}
