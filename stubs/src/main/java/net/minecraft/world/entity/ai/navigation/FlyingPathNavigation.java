// Stand-in for Minecraft's FlyingPathNavigation: navigation that also arrives by height (flying mobs).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlyingPathNavigation extends PathNavigation {
    private boolean canOpenDoors;
    private boolean canPassDoors = true;

    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /** setCanOpenDoors */
    public void m_26440_(boolean canOpenDoors) {
        // Only stored: this stub never pathfinds, so the door flags change nothing, unlike
        // Minecraft.
        this.canOpenDoors = canOpenDoors;
    }

    /** setCanPassDoors */
    public void m_26443_(boolean canPassDoors) {
        this.canPassDoors = canPassDoors;
    }

    @Override
    protected boolean reached(Vec3 goal) {
        return super.reached(goal) && Math.abs(goal.f_82480_ - f_26494_.m_20186_()) < 1.0;
    }
}
