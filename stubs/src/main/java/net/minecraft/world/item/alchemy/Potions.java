// Stand-in for Minecraft's Potions: the effect-less base potions, registered in the potion registry.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only five effect-less potions are registered here, while Minecraft registers many more, with
 * effects.
 */
public class Potions {
    public static final Potion f_43598_ = register("empty", new Potion());
    public static final Potion f_43599_ = register("water", new Potion());
    public static final Potion f_43600_ = register("mundane", new Potion());
    public static final Potion f_43601_ = register("thick", new Potion());
    public static final Potion f_43602_ = register("awkward", new Potion());

    private static Potion register(String id, Potion potion) {
        BuiltInRegistries.POTION.register(new ResourceLocation(id), potion);
        return potion;
    }
}
