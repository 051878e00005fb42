/*
 * Keeps a fixed set of undead and mod creatures away from players who have the HOLINESS effect.
 * isRepelledCreature defines the set. blocksAttack reports whether a repelled attacker is facing a
 * ServerPlayer with the effect. tick takes one creature, steers it away from the nearest protected
 * player and awards that player an advancement.
 */
package dev.prirato.grimshadow.common.entity;

import dev.prirato.grimshadow.common.progression.ModAdvancements;
import dev.prirato.grimshadow.registry.ModEffects;

import java.util.Comparator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class HolinessRepulsionService {
    /**
     * This is the half-size of a cube around the creature's block, so a player in a corner up to
     * about 24 blocks away still counts.
     */
    public static final double RANGE = 14.0D;

    private HolinessRepulsionService() {
    }

    public static boolean isRepelledCreature(LivingEntity entity) {
        return entity instanceof Phantom
                || entity instanceof Zombie
                || entity instanceof AbstractSkeleton
                || entity instanceof MothEntity
                || entity instanceof GloamJumperEntity
                || entity instanceof Warden;
    }

    public static boolean blocksAttack(LivingEntity attacker, LivingEntity target) {
        return isRepelledCreature(attacker)
                && target instanceof ServerPlayer player
                && player.m_21023_(ModEffects.HOLINESS.get());
    }

    public static void tick(LivingEntity creature) {
        // Runs on the server only, and only when f_19797_ is a multiple of 5, so the search
        // happens on one tick in five.
        if (!(creature.m_9236_() instanceof ServerLevel level)
                || !isRepelledCreature(creature)
                || creature.f_19797_ % 5 != 0) {
            return;
        }

        ServerPlayer nearest = level.m_6443_(
                        ServerPlayer.class,
                        new AABB(creature.m_20183_()).m_82400_(RANGE),
                        player -> player.m_6084_()
                                && !player.m_5833_()
                                && player.m_21023_(ModEffects.HOLINESS.get()))
                .stream()
                .min(Comparator.comparingDouble(creature::m_20280_))
                .orElse(null);

        if (nearest == null) {
            return;
        }

        if (creature instanceof Mob mob) {
            // Only a target that is this player is dropped; any other target stays.
            if (mob.m_5448_() == nearest) {
                mob.m_6710_(null);
            }

            Vec3 away = creature.m_20182_().m_82546_(nearest.m_20182_());
            // When the horizontal offset is almost zero, a random x and z, each in [-0.5, 0.5),
            // replace it so the normalising step does not work on a near-zero vector.
            if (away.m_165925_() < 0.01D) {
                away = new Vec3(level.f_46441_.m_188500_() - 0.5D, 0.0D, level.f_46441_.m_188500_() - 0.5D);
            }

            // Example: an offset of (3, 6, 4) flattens to (3, 0, 4) and normalises to (0.6, 0,
            // 0.8). The flee point is then 6.6 and 8.8 blocks out on x and z, plus 2.5 up for
            // phantoms and moths, and it is reached at speed 1.35.
            away = new Vec3(away.f_82479_, 0.0D, away.f_82481_).m_82541_();
            double verticalSeek = creature instanceof Phantom || creature instanceof MothEntity ? 2.5D : 0.0D;
            Vec3 flee = creature.m_20182_().m_82549_(away.m_82490_(11.0D)).m_82520_(0.0D, verticalSeek, 0.0D);
            mob.m_21573_().m_26519_(flee.f_82479_, flee.f_82480_, flee.f_82481_, 1.35D);

            if (creature instanceof Phantom || creature instanceof MothEntity) {
                // Flyers also get a direct push: their current velocity is scaled to 65%, then
                // 0.12 along the flee direction and 0.035 upward are added, and then f_19812_ is
                // set.
                creature.m_20256_(creature.m_20184_()
                        .m_82490_(0.65D)
                        .m_82549_(away.m_82490_(0.12D))
                        .m_82520_(0.0D, 0.035D, 0.0D));
                creature.f_19812_ = true;
            }
        }

        // Awarded every time a nearest player is found, even when the creature is not a Mob and so
        // was not moved.
        ModAdvancements.award(nearest, ModAdvancements.PERSONAL_SPACE);
    }
}
