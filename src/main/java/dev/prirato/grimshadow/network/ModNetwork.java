/*
 * Owns the mod's single Forge SimpleChannel and registers every packet type on it with a
 * direction, an encoder, a decoder and a main-thread handler. It also offers static send helpers
 * for both sides. Client-side helpers wrap their arguments in a packet and call sendToServer.
 * Server-side helpers pick a PacketDistributor target (one player, trackers plus self, or trackers
 * only), and all of them except broadcastPlayerAnimation first pass canSend. register must run
 * before any helper sends, because ids are attached to packet classes only there.
 */
package dev.prirato.grimshadow.network;

import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.data.PlayerCombatAnimation;
import dev.prirato.grimshadow.common.data.SciencebenchChallengeKind;
import dev.prirato.grimshadow.common.portal.PortalSnapshot;
import dev.prirato.grimshadow.network.packet.ConduitPortalControlPacket;
import dev.prirato.grimshadow.network.packet.ConduitPortalSyncPacket;
import dev.prirato.grimshadow.network.packet.FireGloamConduitPacket;
import dev.prirato.grimshadow.network.packet.OpenSciencebenchPacket;
import dev.prirato.grimshadow.network.packet.PlayPlayerAnimationPacket;
import dev.prirato.grimshadow.network.packet.RequestAttackAnimationPacket;
import dev.prirato.grimshadow.network.packet.SciencebenchHitPacket;
import dev.prirato.grimshadow.network.packet.SciencebenchStatePacket;
import dev.prirato.grimshadow.network.packet.ShrapaxColorPacket;
import dev.prirato.grimshadow.network.packet.ShrapaxPhasePacket;
import dev.prirato.grimshadow.network.packet.ShrapaxSettingsPacket;
import dev.prirato.grimshadow.network.packet.SyncPlayerDataPacket;
import dev.prirato.grimshadow.network.packet.UseAbilityPacket;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    /**
     * Both acceptance predicates compare the remote side's version to this string with equals, so
     * a peer reporting any other value is refused. If the wire format or the registration order
     * changes while this string stays the same, builds that no longer match can still connect.
     */
    private static final String PROTOCOL = "6";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("grimshadow", "main"),
        () -> PROTOCOL,
        PROTOCOL::equals,
        PROTOCOL::equals
    );

    /**
     * Discriminator counter. Each messageBuilder call below takes the current value and then
     * advances it, so ShrapaxSettingsPacket gets 0, ShrapaxColorPacket 1, and so on up to 12 for
     * ConduitPortalSyncPacket.
     */
    private static int nextId;
    /**
     * Set on the first register call so that later calls return at once.
     */
    private static boolean registered;

    private ModNetwork() {}

    /**
     * Synchronized together with the registered flag so that repeated or concurrent calls register
     * the thirteen packets exactly once. Without the flag, a second call would keep advancing
     * nextId and add each class again.
     */
    public static synchronized void register() {
        if (registered) return;
        registered = true;
        // Ids come from call order, so the client and the server must run this same sequence.
        // Moving or inserting a registration shifts every later id; for example, adding a packet
        // before UseAbilityPacket moves it from 3 to 4. The direction limits which side may
        // receive the packet, and consumerMainThread hands the decoded packet to handle on the
        // game thread.
        CHANNEL.messageBuilder(ShrapaxSettingsPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(ShrapaxSettingsPacket::encode).decoder(ShrapaxSettingsPacket::decode)
            .consumerMainThread(ShrapaxSettingsPacket::handle).add();
        CHANNEL.messageBuilder(ShrapaxColorPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(ShrapaxColorPacket::encode).decoder(ShrapaxColorPacket::decode)
            .consumerMainThread(ShrapaxColorPacket::handle).add();
        CHANNEL.messageBuilder(ShrapaxPhasePacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(ShrapaxPhasePacket::encode).decoder(ShrapaxPhasePacket::decode)
            .consumerMainThread(ShrapaxPhasePacket::handle).add();
        CHANNEL.messageBuilder(UseAbilityPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(UseAbilityPacket::encode).decoder(UseAbilityPacket::decode)
            .consumerMainThread(UseAbilityPacket::handle).add();
        CHANNEL.messageBuilder(SyncPlayerDataPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(SyncPlayerDataPacket::encode).decoder(SyncPlayerDataPacket::decode)
            .consumerMainThread(SyncPlayerDataPacket::handle).add();
        CHANNEL.messageBuilder(RequestAttackAnimationPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(RequestAttackAnimationPacket::encode).decoder(RequestAttackAnimationPacket::decode)
            .consumerMainThread(RequestAttackAnimationPacket::handle).add();
        CHANNEL.messageBuilder(PlayPlayerAnimationPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(PlayPlayerAnimationPacket::encode).decoder(PlayPlayerAnimationPacket::decode)
            .consumerMainThread(PlayPlayerAnimationPacket::handle).add();
        CHANNEL.messageBuilder(OpenSciencebenchPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(OpenSciencebenchPacket::encode).decoder(OpenSciencebenchPacket::decode)
            .consumerMainThread(OpenSciencebenchPacket::handle).add();
        CHANNEL.messageBuilder(SciencebenchHitPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(SciencebenchHitPacket::encode).decoder(SciencebenchHitPacket::decode)
            .consumerMainThread(SciencebenchHitPacket::handle).add();
        CHANNEL.messageBuilder(SciencebenchStatePacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(SciencebenchStatePacket::encode).decoder(SciencebenchStatePacket::decode)
            .consumerMainThread(SciencebenchStatePacket::handle).add();
        CHANNEL.messageBuilder(FireGloamConduitPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(FireGloamConduitPacket::encode).decoder(FireGloamConduitPacket::decode)
            .consumerMainThread(FireGloamConduitPacket::handle).add();
        CHANNEL.messageBuilder(ConduitPortalControlPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(ConduitPortalControlPacket::encode).decoder(ConduitPortalControlPacket::decode)
            .consumerMainThread(ConduitPortalControlPacket::handle).add();
        CHANNEL.messageBuilder(ConduitPortalSyncPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(ConduitPortalSyncPacket::encode).decoder(ConduitPortalSyncPacket::decode)
            .consumerMainThread(ConduitPortalSyncPacket::handle).add();
    }

    /**
     * Client-side sender; slot is passed through unchecked.
     */
    public static void useAbility(int slot) {
        CHANNEL.sendToServer(new UseAbilityPacket(slot));
    }

    /**
     * Goes only to the given player, and only when canSend passes; otherwise nothing is sent and
     * the caller is not told.
     */
    public static void openShrapaxSettings(ServerPlayer player, InteractionHand hand, UUID id, int color) {
        if (canSend(player)) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ShrapaxSettingsPacket(hand, id, color));
        }
    }

    public static void setShrapaxColor(InteractionHand hand, UUID id, int color) {
        CHANNEL.sendToServer(new ShrapaxColorPacket(hand, id, color));
    }

    /**
     * Goes to every client tracking the player and to the player's own client. It carries the
     * player's m_19879_ and m_20182_ values alongside phase.
     */
    public static void shrapaxPhase(ServerPlayer player, int phase) {
        if (canSend(player)) {
            CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new ShrapaxPhasePacket(player.m_19879_(), phase, player.m_20182_()));
        }
    }

    /**
     * This is only a request. The server's RequestAttackAnimationPacket handler decides whether to
     * pass it on to other players.
     */
    public static void requestAttackAnimation(PlayerCombatAnimation animation) {
        CHANNEL.sendToServer(new RequestAttackAnimationPacket(animation));
    }

    public static void fireGloamConduit(InteractionHand hand) {
        CHANNEL.sendToServer(new FireGloamConduitPacket(hand));
    }

    /**
     * slot travels as a single byte. The server handler ignores values outside 0 to 3, and it also
     * ignores a containerId that does not match the menu the player has open.
     */
    public static void controlConduitPortal(int containerId, int slot, boolean delete) {
        CHANNEL.sendToServer(new ConduitPortalControlPacket(containerId, slot, delete));
    }

    /**
     * The list goes out with a one-byte count, and the receiver decodes at most four entries.
     */
    public static void syncConduitMenu(ServerPlayer player, int containerId, List<PortalSnapshot> portals) {
        if (canSend(player)) CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ConduitPortalSyncPacket(containerId, portals));
    }

    /**
     * index travels as one byte and the server accepts it only from 0 to 5; nonce passes through
     * unchanged to the bench.
     */
    public static void sciencebenchHit(BlockPos pos, long nonce, int index) {
        CHANNEL.sendToServer(new SciencebenchHitPacket(pos, nonce, index));
    }

    /**
     * destroyedMask is written as a single byte, so only its low eight bits reach the client.
     */
    public static void openSciencebench(
        ServerPlayer player,
        BlockPos pos,
        long nonce,
        SciencebenchChallengeKind kind,
        int destroyedMask
    ) {
        if (canSend(player)) {
            CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new OpenSciencebenchPacket(pos, nonce, kind, destroyedMask)
            );
        }
    }

    /**
     * Same single-player target and canSend gate as openSciencebench. destroyedMask is again cut
     * to one byte, and complete travels as a boolean.
     */
    public static void sciencebenchState(
        ServerPlayer player,
        BlockPos pos,
        long nonce,
        int destroyedMask,
        boolean complete
    ) {
        if (canSend(player)) {
            CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new SciencebenchStatePacket(pos, nonce, destroyedMask, complete)
            );
        }
    }

    /**
     * Unlike broadcastPlayerAnimation, this also reaches the player's own client, and it is
     * skipped when canSend fails.
     */
    public static void playPlayerAnimation(ServerPlayer player, PlayerCombatAnimation animation) {
        if (canSend(player)) {
            CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new PlayPlayerAnimationPacket(player.m_19879_(), animation));
        }
    }

    /**
     * Reaches only the clients tracking the player, not the player itself. This is the path taken
     * when RequestAttackAnimationPacket accepts a request, and it sends without checking canSend.
     */
    public static void broadcastPlayerAnimation(ServerPlayer player, PlayerCombatAnimation animation) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> player),
            new PlayPlayerAnimationPacket(player.m_19879_(), animation));
    }

    /**
     * Serializes the capability data with serializeNBT at send time and sends it to the player and
     * to everyone tracking them. If GrimCapabilities.get yields nothing, no packet is sent.
     */
    public static void sync(ServerPlayer player) {
        if (!canSend(player)) return;
        GrimCapabilities.get(player).ifPresent(data -> CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
            new SyncPlayerDataPacket(player.m_19879_(), data.serializeNBT())));
    }

    /**
     * Sends subject's data to a single recipient. The canSend check applies to the recipient, not
     * to the subject.
     */
    public static void syncTo(ServerPlayer subject, ServerPlayer recipient) {
        if (!canSend(recipient)) return;
        GrimCapabilities.get(subject).ifPresent(data -> CHANNEL.send(PacketDistributor.PLAYER.with(() -> recipient),
            new SyncPlayerDataPacket(subject.m_19879_(), data.serializeNBT())));
    }

    /**
     * Shared gate for the server-to-client helpers. It is false when f_8906_ is null or when
     * m_129536_ on its f_9742_ returns false, and in that case callers send nothing.
     */
    private static boolean canSend(ServerPlayer player) {
        return player.f_8906_ != null && player.f_8906_.f_9742_.m_129536_();
    }
}
