/*
 * Defines a Forge brewing recipe that turns one specific potion into another when a matching
 * ingredient sits in the stand. Forge asks isInput and isIngredient whether the recipe applies.
 * getOutput checks both again before it builds a new stack of the same container item carrying the
 * output potion. Any mismatch returns the shared ItemStack.f_41583_ constant instead.
 */
package dev.prirato.grimshadow.common.brewing;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.brewing.IBrewingRecipe;

public final class GrimPotionBrewingRecipe implements IBrewingRecipe {
    private final Potion inputPotion;
    private final Ingredient ingredient;
    private final Potion outputPotion;

    public GrimPotionBrewingRecipe(Potion inputPotion, Ingredient ingredient, Potion outputPotion) {
        this.inputPotion = inputPotion;
        this.ingredient = ingredient;
        this.outputPotion = outputPotion;
    }

    @Override
    public boolean isInput(ItemStack input) {
        // The container check runs first, so other items short-circuit before the potion lookup.
        // The potion is compared to inputPotion by reference, not by equals.
        return isPotionContainer(input) && PotionUtils.m_43579_(input) == inputPotion;
    }

    @Override
    public boolean isIngredient(ItemStack stack) {
        return ingredient.test(stack);
    }

    @Override
    public ItemStack getOutput(ItemStack input, ItemStack stack) {
        if (!isInput(input) || !isIngredient(stack)) {
            return ItemStack.f_41583_;
        }
        // Starting from a new stack of the input's item keeps the container kind, but none of the
        // input stack's other data is carried over. Only outputPotion is applied to it.
        return PotionUtils.m_43549_(new ItemStack(input.m_41720_()), outputPotion);
    }

    private static boolean isPotionContainer(ItemStack stack) {
        // Exactly three item types count as containers. An input in any other item is rejected by
        // isInput even if its potion matches.
        return stack.m_150930_(Items.f_42589_) || stack.m_150930_(Items.f_42736_) || stack.m_150930_(Items.f_42739_);
    }
}
