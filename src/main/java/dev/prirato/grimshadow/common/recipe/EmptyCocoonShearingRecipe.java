/*
 * Crafting recipe that turns exactly one empty cocoon plus one pair of shears into two
 * Items.f_42401_. matchesIngredients is the single grid check used by both matches and assemble.
 * getRemainingItems returns the shears with one more point of damage, and gives other stacks their
 * crafting remainder. The m_ methods at the end forward to the named methods.
 */
package dev.prirato.grimshadow.common.recipe;

import dev.prirato.grimshadow.registry.ModItems;
import dev.prirato.grimshadow.registry.ModRecipeSerializers;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class EmptyCocoonShearingRecipe extends CustomRecipe {
    /**
     * Used by both assemble and m_8043_, so the real output and the displayed output stay the
     * same.
     */
    private static final int STRING_COUNT = 2;

    public EmptyCocoonShearingRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer input, Level level) {
        return matchesIngredients(input);
    }

    public ItemStack assemble(CraftingContainer input, RegistryAccess registryAccess) {
        // Without a match the empty stack is returned, so a grid that stops matching yields
        // nothing.
        return matchesIngredients(input) ? new ItemStack(Items.f_42401_, STRING_COUNT) : ItemStack.f_41583_;
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingContainer input) {
        NonNullList<ItemStack> result = NonNullList.m_122780_(input.m_6643_(), ItemStack.f_41583_);
        for (int slot = 0; slot < input.m_6643_(); slot++) {
            ItemStack stack = input.m_8020_(slot);
            if (stack.m_150930_(Items.f_42574_)) {
                // Shears take one point of damage and break when worn out
                ItemStack shears = stack.m_255036_(1);
                int nextDamage = shears.m_41773_() + 1;
                // With a maximum of 238, shears at damage 237 would reach 238, which is not below
                // 238, so the slot stays empty and the shears are used up.
                if (nextDamage < shears.m_41776_()) {
                    shears.m_41721_(nextDamage);
                    result.set(slot, shears);
                }
            } else if (stack.hasCraftingRemainingItem()) {
                result.set(slot, stack.getCraftingRemainingItem());
            }
        }
        return result;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
        ingredients.add(Ingredient.m_43929_(ModItems.EMPTY_COCOON.get()));
        ingredients.add(Ingredient.m_43929_(Items.f_42574_));
        return ingredients;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return new ItemStack(Items.f_42401_, STRING_COUNT);
    }

    @Override
    public boolean m_5598_() {
        return false;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Two cells are enough for the two ingredients, in any layout.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.EMPTY_COCOON_SHEARING.get();
    }

    private static boolean matchesIngredients(CraftingContainer input) {
        boolean foundCocoon = false;
        boolean foundShears = false;

        for (int slot = 0; slot < input.m_6643_(); slot++) {
            ItemStack stack = input.m_8020_(slot);

            if (stack.m_41619_()) {
                continue;
            }

            // The found flags make a second cocoon or second pair of shears drop to the else
            // branch and fail, so exactly one of each is required.
            if (stack.m_150930_(ModItems.EMPTY_COCOON.get()) && !foundCocoon) {
                foundCocoon = true;
            } else if (stack.m_150930_(Items.f_42574_) && !foundShears) {
                foundShears = true;
            } else {
                return false;
            }
        }

        // Also false for an empty grid or a grid with only one of the two items.
        return foundCocoon && foundShears;
    }

    @Override
    public NonNullList<ItemStack> m_7457_(CraftingContainer container) {
        return getRemainingItems(container);
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) {
        return assemble(container, access);
    }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        return matches(container, level);
    }
}
