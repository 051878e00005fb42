// Stand-in for JEI's IVanillaRecipeFactory: builds vanilla-kind recipes for display.
package mezz.jei.api.recipe.vanilla;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IVanillaRecipeFactory {
    IJeiBrewingRecipe createBrewingRecipe(List<ItemStack> ingredients, ItemStack potionInput, ItemStack potionOutput, ResourceLocation uid);
}
