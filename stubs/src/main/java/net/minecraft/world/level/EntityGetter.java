// Stand-in for Minecraft's EntityGetter: entity queries by box, class and predicate; players.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    /** getEntities(except, box, predicate) */
    List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate);

    /** getEntitiesOfClass(class, box, predicate) */
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate);

    /** players */
    List<? extends Player> m_6907_();

    /** getEntitiesOfClass(class, box) */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> true);
    }

    /** getPlayerByUUID */
    @Nullable
    default Player m_46003_(UUID uuid) {
        for (Player player : m_6907_()) {
            if (uuid.equals(player.m_20148_())) return player;
        }
        return null;
    }
}
