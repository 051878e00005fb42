// Stand-in for Minecraft's MenuScreens: menu type -> screen constructor registry, used to open a menu's screen.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import org.jetbrains.annotations.Nullable;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    /** register */
    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        if (SCREENS.put(type, constructor) != null) throw new IllegalStateException("Duplicate registration for " + type);
    }

    /** Forge's getScreenFactory: the registered constructor for the type, if any */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> Optional<ScreenConstructor<T, ?>> getScreenFactory(
            @Nullable MenuType<T> type, Minecraft minecraft, int containerId, Component title) {
        return Optional.ofNullable(type == null ? null : (ScreenConstructor<T, ?>) SCREENS.get(type));
    }

    // U is bounded by Screen only: an intersection bound here stops javac inferring implicit lambdas.
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {

        /** create */
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
