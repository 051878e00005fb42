/*
 * Crafting recipe that turns a reaper sickle, one Items.f_42416_ and one shadow, with nothing else
 * in the grid, into a crescent fang. findSickle locates the sickle and hasExactIngredients checks
 * the whole grid. Both matches and assemble apply the two checks, and assemble carries over the
 * sickle's name, the enchantments the new item accepts, and its wear as a fraction.
 * getRemainingItems hands back the shadow held in the sickle's first socket. The m_ methods near
 * the end forward to the named methods, so both entry points share one implementation.
 */
package dev.prirato.grimshadow.common.recipe;

import dev.prirato.grimshadow.common.item.socket.ShadowSockets;
import dev.prirato.grimshadow.registry.ModItems;
import dev.prirato.grimshadow.registry.ModRecipeSerializers;

import java.util.LinkedHashMap;
import java.util.Map;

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
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

public final class CrescentFangUpgradeRecipe extends CustomRecipe {
    public CrescentFangUpgradeRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer input, Level level) {
        return findSickle(input) >= 0 && hasExactIngredients(input);
    }

    /**
     * Checks again instead of trusting an earlier matches call, and returns the empty stack when
     * the grid does not fit.
     */
    public ItemStack assemble(CraftingContainer input, RegistryAccess registryAccess) {
        int sickleSlot = findSickle(input);
        if (sickleSlot < 0 || !hasExactIngredients(input)) {
            return ItemStack.f_41583_;
        }

        ItemStack source = input.m_8020_(sickleSlot);
        ItemStack result = new ItemStack(ModItems.CRESCENT_FANG.get());
        if (source.m_41788_()) {
            result.m_41714_(source.m_41786_());
        }

        // Each enchantment is kept only if it accepts the new item, at its original level and in
        // the source's order.
        Map<Enchantment, Integer> compatible = new LinkedHashMap<>();
        EnchantmentHelper.m_44831_(source).forEach((enchantment, level) -> {
            if (enchantment.m_6081_(result)) {
                compatible.put(enchantment, level);
            }
        });
        EnchantmentHelper.m_44865_(compatible, result);

        if (source.m_41763_()) {
            // Scales wear by fraction. A sickle at damage 50 of 250 is 0.2 worn, and on a result
            // with 1000 durability it becomes damage 200. Math.max(1, ...) keeps the division
            // defined for a zero maximum.
            double damageFraction = source.m_41773_() / (double) Math.max(1, source.m_41776_());
            // Capped one below the maximum: a fully worn sickle, fraction 1.0, gives damage 999 of
            // 1000 instead of 1000.
            result.m_41721_(Math.min(result.m_41776_() - 1,
                    (int) Math.round(damageFraction * result.m_41776_())));
        }

        return result;
    }

    /**
     * Every slot is left empty unless the sickle slot receives the stack in the sickle's socket 0,
     * so a socketed shadow goes back to the grid while the other ingredients are used up.
     */
    public NonNullList<ItemStack> getRemainingItems(CraftingContainer input) {
        NonNullList<ItemStack> result = NonNullList.m_122780_(input.m_6643_(), ItemStack.f_41583_);
        int sickleSlot = findSickle(input);
        if (sickleSlot >= 0) {
            ItemStack socketedShadow = ShadowSockets.getStack(input.m_8020_(sickleSlot), 0);
            if (!socketedShadow.m_41619_()) {
                // Returns only one item of that stack, via m_255036_(1).
                result.set(sickleSlot, socketedShadow.m_255036_(1));
            }
        }
        return result;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
        ingredients.add(Ingredient.m_43929_(ModItems.REAPER_SICKLE.get()));
        ingredients.add(Ingredient.m_43929_(Items.f_42416_));
        ingredients.add(Ingredient.m_43929_(ModItems.SHADOW.get()));
        return ingredients;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return new ItemStack(ModItems.CRESCENT_FANG.get());
    }

    @Override
    public boolean m_5598_() {
        return false;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Any grid with at least three cells can hold the three ingredients, whatever its shape.
        return width * height >= 3;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.CRESCENT_FANG_UPGRADE.get();
    }

    /**
     * Returns the first slot holding a sickle, or -1 when there is none; hasExactIngredients
     * rejects a second sickle separately.
     */
    private static int findSickle(CraftingContainer input) {
        for (int slot = 0; slot < input.m_6643_(); slot++) {
            if (input.m_8020_(slot).m_150930_(ModItems.REAPER_SICKLE.get())) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Any other non-empty item fails at once, and empty slots are ignored. Two Items.f_42416_
     * items, or one missing shadow, leave the counts other than 1 and 1 and 1, and the check
     * fails.
     */
    private static boolean hasExactIngredients(CraftingContainer input) {
        int sickles = 0;
        int iron = 0;
        int shadows = 0;

        for (int slot = 0; slot < input.m_6643_(); slot++) {
            ItemStack stack = input.m_8020_(slot);

            if (stack.m_41619_()) {
                continue;
            }

            if (stack.m_150930_(ModItems.REAPER_SICKLE.get())) {
                sickles++;
            } else if (stack.m_150930_(Items.f_42416_)) {
                iron++;
            } else if (stack.m_150930_(ModItems.SHADOW.get())) {
                shadows++;
            } else {
                return false;
            }
        }

        return sickles == 1 && iron == 1 && shadows == 1;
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
