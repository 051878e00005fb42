// Stand-in for Forge's ForgeHooks: assorted helpers the mod calls.
package net.minecraftforge.common;

import net.minecraft.world.item.crafting.Ingredient;

public final class ForgeHooks {
    private ForgeHooks() {
    }

    /** True when the ingredient matches no item at all. */
    public static boolean hasNoElements(Ingredient ingredient) {
        return ingredient.m_43908_().length == 0;
    }
}
