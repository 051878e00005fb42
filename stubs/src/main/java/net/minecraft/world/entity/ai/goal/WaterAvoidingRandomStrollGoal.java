// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: random stroll that heads for land when in water.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Nullable
    @Override
    protected Vec3 m_7037_() {
        // In both branches Minecraft searches with LandRandomPos, and on land it uses the plain
        // stroll position only by a small chance. This stub searches with DefaultRandomPos in
        // water and always uses the plain stroll position on land.
        if (f_25725_.m_20072_()) {
            Vec3 pos = DefaultRandomPos.m_148403_(f_25725_, 15, 7);
            return pos == null ? super.m_7037_() : pos;
        }
        return super.m_7037_();
    }
}
