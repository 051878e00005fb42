/*
 * Fires, on the server, a conduit held in a hand. It checks the item, its cooldown and the
 * player's situation, spends one charge, spawns a projectile matching the loaded fluid and starts
 * the cooldown. The returned flag is true only after a charge was spent.
 */
package dev.prirato.grimshadow.common.item.conduit;

import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.encounter.EncounterManager;
import dev.prirato.grimshadow.common.entity.ConduitProjectileEntity;
import dev.prirato.grimshadow.common.item.GloamConduitItem;
import dev.prirato.grimshadow.registry.ModEntities;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public final class GloamConduitService {
    public static final int COOLDOWN_TICKS = 10;

    private GloamConduitService() {
    }

    public static boolean fire(ServerPlayer player, InteractionHand hand) {
        ItemStack conduit = player.m_21120_(hand);
        if (!(conduit.m_41720_() instanceof GloamConduitItem)) {
            return false;
        }
        // The same cooldown tracker receives COOLDOWN_TICKS at the end of a successful shot.
        if (player.m_36335_().m_41519_(conduit.m_41720_())) {
            return false;
        }

        if (forbidden(player)) {
            player.m_5661_(Component.m_237115_("message.grimshadow.conduit_forbidden"), true);
            return false;
        }

        GloamConduitData.FluidKind kind = GloamConduitData.loadedKind(conduit);
        // A missing, unclean or empty bottle plays the fail sound without touching the conduit.
        if (kind == GloamConduitData.FluidKind.NONE || GloamConduitData.loadedCharges(conduit) <= 0) {
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11797_,
                SoundSource.PLAYERS, 0.55f, 0.85f);
            return false;
        }

        // Always passes false, so every shot fired here spends a charge whatever the player's
        // mode. consumeShot can still fail, for example when the handler is not modifiable.
        if (GloamConduitData.consumeShot(conduit, false).isEmpty()) {
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11797_,
                SoundSource.PLAYERS, 0.55f, 0.85f);
            return false;
        }

        ConduitProjectileEntity projectile = kind == GloamConduitData.FluidKind.GLOAM
            ? ModEntities.PORTAL_GLOAM_PARTICLE.get().m_20615_(player.m_9236_())
            : ModEntities.PORTAL_PARTICLE.get().m_20615_(player.m_9236_());
        // The charge is already spent if m_20615_ returns null, and the cooldown, sound and true
        // result still follow.
        if (projectile != null) {
            projectile.launchFrom(player);
            player.m_9236_().m_7967_(projectile);
        }

        player.m_36335_().m_41524_(conduit.m_41720_(), COOLDOWN_TICKS);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_215750_,
            SoundSource.PLAYERS, 0.22f, kind == GloamConduitData.FluidKind.GLOAM ? 1.45f : 1.8f);
        return true;
    }

    /**
     * Firing is blocked for the shadow owner, inside any arena and in shadow form. A player
     * without the capability data counts as not in shadow form.
     */
    private static boolean forbidden(ServerPlayer player) {
        if (EncounterManager.isShadowOwner(player)
            || EncounterManager.isInsideAnyArena(player.f_8924_, player.m_20183_(), player.m_284548_())) {
            return true;
        }
        return GrimCapabilities.get(player).map(data -> data.isShadowForm()).orElse(false);
    }
}
