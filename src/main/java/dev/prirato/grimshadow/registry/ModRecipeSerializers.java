/*
 * Registers the serializers for the mod's three special recipes on a deferred register that
 * register(bus) attaches to the mod event bus. Cocoon shearing and crescent fang upgrade use the
 * vanilla SimpleCraftingRecipeSerializer, so their JSON carries no ingredients and all matching
 * lives in the recipe classes. Ravenwing smithing has its own Serializer.
 */
package dev.prirato.grimshadow.registry;

import dev.prirato.grimshadow.common.recipe.CrescentFangUpgradeRecipe;
import dev.prirato.grimshadow.common.recipe.EmptyCocoonShearingRecipe;
import dev.prirato.grimshadow.common.recipe.RavenwingSmithingRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipeSerializers {
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(
            ForgeRegistries.RECIPE_SERIALIZERS,
            "grimshadow"
    );

    /**
     * Fields are typed RecipeSerializer<?>, so code that needs the concrete serializer must cast.
     */
    public static final RegistryObject<RecipeSerializer<?>> EMPTY_COCOON_SHEARING = SERIALIZERS.register(
            "empty_cocoon_shearing",
            () -> new SimpleCraftingRecipeSerializer<>(EmptyCocoonShearingRecipe::new)
    );
    public static final RegistryObject<RecipeSerializer<?>> CRESCENT_FANG_UPGRADE = SERIALIZERS.register(
            "crescent_fang_upgrade",
            () -> new SimpleCraftingRecipeSerializer<>(CrescentFangUpgradeRecipe::new)
    );
    /**
     * The constructor reference is itself the supplier, so a fresh Serializer is created when
     * registration runs.
     */
    public static final RegistryObject<RecipeSerializer<?>> RAVENWING_SMITHING = SERIALIZERS.register(
            "ravenwing_smithing",
            RavenwingSmithingRecipe.Serializer::new
    );

    private ModRecipeSerializers() {
    }

    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
    }
}
