// Stand-in for Minecraft's TraceableEntity: an entity that knows who caused it.
package net.minecraft.world.entity;

import org.jetbrains.annotations.Nullable;

public interface TraceableEntity {
    @Nullable Entity m_19749_();
}
