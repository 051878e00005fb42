/*
 * Wires the mod's client-only pieces into Forge on the mod event bus. Each static handler answers
 * one registration event by handing the game a factory, renderer, colour rule or layer.
 * clientSetup registers the config screen at once and queues the rest for the main thread: menu
 * screens, the conduit item property, block render layers and combat animations. The other
 * handlers register key mappings, HUD overlays, block tints, particle providers, entity and block
 * entity renderers, and the merchant model layer. addLivingLayers attaches one shroud layer to
 * every player skin renderer and living entity renderer.
 */
package dev.prirato.grimshadow.client;

import dev.prirato.grimshadow.client.animation.PlayerCombatAnimations;
import dev.prirato.grimshadow.client.gui.GloamCauldronHintOverlay;
import dev.prirato.grimshadow.client.gui.GloamConduitScreen;
import dev.prirato.grimshadow.client.gui.GrimConfigScreen;
import dev.prirato.grimshadow.client.gui.SciencebenchScopeOverlay;
import dev.prirato.grimshadow.client.gui.ShadowHudOverlay;
import dev.prirato.grimshadow.client.gui.ShadowLoadoutScreen;
import dev.prirato.grimshadow.client.model.GrimMerchantModel;
import dev.prirato.grimshadow.client.particle.ShadowAnimatedParticle;
import dev.prirato.grimshadow.client.render.AnemoneBoxerRenderer;
import dev.prirato.grimshadow.client.render.BrewingCauldronRenderer;
import dev.prirato.grimshadow.client.render.CaterpillarRenderer;
import dev.prirato.grimshadow.client.render.CocoonRenderer;
import dev.prirato.grimshadow.client.render.ConduitProjectileRenderer;
import dev.prirato.grimshadow.client.render.GloamJumperRenderer;
import dev.prirato.grimshadow.client.render.GloamShroudRenderLayer;
import dev.prirato.grimshadow.client.render.GrimMerchantRenderer;
import dev.prirato.grimshadow.client.render.MothRenderer;
import dev.prirato.grimshadow.client.render.PlayerBossRenderer;
import dev.prirato.grimshadow.client.render.PortalRenderer;
import dev.prirato.grimshadow.client.render.ScytheHolderRenderer;
import dev.prirato.grimshadow.client.render.ShadowItemEntityRenderer;
import dev.prirato.grimshadow.client.render.ShadowOmenRenderer;
import dev.prirato.grimshadow.client.render.SummonedShadowZombieRenderer;
import dev.prirato.grimshadow.common.block.entity.SciencebenchBlockEntity;
import dev.prirato.grimshadow.common.item.conduit.GloamConduitData;
import dev.prirato.grimshadow.registry.ModBlockEntities;
import dev.prirato.grimshadow.registry.ModBlocks;
import dev.prirato.grimshadow.registry.ModEntities;
import dev.prirato.grimshadow.registry.ModItems;
import dev.prirato.grimshadow.registry.ModMenus;
import dev.prirato.grimshadow.registry.ModParticles;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "grimshadow", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    /**
     * Private constructor: the class holds only static event handlers and is not meant to be
     * instantiated.
     */
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void clientSetup(final FMLClientSetupEvent event) {
        // The config screen factory is registered directly rather than queued, and it builds a new
        // GrimConfigScreen each time one is requested.
        ModLoadingContext.get().registerExtensionPoint(
            ConfigScreenHandler.ConfigScreenFactory.class,
            () -> new ConfigScreenHandler.ConfigScreenFactory(GrimConfigScreen::new)
        );
        // Queued work runs on the main thread after the parallel setup phase, because the screen,
        // item property and render layer tables written below are not safe to fill from several
        // threads.
        event.enqueueWork(() -> {
            // Pairs each menu type with a lambda that builds its screen from the menu, the player
            // inventory and the title.
            MenuScreens.m_96206_(ModMenus.SHADOW_LOADOUT.get(),
                (menu, inventory, title) -> new ShadowLoadoutScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenus.GLOAM_CONDUIT.get(),
                (menu, inventory, title) -> new GloamConduitScreen(menu, inventory, title));
            // Exposes the conduit's loaded fluid as the grimshadow:fluid property, so item model
            // overrides can pick a texture. Each kind gets a distinct value, so a stack holding
            // PORTAL reports 1.0, GLOAM reports 0.5, and an empty conduit reports 0.0.
            ItemProperties.register(ModItems.GLOAM_CONDUIT.get(),
                new net.minecraft.resources.ResourceLocation("grimshadow", "fluid"),
                (stack, level, entity, seed) -> switch (GloamConduitData.loadedKind(stack)) {
                    case GLOAM -> 0.5F;
                    case PORTAL -> 1.0F;
                    case NONE -> 0.0F;
                });
            // 带透明像素的方块用 cutout
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.SHRAPE_BUSH.get(), RenderType.m_110463_());
            // 半透明方块用 translucent
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.SHADOW_BLOCK.get(), RenderType.m_110466_());
            // DARKNESS_BLOCK gets the same layer as SHADOW_BLOCK, and the two blocks also share
            // the connected model built in ShadowBlockModelEvents.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.DARKNESS_BLOCK.get(), RenderType.m_110466_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.GLOAM_WEB.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.SHADOW_CRYSTAL.get(), RenderType.m_110463_());
            // Both cauldrons and the science bench get the same layer call as SHADOW_BLOCK.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.GLOAM_BREWING_CAULDRON.get(), RenderType.m_110466_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.GLOAM_FLUID_CAULDRON.get(), RenderType.m_110466_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.SCIENCEBENCH.get(), RenderType.m_110466_());
            // Combat animation registration runs inside the queued work, on the main thread, after
            // the render layers are set.
            PlayerCombatAnimations.register();
        });
    }

    @SubscribeEvent
    public static void registerKeyMappings(final RegisterKeyMappingsEvent event) {
        // The three ability keys are registered in array order, and a mapping left out of
        // ABILITIES is not registered here.
        for (var mapping : GrimKeyMappings.ABILITIES) {
            event.register(mapping);
        }
    }

    @SubscribeEvent
    public static void registerOverlays(final RegisterGuiOverlaysEvent event) {
        // Each overlay sits above all HUD elements under its own id, with the class's static
        // render method as the draw callback.
        event.registerAboveAll("shadow_loadout", ShadowHudOverlay::render);
        event.registerAboveAll("gloam_cauldron_hint", GloamCauldronHintOverlay::render);
        event.registerAboveAll("sciencebench_scope", SciencebenchScopeOverlay::render);
    }

    /**
     * 魔药坛按所在位置的生物群系水色染色；无 level / pos 时（如物品栏中）用默认水色。
     */
    @SubscribeEvent
    public static void registerBlockColors(final RegisterColorHandlersEvent.Block event) {
        // The null test must come first, because the BiomeColors call needs both a tint source and
        // a position, and the fixed fallback colour is used whenever either is missing.
        event.register(
            (state, tintGetter, pos, tintIndex) -> (tintGetter == null || pos == null)
                ? 4159204
                : BiomeColors.m_108811_(tintGetter, pos),
            ModBlocks.GLOAM_BREWING_CAULDRON.get()
        );
        // 科学桌 tintindex 0 按方块实体的液体颜色染色，其余情况为白色
        event.register(
            (state, tintGetter, pos, tintIndex) -> {
                // White leaves the texture unchanged, since tints multiply the texture colour, so
                // faces with any tint index other than 0 are drawn as is.
                if (tintIndex != 0 || tintGetter == null || pos == null) {
                    return 0xFFFFFF;
                }
                // The bench's liquidColor is used only when the object found at pos is a
                // SciencebenchBlockEntity, and a null or any other result falls back to white.
                return tintGetter.m_7702_(pos) instanceof SciencebenchBlockEntity bench
                    ? bench.liquidColor()
                    : 0xFFFFFF;
            },
            ModBlocks.SCIENCEBENCH.get()
        );
    }

    @SubscribeEvent
    public static void registerParticleProviders(final RegisterParticleProvidersEvent event) {
        // Each particle type is bound to a provider constructor that receives the type's sprite
        // set.
        event.registerSpriteSet(ModParticles.SHADOW_CLEAVE.get(), ShadowAnimatedParticle.CleaveProvider::new);
        event.registerSpriteSet(ModParticles.ENCHANTED_SCYTHE_AURA.get(), ShadowAnimatedParticle.AuraProvider::new);
    }

    @SubscribeEvent
    public static void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        // Entity renderers and block entity renderers are registered in one handler, each as a
        // constructor that takes the renderer context.
        event.registerEntityRenderer(ModEntities.GRIM_MERCHANT.get(), GrimMerchantRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.SCYTHE_HOLDER.get(), ScytheHolderRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.GLOAM_BREWING_CAULDRON.get(), BrewingCauldronRenderer::new);
        event.registerEntityRenderer(ModEntities.PLAYER_BOSS.get(), PlayerBossRenderer::new);
        event.registerEntityRenderer(ModEntities.CATERPILLAR.get(), CaterpillarRenderer::new);
        event.registerEntityRenderer(ModEntities.COCOON.get(), CocoonRenderer::new);
        event.registerEntityRenderer(ModEntities.MOTH.get(), MothRenderer::new);
        event.registerEntityRenderer(ModEntities.GLOAM_JUMPER.get(), GloamJumperRenderer::new);
        event.registerEntityRenderer(ModEntities.ANEMONE_BOXER.get(), AnemoneBoxerRenderer::new);
        event.registerEntityRenderer(ModEntities.SHADOW_OMEN.get(), ShadowOmenRenderer::new);
        event.registerEntityRenderer(ModEntities.SHADOW_ITEM.get(), ShadowItemEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_SHADOW_ZOMBIE.get(), SummonedShadowZombieRenderer::new);
        // Both portal projectile types share ConduitProjectileRenderer and differ only by the name
        // string passed to it at construction.
        event.registerEntityRenderer(ModEntities.PORTAL_GLOAM_PARTICLE.get(), c -> new ConduitProjectileRenderer<>(c, "portal_gloam_particle"));
        event.registerEntityRenderer(ModEntities.PORTAL_PARTICLE.get(), c -> new ConduitProjectileRenderer<>(c, "portal_particle"));
        event.registerEntityRenderer(ModEntities.PORTAL.get(), PortalRenderer::new);
    }

    @SubscribeEvent
    public static void registerModelLayers(final EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Registers the merchant's body layer under LAYER_LOCATION, with createBodyLayer as its
        // builder.
        event.registerLayerDefinition(GrimMerchantModel.LAYER_LOCATION, GrimMerchantModel::createBodyLayer);
    }

    /**
     * 把 {@link GloamShroudRenderLayer} 挂到所有玩家皮肤渲染器和生物渲染器上（每个渲染器只挂一次）。
     */
    @SubscribeEvent
    public static void addLivingLayers(final EntityRenderersEvent.AddLayers event) {
        // The set compares by identity rather than equals, so a renderer reached both as a skin
        // and as an entity renderer, or shared by several entity types, is collected once and gets
        // a single shroud layer.
        Set<LivingEntityRenderer> renderers = Collections.newSetFromMap(new IdentityHashMap<>());
        for (var skin : event.getSkins()) {
            var renderer = event.getSkin(skin);
            // A null result for a skin name is skipped.
            if (renderer != null) renderers.add(renderer);
        }
        // Every registered entity type is checked, and the instanceof test drops both null results
        // and renderers that are not LivingEntityRenderer.
        ForgeRegistries.ENTITY_TYPES.getValues().forEach(type -> {
            var renderer = event.getEntityRenderer(type);
            if (renderer instanceof LivingEntityRenderer<?, ?> living) renderers.add(living);
        });
        for (LivingEntityRenderer<?, ?> living : renderers) {
            // The raw casts are needed because the wildcard renderer type cannot name the generic
            // parameters the layer expects, and the warnings are suppressed for that reason.
            @SuppressWarnings({"unchecked", "rawtypes"})
            var renderLayerParent = (net.minecraft.client.renderer.entity.RenderLayerParent) living;
            @SuppressWarnings({"unchecked", "rawtypes"})
            var layer = new GloamShroudRenderLayer(renderLayerParent);
            // A fresh layer is built for each renderer, with that renderer as its parent, and is
            // then handed to it.
            living.m_115326_(layer);
        }
    }
}
