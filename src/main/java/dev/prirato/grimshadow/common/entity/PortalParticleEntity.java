/*
 * Server-side impact handling for a second conduit projectile owned by a player. On an entity hit,
 * a living target gets a 200 tick effect at amplifier 1 unless it is a player the owner check
 * rejects, and three to five random fish then burst from the hit point. On a block hit,
 * PortalNetworkManager.tryPlace tries to place a portal, and the owner receives a translated
 * message when it fails.
 */
package dev.prirato.grimshadow.common.entity;

import dev.prirato.grimshadow.common.portal.PortalNetworkManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public final class PortalParticleEntity extends ConduitProjectileEntity {
    /**
     * Fish types to spawn, one picked at random for each fish.
     */
    private static final EntityType<? extends AbstractFish>[] FISH = new EntityType[] {
            EntityType.f_20556_,
            EntityType.f_20519_,
            EntityType.f_20516_,
            EntityType.f_20489_
    };

    public PortalParticleEntity(EntityType<? extends PortalParticleEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void handleServerHit(HitResult hit) {
        if (!(this.m_9236_() instanceof ServerLevel level)
                || !(this.m_19749_() instanceof ServerPlayer owner)) {
            return;
        }

        if (hit instanceof EntityHitResult entityHit) {
            if (entityHit.m_82443_() instanceof LivingEntity living
                    && (!(living instanceof ServerPlayer player) || owner.m_7099_(player))) {
                living.m_147207_(new MobEffectInstance(
                        MobEffects.f_19615_,
                        200,
                        1),
                        owner
                );
            }

            // Fish spawn on any entity hit, living or not; the random bound of 3 yields 0, 1 or 2,
            // so 3 to 5 fish.
            int count = 3 + this.f_19796_.m_188503_(3);
            for (int index = 0; index < count; index++) {
                var fishType = FISH[this.f_19796_.m_188503_(FISH.length)];
                AbstractFish fish = fishType.m_20615_(level);
                // A type that fails to create an entity is skipped, so fewer fish may appear.
                if (fish == null) {
                    continue;
                }

                // Each fish starts within 0.35 blocks of the hit point on x and z, 0.15 to 0.65
                // above it, with a random yaw up to 360 degrees.
                fish.m_7678_(
                        entityHit.m_82450_().f_82479_ + (this.f_19796_.m_188500_() - 0.5) * 0.7,
                        entityHit.m_82450_().f_82480_ + 0.15 + this.f_19796_.m_188500_() * 0.5,
                        entityHit.m_82450_().f_82481_ + (this.f_19796_.m_188500_() - 0.5) * 0.7,
                        this.f_19796_.m_188501_() * 360.0F,
                        0.0F
                );
                // Launch velocity is up to 0.125 either way sideways and 0.18 to 0.36 upward.
                fish.m_20334_(
                        (this.f_19796_.m_188500_() - 0.5) * 0.25,
                        0.18 + this.f_19796_.m_188500_() * 0.18,
                        (this.f_19796_.m_188500_() - 0.5) * 0.25
                );
                level.m_7967_(fish);
            }
        } else if (hit instanceof BlockHitResult blockHit
                && !PortalNetworkManager.tryPlace(owner, level, blockHit)) {
            // Sent only when tryPlace reports failure.
            owner.m_5661_(
                    Component.m_237115_("message.grimshadow.portal_invalid"),
                    true
            );
        }
    }
}
