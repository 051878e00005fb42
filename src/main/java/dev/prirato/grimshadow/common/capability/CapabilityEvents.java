/*
 * Forge event handlers that attach the grim player capability, carry it across player cloning,
 * push it to clients and apply shadow-form effects. Every Player gets a provider at attach time.
 * Clone copies the old entity's data and then resets its per-encounter state. Login, respawn,
 * dimension change and start of tracking each end in a ModNetwork sync. Shadow form is read back
 * from the capability to shrink the player's hitbox and to enforce the hotbar lock on each
 * server-side tick.
 */
package dev.prirato.grimshadow.common.capability;

import dev.prirato.grimshadow.common.encounter.EncounterManager;
import dev.prirato.grimshadow.network.ModNetwork;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "grimshadow", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CapabilityEvents {
    /**
     * Namespaced key under which the provider is registered on each player entity.
     */
    private static final ResourceLocation PLAYER_DATA_ID = new ResourceLocation("grimshadow", "player_data");

    private CapabilityEvents() {
    }

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // The check is on type only, so the provider is attached on both logical sides.
        if (event.getObject() instanceof Player) {
            event.addCapability(PLAYER_DATA_ID, new GrimPlayerDataProvider());
        }
    }

    @SubscribeEvent
    public static void clonePlayer(PlayerEvent.Clone event) {
        // The original entity's capabilities are revived so GrimCapabilities.get can see them, and
        // invalidated again once the copy is done. Without reviveCaps the lookup on the original
        // finds nothing and no data is copied.
        event.getOriginal().reviveCaps();
        GrimCapabilities.get(event.getOriginal()).ifPresent(oldData ->
                GrimCapabilities.get(event.getEntity()).ifPresent(newData -> newData.copyFrom(oldData)));
        event.getOriginal().invalidateCaps();
        // The copied data is then stripped of per-encounter state: shadow form off, no active
        // encounter or loadout, hotbar lock set to -1 (none). Any inventory captured earlier is
        // put back into the new player.
        GrimCapabilities.get(event.getEntity()).ifPresent(data -> {
            data.setShadowForm(false);
            data.clearActiveEncounter();
            data.clearEncounterLoadout();
            data.setLockedHotbarSlot(-1);
            if (data.hasPendingInventory()) {
                data.restoreInventory(event.getEntity());
            }
        });
    }

    @SubscribeEvent
    public static void playerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The encounter is resumed before advancements are reconciled, and the sync comes last
            // so the client receives the final state.
            EncounterManager.resume(player);
            GrimCapabilities.get(player).ifPresent(data -> data.reconcileProgress(player));
            ModNetwork.sync(player);
        }
    }

    @SubscribeEvent
    public static void playerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ModNetwork.sync(player);
        }
    }

    @SubscribeEvent
    public static void playerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ModNetwork.sync(player);
        }
    }

    @SubscribeEvent
    public static void startTracking(PlayerEvent.StartTracking event) {
        // Fires only when one server player starts tracking another. The target's data is then
        // sent to the tracking player.
        if (event.getEntity() instanceof ServerPlayer tracker && event.getTarget() instanceof ServerPlayer target) {
            ModNetwork.syncTo(target, tracker);
        }
    }

    @SubscribeEvent
    public static void playerSize(EntityEvent.Size event) {
        // A player without the capability maps to false and keeps normal size. A shadow-form
        // player gets a 0.6 by 0.3 box with eye height 0.2.
        if (event.getEntity() instanceof Player player && GrimCapabilities.get(player).map(GrimPlayerData::isShadowForm).orElse(false)) {
            event.setNewSize(EntityDimensions.m_20395_(0.6F, 0.3F));
            event.setNewEyeHeight(0.2F);
        }
    }

    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        // Handles each tick once, in the END phase only, and returns early when the level's
        // f_46443_ flag is set.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }
        GrimCapabilities.get(event.player).ifPresent(data -> {
            if (!data.isShadowForm()) {
                return;
            }
            // A lock of -1 means none. Otherwise f_35977_ is written back to the locked slot on
            // every tick it differs.
            if (data.lockedHotbarSlot() >= 0 && event.player.m_150109_().f_35977_ != data.lockedHotbarSlot()) {
                event.player.m_150109_().f_35977_ = data.lockedHotbarSlot();
            }
            if (event.player.f_36096_ != event.player.f_36095_) {
                event.player.m_6915_();
            }
        });
    }
}
