// Stand-in for Minecraft's ProjectileUtil: the first block or entity a moving projectile meets this tick.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Level level = projectile.m_9236_();
        Vec3 motion = projectile.m_20184_();
        Vec3 start = projectile.m_20182_();
        Vec3 end = start.m_82549_(motion);
        HitResult hit = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.m_6662_() != HitResult.Type.MISS) end = hit.m_82450_();
        AABB search = projectile.m_20191_().m_82400_(motion.m_82553_() + 1.0D);
        EntityHitResult entityHit = m_37304_(level, projectile, start, end, search, filter);
        return entityHit != null ? entityHit : hit;
    }

    @Nullable
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 start, Vec3 end, AABB search, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        Vec3 foundAt = null;
        for (Entity candidate : level.m_6249_(projectile, search, filter)) {
            AABB box = candidate.m_20191_().m_82400_(0.3D);
            Optional<Vec3> clip = box.m_82371_(start, end);
            if (clip.isPresent()) {
                double distance = start.m_82557_(clip.get());
                if (distance < best) {
                    best = distance;
                    found = candidate;
                    foundAt = clip.get();
                }
            }
        }
        // Minecraft builds this result from the entity alone, so its location is the entity's
        // position, while this stub reports the point where the path enters the enlarged box.
        return found == null ? null : new EntityHitResult(found, foundAt);
    }
}
