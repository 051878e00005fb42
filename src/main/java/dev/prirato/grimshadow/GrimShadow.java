/*
 * Boots the mod: the loader calls the constructor with its loading context, which initializes
 * GeckoLib, passes the mod event bus to each registry class, adds commonSetup as a mod-bus
 * listener and registers the common config. Work that needs the registered objects is deferred to
 * commonSetup, where enqueueWork runs it on the main thread. On the Forge game bus,
 * missingMappings redirects one retired block id so worlds that still reference it keep loading.
 */
package dev.prirato.grimshadow;

import com.mojang.logging.LogUtils;

import dev.prirato.grimshadow.common.config.GrimConfig;
import dev.prirato.grimshadow.network.ModNetwork;
import dev.prirato.grimshadow.registry.ModBlockEntities;
import dev.prirato.grimshadow.registry.ModBlocks;
import dev.prirato.grimshadow.registry.ModCreativeTabs;
import dev.prirato.grimshadow.registry.ModEffects;
import dev.prirato.grimshadow.registry.ModEnchantments;
import dev.prirato.grimshadow.registry.ModEntities;
import dev.prirato.grimshadow.registry.ModFeatures;
import dev.prirato.grimshadow.registry.ModItems;
import dev.prirato.grimshadow.registry.ModMenus;
import dev.prirato.grimshadow.registry.ModParticles;
import dev.prirato.grimshadow.registry.ModPotions;
import dev.prirato.grimshadow.registry.ModRecipeSerializers;
import dev.prirato.grimshadow.registry.ModSounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

import org.slf4j.Logger;

import software.bernie.geckolib.GeckoLib;

@Mod(GrimShadow.MOD_ID)
public final class GrimShadow {
    public static final String MOD_ID = "grimshadow";
    public static final Logger LOGGER = LogUtils.getLogger();

    public GrimShadow(FMLJavaModLoadingContext context) {
        GeckoLib.initialize();
        var modBus = context.getModEventBus();
        ModBlocks.register(modBus);
        ModBlockEntities.register(modBus);
        ModItems.register(modBus);
        ModEffects.register(modBus);
        ModPotions.register(modBus);
        ModRecipeSerializers.register(modBus);
        ModEntities.register(modBus);
        ModEnchantments.register(modBus);
        ModFeatures.register(modBus);
        ModSounds.register(modBus);
        ModParticles.register(modBus);
        ModMenus.register(modBus);
        ModCreativeTabs.register(modBus);
        // FMLCommonSetupEvent is a mod lifecycle event, so its listener goes on the mod bus rather
        // than MinecraftForge.EVENT_BUS.
        modBus.addListener(this::commonSetup);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, GrimConfig.SPEC);
        MinecraftForge.EVENT_BUS.register(this);
        // missingMappings has no @SubscribeEvent annotation, so registering the instance does not
        // pick it up and it is added here explicitly.
        MinecraftForge.EVENT_BUS.addListener(this::missingMappings);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Common setup handlers can run in parallel across mods; enqueueWork defers this body to
        // the main thread so the shared vanilla map and brewing recipes are changed in one place.
        event.enqueueWork(() -> {
            ModNetwork.register();
            ModPotions.registerBrewingRecipes();
            // SHRAPE.get() needs the item to be registered already, which is why this runs in
            // setup rather than in the constructor; it is stored in f_51914_ with the value 0.5F.
            ComposterBlock.f_51914_.put(ModItems.SHRAPE.get(), 0.5F);
        });
    }

    // Worlds saved with the old cauldron block id get it remapped to the gloam fluid cauldron.
    private void missingMappings(MissingMappingsEvent event) {
        ResourceLocation oldCauldronId = new ResourceLocation(MOD_ID, "portal_fluid_cauldron");
        // getMappings already limits the lookup to the BLOCKS registry and this namespace, so the
        // filter only has to match the one retired path; any other missing ids are left unhandled.
        event.getMappings(ForgeRegistries.Keys.BLOCKS, MOD_ID).stream()
                .filter(mapping -> mapping.getKey().equals(oldCauldronId))
                .forEach(mapping -> mapping.remap(ModBlocks.GLOAM_FLUID_CAULDRON.get()));
    }
}
