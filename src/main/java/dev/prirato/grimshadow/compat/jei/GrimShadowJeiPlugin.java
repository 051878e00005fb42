/*
 * Lists the mod's brewing recipes in JEI so players can look up how each custom potion is made.
 * registerRecipes names eleven brews as input potion, ingredient and output potion, and add
 * expands each brew into one entry per container in BREWABLE_CONTAINERS. That gives 33 recipes,
 * each with its own id. All of them are collected first and then handed to JEI in a single call
 * under the brewing recipe type.
 */
package dev.prirato.grimshadow.compat.jei;

import dev.prirato.grimshadow.registry.ModItems;
import dev.prirato.grimshadow.registry.ModPotions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.vanilla.IJeiBrewingRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;

@JeiPlugin
public final class GrimShadowJeiPlugin implements IModPlugin {
	/**
	 * Identifier JEI uses for this plugin.
	 */
	private static final ResourceLocation UID = new ResourceLocation("grimshadow", "jei");
	/**
	 * Each brew is shown once per container listed here, three entries per brew.
	 */
	private static final List<Item> BREWABLE_CONTAINERS = List.of(
		Items.f_42589_,
		Items.f_42736_,
		Items.f_42739_
	);

	@Override
	public ResourceLocation getPluginUid() {
		return UID;
	}

	@Override
	public void registerRecipes(IRecipeRegistration registration) {
		IVanillaRecipeFactory factory = registration.getVanillaRecipeFactory();
		// Filled by every add call, then registered in one batch.
		List<IJeiBrewingRecipe> recipes = new ArrayList<>();
		add(recipes, factory, "darkness", Potions.f_43601_, Ingredient.m_43929_(ModItems.SHRAPE.get()), ModPotions.DARKNESS.get());
		add(recipes, factory, "long_darkness", ModPotions.DARKNESS.get(), Ingredient.m_43929_(Items.f_42451_), ModPotions.LONG_DARKNESS.get());
		// Light is brewed from darkness, and long light can come from long darkness or from light;
		// those two routes use different names so their recipe ids stay distinct.
		add(recipes, factory, "light", ModPotions.DARKNESS.get(), Ingredient.m_43929_(Items.f_42592_), ModPotions.LIGHT.get());
		add(recipes, factory, "long_light_from_darkness", ModPotions.LONG_DARKNESS.get(), Ingredient.m_43929_(Items.f_42592_), ModPotions.LONG_LIGHT.get());
		add(recipes, factory, "long_light", ModPotions.LIGHT.get(), Ingredient.m_43929_(Items.f_42451_), ModPotions.LONG_LIGHT.get());
		// Absorption and paralysis each have a long form and a strong form brewed from the base
		// potion.
		add(recipes, factory, "absorption", Potions.f_43600_, Ingredient.m_43929_(ModItems.EMPTY_COCOON.get()), ModPotions.ABSORPTION.get());
		add(recipes, factory, "long_absorption", ModPotions.ABSORPTION.get(), Ingredient.m_43929_(Items.f_42451_), ModPotions.LONG_ABSORPTION.get());
		add(recipes, factory, "strong_absorption", ModPotions.ABSORPTION.get(), Ingredient.m_43929_(Items.f_42525_), ModPotions.STRONG_ABSORPTION.get());
		add(recipes, factory, "paralysis", Potions.f_43602_, Ingredient.m_43929_(ModItems.BOXER_ANEMONE.get()), ModPotions.PARALYSIS.get());
		add(recipes, factory, "long_paralysis", ModPotions.PARALYSIS.get(), Ingredient.m_43929_(Items.f_42451_), ModPotions.LONG_PARALYSIS.get());
		add(recipes, factory, "strong_paralysis", ModPotions.PARALYSIS.get(), Ingredient.m_43929_(Items.f_42525_), ModPotions.STRONG_PARALYSIS.get());
		registration.addRecipes(RecipeTypes.BREWING, recipes);
	}

	private static void add(
		List<IJeiBrewingRecipe> recipes,
		IVanillaRecipeFactory factory,
		String name,
		Potion input,
		Ingredient ingredient,
		Potion output
	) {
		// The ingredient's stacks are mapped through m_41777_ into one list that every container
		// entry of this brew shares.
		List<ItemStack> ingredients = Arrays.stream(ingredient.m_43908_())
			.map(ItemStack::m_41777_)
			.toList();
		for (Item container : BREWABLE_CONTAINERS) {
			// Input and output use the same container, so each entry keeps the container type
			// through the brew.
			ItemStack inputStack = PotionUtils.m_43549_(new ItemStack(container), input);
			ItemStack outputStack = PotionUtils.m_43549_(new ItemStack(container), output);
			ResourceLocation containerId = BuiltInRegistries.f_257033_.m_7981_(container);
			// Ids combine the brew name with the container's registry path, so for name "darkness"
			// and a container path p the id is grimshadow:jei/brewing/darkness/p; two add calls
			// with the same name would produce the same ids.
			ResourceLocation recipeId = new ResourceLocation(
				"grimshadow",
				"jei/brewing/" + name + "/" + containerId.m_135815_()
			);
			recipes.add(factory.createBrewingRecipe(ingredients, inputStack, outputStack, recipeId));
		}
	}
}
