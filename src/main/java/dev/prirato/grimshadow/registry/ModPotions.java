/*
 * Defines the mod's potions and the brewing steps that produce them. Each potion is registered
 * through a deferred register with a duration constant in ticks. Once potions and items are
 * registered, registerBrewingRecipes adds one GrimPotionBrewingRecipe per step to Forge's brewing
 * registry. Each chain starts from a vanilla base potion and a mod ingredient, then one shared
 * ingredient makes the long form and another makes the strong form.
 */
package dev.prirato.grimshadow.registry;

import dev.prirato.grimshadow.common.brewing.GrimPotionBrewingRecipe;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModPotions {
    /**
     * Durations are in ticks at 20 per second. 45 * 20 = 900 ticks is 45 seconds, and the long
     * form doubles it to 1800 ticks, or 90 seconds. HOLINESS and LIGHT reuse these two constants.
     */
    public static final int DARKNESS_DURATION = 45 * 20;
    public static final int LONG_DARKNESS_DURATION = 45 * 20 * 2;
    /**
     * Absorption runs 2400 ticks (2 minutes) plain, 6000 ticks (5 minutes) long and 900 ticks (45
     * seconds) strong, so the strong form trades length for level.
     */
    public static final int ABSORPTION_DURATION = 2 * 60 * 20;
    public static final int LONG_ABSORPTION_DURATION = 5 * 60 * 20;
    public static final int STRONG_ABSORPTION_DURATION = 45 * 20;
    /**
     * Paralysis runs 300, 800 and 100 ticks, that is 15, 40 and 5 seconds.
     */
    public static final int PARALYSIS_DURATION = 15 * 20;
    public static final int LONG_PARALYSIS_DURATION = 40 * 20;
    public static final int STRONG_PARALYSIS_DURATION = 5 * 20;

    public static final DeferredRegister<Potion> POTIONS = DeferredRegister.create(ForgeRegistries.POTIONS, "grimshadow");

    /**
     * The base, long and strong variants of an effect share one Potion name string, so only the
     * duration and amplifier tell them apart.
     */
    public static final RegistryObject<Potion> DARKNESS = POTIONS.register("darkness",
            () -> new Potion("grimshadow.darkness", new MobEffectInstance(MobEffects.f_216964_, DARKNESS_DURATION)));
    public static final RegistryObject<Potion> LONG_DARKNESS = POTIONS.register("long_darkness",
            () -> new Potion("grimshadow.darkness", new MobEffectInstance(MobEffects.f_216964_, LONG_DARKNESS_DURATION)));
    /**
     * The mod effect is fetched inside the supplier, so ModEffects is read when the potion is
     * built rather than when this class loads.
     */
    public static final RegistryObject<Potion> HOLINESS = POTIONS.register("holiness",
            () -> new Potion("grimshadow.holiness", new MobEffectInstance(ModEffects.HOLINESS.get(), DARKNESS_DURATION)));
    public static final RegistryObject<Potion> LONG_HOLINESS = POTIONS.register("long_holiness",
            () -> new Potion("grimshadow.holiness", new MobEffectInstance(ModEffects.HOLINESS.get(), LONG_DARKNESS_DURATION)));
    public static final RegistryObject<Potion> LIGHT = POTIONS.register("light",
            () -> new Potion("grimshadow.light", new MobEffectInstance(MobEffects.f_19619_, DARKNESS_DURATION)));
    public static final RegistryObject<Potion> LONG_LIGHT = POTIONS.register("long_light",
            () -> new Potion("grimshadow.light", new MobEffectInstance(MobEffects.f_19619_, LONG_DARKNESS_DURATION)));
    public static final RegistryObject<Potion> ABSORPTION = POTIONS.register("absorption",
            () -> new Potion("grimshadow.absorption", new MobEffectInstance(MobEffects.f_19617_, ABSORPTION_DURATION)));
    public static final RegistryObject<Potion> LONG_ABSORPTION = POTIONS.register("long_absorption",
            () -> new Potion("grimshadow.absorption", new MobEffectInstance(MobEffects.f_19617_, LONG_ABSORPTION_DURATION)));
    /**
     * Amplifier 1 means level II: the strong forms get a higher level for a shorter time.
     */
    public static final RegistryObject<Potion> STRONG_ABSORPTION = POTIONS.register("strong_absorption",
            () -> new Potion("grimshadow.absorption", new MobEffectInstance(MobEffects.f_19617_, STRONG_ABSORPTION_DURATION, 1)));
    public static final RegistryObject<Potion> PARALYSIS = POTIONS.register("paralysis",
            () -> new Potion("grimshadow.paralysis", new MobEffectInstance(ModEffects.PARALYSIS.get(), PARALYSIS_DURATION)));
    public static final RegistryObject<Potion> LONG_PARALYSIS = POTIONS.register("long_paralysis",
            () -> new Potion("grimshadow.paralysis", new MobEffectInstance(ModEffects.PARALYSIS.get(), LONG_PARALYSIS_DURATION)));
    public static final RegistryObject<Potion> STRONG_PARALYSIS = POTIONS.register("strong_paralysis",
            () -> new Potion("grimshadow.paralysis", new MobEffectInstance(ModEffects.PARALYSIS.get(), STRONG_PARALYSIS_DURATION, 1)));

    /**
     * Guards registerBrewingRecipes, so repeat calls do not add each recipe to
     * BrewingRecipeRegistry a second time.
     */
    private static boolean brewingRecipesRegistered;

    private ModPotions() {
    }

    public static void register(IEventBus bus) {
        POTIONS.register(bus);
    }

    /**
     * Call this only after items and potions are registered, since every step calls get() on their
     * RegistryObjects.
     */
    public static void registerBrewingRecipes() {
        if (brewingRecipesRegistered) {
            return;
        }
        brewingRecipesRegistered = true;
        add(Potions.f_43601_, Ingredient.m_43929_(ModItems.SHRAPE.get()), DARKNESS.get());
        add(DARKNESS.get(), Ingredient.m_43929_(Items.f_42451_), LONG_DARKNESS.get());
        // The same ingredient turns both DARKNESS and LONG_DARKNESS into their light counterparts.
        // LIGHT can also be extended directly, so LONG_LIGHT has two routes.
        add(DARKNESS.get(), Ingredient.m_43929_(Items.f_42592_), LIGHT.get());
        add(LONG_DARKNESS.get(), Ingredient.m_43929_(Items.f_42592_), LONG_LIGHT.get());
        add(LIGHT.get(), Ingredient.m_43929_(Items.f_42451_), LONG_LIGHT.get());
        add(Potions.f_43600_, Ingredient.m_43929_(ModItems.EMPTY_COCOON.get()), ABSORPTION.get());
        add(ABSORPTION.get(), Ingredient.m_43929_(Items.f_42451_), LONG_ABSORPTION.get());
        add(ABSORPTION.get(), Ingredient.m_43929_(Items.f_42525_), STRONG_ABSORPTION.get());
        add(Potions.f_43602_, Ingredient.m_43929_(ModItems.BOXER_ANEMONE.get()), PARALYSIS.get());
        add(PARALYSIS.get(), Ingredient.m_43929_(Items.f_42451_), LONG_PARALYSIS.get());
        add(PARALYSIS.get(), Ingredient.m_43929_(Items.f_42525_), STRONG_PARALYSIS.get());
    }

    /**
     * Wraps each step in the mod's own brewing recipe type before handing it to Forge.
     */
    private static void add(Potion input, Ingredient ingredient, Potion output) {
        BrewingRecipeRegistry.addRecipe(new GrimPotionBrewingRecipe(input, ingredient, output));
    }
}
