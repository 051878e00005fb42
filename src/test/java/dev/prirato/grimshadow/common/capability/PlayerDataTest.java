/*
 * Checks the mod's per-player data capability. Values set on a player must survive writing that
 * player to a tag and reading the tag into a new player. A respawn must keep the weapon progress
 * but reset the encounter state. A second test checks that when one player starts tracking
 * another, the mod's main channel sends the tracker a sync packet about the tracked player.
 */
package dev.prirato.grimshadow.common.capability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirato.grimshadow.network.packet.SyncPlayerDataPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

class PlayerDataTest {
    private final Launcher launcher = Launcher.get();

    @Test
    void playerDataIsAttachedSavedLoadedAndClonedWithEncounterStateReset() {
        ServerPlayer player = launcher.login("Saver");
        GrimPlayerData data = GrimCapabilities.get(player).orElseThrow(IllegalStateException::new);
        data.markObtainedGrimWeapon();
        data.setShadowForm(true);
        data.setLockedHotbarSlot(2);

        // The player is written to a tag and read into a new player built with the same profile,
        // so only what the saved data itself holds can carry over.
        CompoundTag saved = player.m_20240_(new CompoundTag());
        ServerPlayer loaded = new ServerPlayer(launcher.server, launcher.server.m_129783_(), player.m_36316_());
        loaded.m_20258_(saved);
        GrimPlayerData reloaded = GrimCapabilities.get(loaded).orElseThrow(IllegalStateException::new);
        assertTrue(reloaded.hasObtainedGrimWeapon());
        assertTrue(reloaded.isShadowForm());
        assertEquals(2, reloaded.lockedHotbarSlot());

        // After the respawn, the new player keeps the obtained-weapon flag, while shadow form is
        // cleared and the locked slot goes back to -1.
        ServerPlayer respawned = launcher.server.m_6846_().m_11236_(player, false);
        GrimPlayerData cloned = GrimCapabilities.get(respawned).orElseThrow(IllegalStateException::new);
        assertTrue(cloned.hasObtainedGrimWeapon());
        assertFalse(cloned.isShadowForm());
        assertEquals(-1, cloned.lockedHotbarSlot());
    }

    @Test
    void aPlayerWhoStartsTrackingAnotherIsSentItsData() {
        ServerPlayer target = launcher.login("Tracked");
        ServerPlayer tracker = launcher.login("Tracker");
        // The two players are placed ten blocks apart at x 8000, away from the other tests, so
        // that a single tick can bring them into tracking.
        target.m_6034_(8000.5, 64, 0.5);
        tracker.m_6034_(8010.5, 64, 0.5);
        var deliveries = NetworkRegistry.channel(new ResourceLocation("grimshadow", "main")).deliveries();
        // Only deliveries recorded after this index are checked, which ignores anything sent
        // earlier on the shared channel.
        int before = deliveries.size();
        launcher.tick(1);
        assertTrue(deliveries.subList(before, deliveries.size()).stream().anyMatch(delivery -> delivery.player() == tracker
                && delivery.message() instanceof SyncPlayerDataPacket sync && sync.entityId() == target.m_19879_()));
        // These players were logged in directly, so they are removed here by hand.
        target.m_146870_();
        tracker.m_146870_();
    }
}
