// Stand-in for Minecraft's DefaultRandomPos: random nearby positions, optionally away from a point.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public final class DefaultRandomPos {
    private DefaultRandomPos() {}

    private static Vec3 offset(PathfinderMob mob, int horizontal, int vertical) {
        RandomSource random = mob.m_217043_();
        int dx = random.m_188503_(2 * horizontal + 1) - horizontal;
        int dy = random.m_188503_(2 * vertical + 1) - vertical;
        int dz = random.m_188503_(2 * horizontal + 1) - horizontal;
        return new Vec3(dx, dy, dz);
    }

    /** getPos: a block centre within the given ranges of the mob */
    @Nullable
    public static Vec3 m_148403_(PathfinderMob mob, int horizontal, int vertical) {
        Vec3 o = offset(mob, horizontal, vertical);
        return new Vec3(Math.floor(mob.m_20185_() + o.f_82479_) + 0.5, Math.floor(mob.m_20186_() + o.f_82480_),
                Math.floor(mob.m_20189_() + o.f_82481_) + 0.5);
    }

    /** getPosAway: up to 10 tries for a free block within range, on the side of the mob facing away from the given point and farther from it */
    @Nullable
    public static Vec3 m_148407_(PathfinderMob mob, int horizontal, int vertical, Vec3 avoid) {
        Vec3 away = mob.m_20182_().m_82546_(avoid);
        for (int i = 0; i < 10; i++) {
            Vec3 o = offset(mob, horizontal, vertical);
            if (o.f_82479_ * away.f_82479_ + o.f_82481_ * away.f_82481_ < 0.0) o = new Vec3(-o.f_82479_, o.f_82480_, -o.f_82481_);
            BlockPos pos = BlockPos.m_274561_(mob.m_20185_() + o.f_82479_, mob.m_20186_() + o.f_82480_, mob.m_20189_() + o.f_82481_);
            Vec3 target = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            if (target.m_82557_(avoid) > away.m_82556_() && mob.m_9236_().m_8055_(pos).m_60812_(mob.m_9236_(), pos).m_83281_()) return target;
        }
        return null;
    }
}
