/*
 * Server-side check on a client's request to show an attack animation to other players. The
 * animation must suit the held item, and a per-player cooldown limits repeats. Only then does
 * ModNetwork.broadcastPlayerAnimation pass it on to trackers.
 */
package dev.prirato.grimshadow.network.packet;

import dev.prirato.grimshadow.common.data.PlayerCombatAnimation;
import dev.prirato.grimshadow.common.item.CrescentFangItem;
import dev.prirato.grimshadow.common.item.GrimWeaponItem;
import dev.prirato.grimshadow.network.ModNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RequestAttackAnimationPacket(PlayerCombatAnimation animation) {
    /**
     * Game tick from which each player's next request is accepted, keyed by UUID. Entries stay
     * until forget is called for that player. It is a plain HashMap, and it is read and written
     * from handlers registered with consumerMainThread.
     */
    private static final Map<UUID, Long> NEXT_ACCEPTED_TICK = new HashMap<>();

    public static void encode(RequestAttackAnimationPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130068_(packet.animation);
    }

    public static RequestAttackAnimationPacket decode(FriendlyByteBuf buffer) {
        return new RequestAttackAnimationPacket(buffer.m_130066_(PlayerCombatAnimation.class));
    }

    public static void handle(RequestAttackAnimationPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        // && binds tighter than ||. The request passes when the m_41720_ of m_21205_ is either a
        // GrimWeaponItem whose profile the animation is an attack for, or a CrescentFangItem with
        // a crescent fang animation. Anything else is dropped without touching the cooldown.
        boolean allowedAttack = player != null && (
            player.m_21205_().m_41720_() instanceof GrimWeaponItem weapon
                && packet.animation.isAttackFor(weapon.profile())
                || player.m_21205_().m_41720_() instanceof CrescentFangItem && packet.animation.isCrescentFangAttack()
        );
        if (player != null && allowedAttack && acceptRequest(player, packet.animation)) {
            ModNetwork.broadcastPlayerAnimation(player, packet.animation);
        }
        context.setPacketHandled(true);
    }

    private static boolean acceptRequest(ServerPlayer player, PlayerCombatAnimation animation) {
        // A player with no entry gets Long.MIN_VALUE, so the first request always passes. With now
        // at 100 and a replay cooldown of 10, the next accepted tick becomes 110. A request at 105
        // is refused and leaves the entry unchanged, while one at 110 is accepted.
        long now = player.m_284548_().m_46467_();
        long nextAcceptedTick = NEXT_ACCEPTED_TICK.getOrDefault(player.m_20148_(), Long.MIN_VALUE);
        if (now < nextAcceptedTick) return false;

        NEXT_ACCEPTED_TICK.put(player.m_20148_(), now + animation.replayCooldownTicks());
        return true;
    }

    public static void forget(UUID playerId) {
        NEXT_ACCEPTED_TICK.remove(playerId);
    }
}
