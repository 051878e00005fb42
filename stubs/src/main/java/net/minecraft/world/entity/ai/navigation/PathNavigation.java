// Stand-in for Minecraft's PathNavigation: holds a target point or entity and steers the mob's move control toward it each tick (straight line, no pathfinding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    @Nullable protected Vec3 target;
    @Nullable protected Entity targetEntity;
    protected double f_26497_;
    protected boolean canFloat;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    /** moveTo(x, y, z, speed) */
    public boolean m_26519_(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        targetEntity = null;
        f_26497_ = speed;
        return true;
    }

    /** moveTo(entity, speed): follows the entity's position as it moves */
    public boolean m_5624_(Entity entity, double speed) {
        target = entity.m_20182_();
        targetEntity = entity;
        f_26497_ = speed;
        return true;
    }

    /** stop */
    public void m_26573_() {
        target = null;
        targetEntity = null;
    }

    /** isDone */
    public boolean m_26571_() {
        return target == null;
    }

    /** Host view: the point being walked to, or null when done. */
    @Nullable
    public Vec3 getTargetPos() {
        return target;
    }

    /** setCanFloat */
    public void m_7008_(boolean canFloat) {
        this.canFloat = canFloat;
    }

    /** Whether the mob counts as arrived at the target. */
    protected boolean reached(Vec3 goal) {
        double dx = goal.f_82479_ - f_26494_.m_20185_();
        double dz = goal.f_82481_ - f_26494_.m_20189_();
        float width = f_26494_.m_20205_();
        double reach = width > 0.75F ? width / 2.0F : 0.75F - width / 2.0F;
        return dx * dx + dz * dz < reach * reach;
    }

    /** tick: arrives, or hands the next step to the move control */
    public void m_7638_() {
        if (target == null) return;
        if (targetEntity != null) {
            if (!targetEntity.m_6084_()) {
                m_26573_();
                return;
            }
            target = targetEntity.m_20182_();
        }
        if (reached(target)) {
            m_26573_();
            return;
        }
        f_26494_.m_21566_().m_6849_(target.f_82479_, target.f_82480_, target.f_82481_, f_26497_);
    }
}
