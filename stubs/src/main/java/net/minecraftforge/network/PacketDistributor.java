// Stand-in for Forge's PacketDistributor: picks the players (or the server) a message goes to.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class PacketDistributor<T> {
    /** The one given player. */
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>(player -> List.of(player.get()), NetworkDirection.PLAY_TO_CLIENT);
    /** Players in the entity's level, other than the entity itself. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY =
            new PacketDistributor<>(entity -> trackers(entity.get(), false), NetworkDirection.PLAY_TO_CLIENT);
    /** As TRACKING_ENTITY, plus the entity itself when it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
            new PacketDistributor<>(entity -> trackers(entity.get(), true), NetworkDirection.PLAY_TO_CLIENT);
    /** The server. */
    public static final PacketDistributor<Void> SERVER =
            new PacketDistributor<>(none -> List.of(), NetworkDirection.PLAY_TO_SERVER);

    private final Function<Supplier<T>, List<ServerPlayer>> resolver;
    private final NetworkDirection direction;

    public PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> resolver, NetworkDirection direction) {
        this.resolver = resolver;
        this.direction = direction;
    }

    private static List<ServerPlayer> trackers(Entity entity, boolean includeSelf) {
        List<ServerPlayer> out = new ArrayList<>();
        if (includeSelf && entity instanceof ServerPlayer self) out.add(self);
        // Forge picks the players whose chunk tracking sees the entity; this stub takes every
        // player in the entity's level, whatever the distance, and none when the level is not a
        // ServerLevel.
        if (entity.m_9236_() instanceof ServerLevel level) {
            for (ServerPlayer player : level.m_6907_()) {
                if (player != entity) out.add(player);
            }
        }
        return out;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> resolver.apply(input), direction);
    }

    public PacketTarget noArg() {
        return new PacketTarget(() -> resolver.apply(() -> null), direction);
    }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;
        private final NetworkDirection direction;

        PacketTarget(Supplier<List<ServerPlayer>> players, NetworkDirection direction) {
            this.players = players;
            this.direction = direction;
        }

        public List<ServerPlayer> players() {
            return players.get();
        }

        public NetworkDirection getDirection() {
            return direction;
        }
    }
}
