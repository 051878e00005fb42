// Stand-in for JEI's RecipeTypes: the vanilla recipe kinds.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.IJeiBrewingRecipe;

import net.minecraft.resources.ResourceLocation;

/**
 * JEI has more; only brewing is stubbed.
 */
public final class RecipeTypes {
    public static final RecipeType<IJeiBrewingRecipe> BREWING =
            new RecipeType<>(new ResourceLocation("minecraft", "brewing"), IJeiBrewingRecipe.class);

    private RecipeTypes() {
    }
}
