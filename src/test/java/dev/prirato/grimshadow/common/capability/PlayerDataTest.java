package dev.prirato.grimshadow.common.capability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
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

        CompoundTag saved = player.m_20240_(new CompoundTag());
        ServerPlayer loaded = new ServerPlayer(launcher.server, launcher.server.m_129783_(), player.m_36316_());
        loaded.m_20258_(saved);
        GrimPlayerData reloaded = GrimCapabilities.get(loaded).orElseThrow(IllegalStateException::new);
        assertTrue(reloaded.hasObtainedGrimWeapon());
        assertTrue(reloaded.isShadowForm());
        assertEquals(2, reloaded.lockedHotbarSlot());

        ServerPlayer respawned = launcher.server.m_6846_().m_11236_(player, false);
        GrimPlayerData cloned = GrimCapabilities.get(respawned).orElseThrow(IllegalStateException::new);
        assertTrue(cloned.hasObtainedGrimWeapon());
        assertFalse(cloned.isShadowForm());
        assertEquals(-1, cloned.lockedHotbarSlot());
    }
}
