/*
 * Runs a two-phase teleport cast for server players. begin checks the player, the held stack and
 * the traced landing point, then stores a Cast in CASTS under the server and the player UUID; that
 * entry is what marks a cast as active. tick, fed by the END player tick, cancels on any broken
 * condition, moves the player and charges the stack when elapsed equals PHASE_TICKS, and ends the
 * cast at twice that. Aborted casts, finished casts and logouts all end through cancel.
 */
package dev.prirato.grimshadow.common.item.shrapax;

import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.capability.GrimPlayerData;
import dev.prirato.grimshadow.common.encounter.EncounterManager;
import dev.prirato.grimshadow.common.item.ShrapaxItem;
import dev.prirato.grimshadow.network.ModNetwork;
import dev.prirato.grimshadow.registry.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "grimshadow")
public final class ShrapaxService {
    public static final int PHASE_TICKS = 20;
    /**
     * Weak keys let a server's map of casts go once nothing else refers to that server. A player
     * has at most one Cast, because put replaces by UUID.
     */
    private static final Map<MinecraftServer, Map<UUID, Cast>> CASTS = new WeakHashMap<>();

    private ShrapaxService() {
    }

    /**
     * Gate for starting a cast. It also fails while the player already has an entry in CASTS.
     * getOrDefault covers servers that have never had a cast.
     */
    public static boolean forbidden(ServerPlayer player) {
        return !player.m_6084_() || player.m_5833_() || player.m_20159_() || player.m_5803_()
                || player.m_36335_().m_41519_(ModItems.SHRAPAX.get())
                || CASTS.getOrDefault(player.f_8924_, Map.of()).containsKey(player.m_20148_())
                || arenaForbidden(player, player.m_20182_());
    }

    /**
     * Position-dependent refusal, checked for the start, for the traced destination and again on
     * every tick. A missing capability counts as not being in shadow form.
     */
    private static boolean arenaForbidden(ServerPlayer player, Vec3 position) {
        return EncounterManager.isShadowOwner(player)
                || GrimCapabilities.get(player).map(GrimPlayerData::isShadowForm).orElse(false)
                || EncounterManager.isInsideAnyArena(player.f_8924_, BlockPos.m_274446_(position), player.m_284548_());
    }

    public static boolean begin(ServerPlayer player, ItemStack stack, InteractionHand hand, int charge) {
        // The stack must be the very object in that hand (identity, not equality), and charge must
        // lie in 1 to 6.
        if (charge < 1 || charge > 6 || !(stack.m_41720_() instanceof ShrapaxItem) || forbidden(player)
                || player.m_21120_(hand) != stack || stack.m_41773_() >= stack.m_41776_()) {
            return false;
        }
        var path = ShrapaxTrajectory.trace(player, charge);
        Vec3 destination = path.destination();
        // Only these landing failures show the no-target message; the earlier checks fail
        // silently. The 0.25 limit is compared with m_82557_ from the current position.
        if (destination == null || destination.m_82557_(player.m_20182_()) < 0.25
                || arenaForbidden(player, destination)) {
            player.m_5661_(Component.m_237115_("message.grimshadow.shrapax_no_target"), true);
            return false;
        }
        CASTS.computeIfAbsent(player.f_8924_, ignored -> new HashMap<>())
                .put(player.m_20148_(), new Cast(player.m_284548_(), player.m_20182_(), destination, stack, hand,
                        player.m_9236_().m_46467_()));
        ModNetwork.shrapaxPhase(player, 0);
        sound(player);
        return true;
    }

    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
            tick(player);
        }
    }

    public static void tick(ServerPlayer player) {
        var casts = CASTS.get(player.f_8924_);
        Cast cast = casts == null ? null : casts.get(player.m_20148_());
        if (cast == null) {
            return;
        }
        // With PHASE_TICKS = 20, elapsed 0 to 19 departs, 20 jumps, 21 to 39 waits, and 40 ends
        // the cast.
        long elapsed = player.m_9236_().m_46467_() - cast.started;
        boolean departing = elapsed < PHASE_TICKS;
        // While departing, the same stack must stay in the same hand and the player must stay
        // within 0.64 of start. A negative elapsed or a level change cancels in any phase.
        if (!player.m_6084_() || player.m_5833_() || player.m_20159_()
                || player.m_9236_() != cast.level || arenaForbidden(player, player.m_20182_())
                || elapsed < 0
                || (departing && (player.m_21120_(cast.hand) != cast.stack
                || player.m_20182_().m_82557_(cast.start) > 0.64))) {
            cancel(player);
            return;
        }
        // The jump happens only on the tick where elapsed equals 20. It rechecks the stack and the
        // landing because the world may have changed since begin.
        if (elapsed == PHASE_TICKS) {
            if (player.m_21120_(cast.hand) != cast.stack || cast.stack.m_41773_() >= cast.stack.m_41776_()
                    || !ShrapaxTrajectory.safe(player, cast.end)
                    || arenaForbidden(player, cast.end)
                    || player.m_20182_().m_82557_(cast.start) > 0.64) {
                cancel(player);
                return;
            }
            if (player.f_8906_ != null) {
                player.m_6021_(cast.end.f_82479_, cast.end.f_82480_, cast.end.f_82481_);
            } else {
                player.m_146884_(cast.end);
            }
            player.m_20256_(Vec3.f_82478_);
            player.f_19789_ = 0.0F;
            // Skipped when m_150110_().f_35937_ is set. Otherwise COST is added to m_41773_, and
            // reaching m_41776_ runs m_21190_ and then m_41774_(1).
            if (!player.m_150110_().f_35937_) {
                cast.stack.m_41721_(cast.stack.m_41773_() + ShrapaxItem.COST);
                if (cast.stack.m_41773_() >= cast.stack.m_41776_()) {
                    player.m_21190_(cast.hand);
                    cast.stack.m_41774_(1);
                }
            }
            player.m_36335_().m_41524_(ModItems.SHRAPAX.get(), 20);
            ModNetwork.shrapaxPhase(player, 1);
            sound(player);
        }
        // Also reached from the jump tick. A normal finish goes through cancel and therefore sends
        // phase 2.
        if (elapsed >= PHASE_TICKS * 2L) {
            cancel(player);
        }
    }

    private static void sound(ServerPlayer player) {
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215740_, SoundSource.PLAYERS, 0.6F, 0.8F);
    }

    /**
     * Phase 2 is sent only when an entry was really removed, so repeated cancels send nothing.
     */
    public static void cancel(ServerPlayer player) {
        var casts = CASTS.get(player.f_8924_);
        if (casts != null && casts.remove(player.m_20148_()) != null) {
            ModNetwork.shrapaxPhase(player, 2);
        }
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            cancel(player);
        }
    }

    private record Cast(ServerLevel level, Vec3 start, Vec3 end, ItemStack stack, InteractionHand hand, long started) {
    }
}
