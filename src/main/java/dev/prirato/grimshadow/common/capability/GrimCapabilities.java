/*
 * Holds the Forge capability handle for grim player data, obtained through a CapabilityToken. It
 * also provides a lookup shortcut that returns the player's LazyOptional, which is empty when no
 * provider was attached. For that reason callers go through ifPresent or map.
 */
package dev.prirato.grimshadow.common.capability;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;

public final class GrimCapabilities {
    public static final Capability<GrimPlayerData> PLAYER_DATA = CapabilityManager.get(new CapabilityToken<>() {
    });

    private GrimCapabilities() {
    }

    public static LazyOptional<GrimPlayerData> get(Player player) {
        return player.getCapability(PLAYER_DATA);
    }
}
