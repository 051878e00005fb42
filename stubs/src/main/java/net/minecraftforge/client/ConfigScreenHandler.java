// Stand-in for Forge's ConfigScreenHandler: the factory a mod registers to build its config screen.
package net.minecraftforge.client;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;

public final class ConfigScreenHandler {
    private ConfigScreenHandler() {
    }

    public record ConfigScreenFactory(Function<Screen, Screen> screenFunction) {
    }
}
