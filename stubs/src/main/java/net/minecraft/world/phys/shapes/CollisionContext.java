// Stand-in for Minecraft's CollisionContext: who is asking for a shape (an entity, or nobody).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    /** getEntity-like accessor: the entity asking, or null for the empty context */
    Entity entity();

    /** empty */
    static CollisionContext m_82749_() {
        return () -> null;
    }
}
