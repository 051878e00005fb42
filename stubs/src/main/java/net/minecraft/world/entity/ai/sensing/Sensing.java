// Stand-in for Minecraft's Sensing: per-tick cache of the mob's line-of-sight checks.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

import java.util.HashSet;
import java.util.Set;

public class Sensing {
    private final Mob mob;
    private final Set<Integer> seen = new HashSet<>();
    private final Set<Integer> unseen = new HashSet<>();

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    /** tick: forgets this tick's results */
    public void m_26789_() {
        seen.clear();
        unseen.clear();
    }

    /** hasLineOfSight */
    public boolean m_148306_(Entity entity) {
        int id = entity.m_19879_();
        if (seen.contains(id)) return true;
        if (unseen.contains(id)) return false;
        boolean visible = mob.m_142582_(entity);
        (visible ? seen : unseen).add(id);
        return visible;
    }
}
