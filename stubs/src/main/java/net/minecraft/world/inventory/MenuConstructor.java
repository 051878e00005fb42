// Stand-in for Minecraft's MenuConstructor: builds a container menu for a player.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface MenuConstructor {
    /** createMenu */
    @Nullable
    AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player);
}
