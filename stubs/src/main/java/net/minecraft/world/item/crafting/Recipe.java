// Stand-in for Minecraft's Recipe: matching a container, assembling a result, remaining items and identity.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    /** matches */
    boolean m_5818_(C container, Level level);

    /** assemble */
    ItemStack m_5874_(C container, RegistryAccess registryAccess);

    /** canCraftInDimensions */
    boolean m_8004_(int width, int height);

    /** getResultItem */
    ItemStack m_8043_(RegistryAccess registryAccess);

    /** getRemainingItems: each slot's crafting remainder */
    default NonNullList<ItemStack> m_7457_(C container) {
        NonNullList<ItemStack> remaining = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < remaining.size(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.hasCraftingRemainingItem()) remaining.set(i, stack.getCraftingRemainingItem());
        }
        return remaining;
    }

    /** getIngredients */
    default NonNullList<Ingredient> m_7527_() {
        return NonNullList.m_122779_();
    }

    /** isSpecial */
    default boolean m_5598_() {
        return false;
    }

    /** getId */
    ResourceLocation m_6423_();

    /** getSerializer */
    RecipeSerializer<?> m_7707_();

    /** getType */
    RecipeType<?> m_6671_();

    /** isIncomplete: some ingredient matches nothing */
    default boolean m_142505_() {
        NonNullList<Ingredient> ingredients = m_7527_();
        // Empty ingredients count as incomplete here. Minecraft filters them out first, so a blank
        // slot alone does not mark a recipe incomplete.
        return ingredients.isEmpty() || ingredients.stream().anyMatch(ingredient -> ingredient.m_43908_().length == 0);
    }
}
