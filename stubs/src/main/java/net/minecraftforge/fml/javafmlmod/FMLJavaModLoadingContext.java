// Stand-in for Forge's FMLJavaModLoadingContext: holds the mod event bus given to the mod's constructor.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;

    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
        current = this;
    }

    public FMLJavaModLoadingContext() {
        this(new EventBus());
    }

    /** The context made last (the launcher makes one per mod, before constructing it). */
    public static FMLJavaModLoadingContext get() {
        if (current == null) current = new FMLJavaModLoadingContext();
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
