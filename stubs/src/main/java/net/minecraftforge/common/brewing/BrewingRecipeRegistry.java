// Stand-in for Forge's BrewingRecipeRegistry: the list of brewing recipes, asked in order.
package net.minecraftforge.common.brewing;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BrewingRecipeRegistry {
    /**
     * Starts empty, unlike Forge, whose list begins with a recipe for vanilla potion brewing, so
     * vanilla mixes give no output here.
     */
    private static final List<IBrewingRecipe> recipes = new CopyOnWriteArrayList<>();

    private BrewingRecipeRegistry() {
    }

    public static boolean addRecipe(IBrewingRecipe recipe) {
        return recipes.add(recipe);
    }

    public static boolean addRecipe(Ingredient input, Ingredient ingredient, ItemStack output) {
        return addRecipe(new BrewingRecipe(input, ingredient, output));
    }

    /** The first non-empty output of a recipe taking this pair, or the empty stack. */
    public static ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        if (input.m_41619_() || input.m_41613_() != 1 || ingredient.m_41619_()) return ItemStack.f_41583_;
        for (IBrewingRecipe recipe : recipes) {
            ItemStack output = recipe.getOutput(input, ingredient);
            if (!output.m_41619_()) return output;
        }
        return ItemStack.f_41583_;
    }

    public static boolean hasOutput(ItemStack input, ItemStack ingredient) {
        return !getOutput(input, ingredient).m_41619_();
    }

    public static boolean isValidIngredient(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (IBrewingRecipe recipe : recipes) if (recipe.isIngredient(stack)) return true;
        return false;
    }

    public static boolean isValidInput(ItemStack stack) {
        if (stack.m_41613_() != 1) return false;
        for (IBrewingRecipe recipe : recipes) if (recipe.isInput(stack)) return true;
        return false;
    }

    public static List<IBrewingRecipe> getRecipes() {
        return Collections.unmodifiableList(recipes);
    }
}
