// Stand-in for JEI's runtime: finds the @JeiPlugin classes and collects the recipes they register, by recipe type.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.IJeiBrewingRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class JeiRuntime implements IRecipeRegistration, IVanillaRecipeFactory {
    public final List<IModPlugin> plugins = new ArrayList<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();

    public record BrewingRecipe(List<ItemStack> getIngredients, List<ItemStack> getPotionInputs, ItemStack getPotionOutput,
                                ResourceLocation getUid) implements IJeiBrewingRecipe {
    }

    /** Builds each class marked @JeiPlugin and asks it to register its recipes. */
    public JeiRuntime(List<Class<?>> classes) {
        // Only the classes passed in are checked; JEI itself finds the @JeiPlugin classes by
        // scanning the loaded mods.
        for (Class<?> type : classes) {
            if (!type.isAnnotationPresent(JeiPlugin.class)) continue;
            try {
                IModPlugin plugin = (IModPlugin) type.getConstructor().newInstance();
                plugins.add(plugin);
                plugin.registerRecipes(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not load JEI plugin " + type, e);
            }
        }
    }

    @Override
    public IVanillaRecipeFactory getVanillaRecipeFactory() {
        return this;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        recipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(list);
    }

    @Override
    public IJeiBrewingRecipe createBrewingRecipe(List<ItemStack> ingredients, ItemStack potionInput, ItemStack potionOutput, ResourceLocation uid) {
        return new BrewingRecipe(List.copyOf(ingredients), List.of(potionInput), potionOutput, uid);
    }
}
