/*
 * Applies and upholds a shroud that resets the mobs it covers. apply gives a target a GLOAM_SHROUD
 * instance for DURATION_TICKS, and players a second vanilla effect as well. It refuses player
 * targets that fail the owner's m_7099_ check, and resets a mob through the same three calls that
 * tick repeats. tick must be called regularly for each living entity to keep shrouded mobs reset
 * and to discard projectiles they fired nearby. blocksAttack reports whether a damage source
 * traces back to a shrouded mob. The effect on the entity is the only state these methods share.
 */
package dev.prirato.grimshadow.common.effect;

import dev.prirato.grimshadow.registry.ModEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;

public final class GloamShroudService {
    /**
     * 20 * 20 = 400 ticks, twenty seconds at the standard 20 ticks per second; both effect
     * instances from apply use it.
     */
    public static final int DURATION_TICKS = 20 * 20;

    private GloamShroudService() {
    }

    /**
     * Returns false and changes nothing only for a player target that fails the owner's m_7099_
     * check; every other living target is shrouded.
     */
    public static boolean apply(ServerPlayer owner, LivingEntity target) {
        if (target instanceof ServerPlayer player && !owner.m_7099_(player)) {
            return false;
        }

        target.m_147207_(new MobEffectInstance(ModEffects.GLOAM_SHROUD.get(), DURATION_TICKS, 0, false, true, true), owner);
        // Players also get the vanilla f_216964_ effect for the same duration, because tick and
        // blocksAttack act only on mobs.
        if (target instanceof ServerPlayer) {
            target.m_147207_(new MobEffectInstance(MobEffects.f_216964_, DURATION_TICKS, 0, false, true, true), owner);
        }

        // Resetting here as well as in tick lets the change take hold at once instead of on the
        // mob's next tick.
        if (target instanceof Mob mob) {
            mob.m_6710_(null);
            mob.m_21561_(false);
            mob.m_5810_();
        }
        return true;
    }

    /**
     * Entities without the shroud are left alone; a shrouded mob gets the reset from apply again
     * on every call, so anything that sets those values again between calls is undone.
     */
    public static void tick(LivingEntity entity) {
        if (!entity.m_21023_(ModEffects.GLOAM_SHROUD.get())) {
            return;
        }

        if (entity instanceof Mob mob) {
            mob.m_6710_(null);
            mob.m_21561_(false);
            mob.m_5810_();

            // Every other tick, remove nearby projectiles this shrouded mob has fired.
            if (entity.m_9236_() instanceof ServerLevel level && entity.f_19797_ % 2 == 0) {
                // The area is built from the mob's box with m_82400_(4.0), and the filter keeps
                // only projectiles whose m_19749_ is this exact mob, so projectiles from other
                // shooters stay.
                AABB area = entity.m_20191_().m_82400_(4.0);
                for (Projectile projectile : level.m_6443_(Projectile.class, area, candidate -> candidate.m_19749_() == entity)) {
                    projectile.m_146870_();
                }
            }
        }
    }

    /**
     * True when the source's m_7639_ entity is a shrouded mob, or when its m_7640_ entity is a
     * projectile whose shooter is a shrouded mob; any other case, a null attacker included, gives
     * false.
     */
    public static boolean blocksAttack(DamageSource source) {
        Entity attacker = source.m_7639_();
        if (attacker instanceof Mob mob && mob.m_21023_(ModEffects.GLOAM_SHROUD.get())) {
            return true;
        }
        Entity direct = source.m_7640_();
        return direct instanceof Projectile projectile
                && projectile.m_19749_() instanceof Mob shooter
                && shooter.m_21023_(ModEffects.GLOAM_SHROUD.get());
    }
}
