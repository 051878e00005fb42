// Stand-in for Minecraft's RecipeType: a named kind of recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> f_44107_ = m_44119_("crafting");
    RecipeType<SmithingRecipe> f_266039_ = m_44119_("smithing");

    /** register */
    static <T extends Recipe<?>> RecipeType<T> m_44119_(String id) {
        return simple(new ResourceLocation(id));
    }

    /** Forge: a recipe type that prints as its id. */
    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        String name = id.toString();
        return new RecipeType<>() {
            @Override public String toString() { return name; }
        };
    }
}
