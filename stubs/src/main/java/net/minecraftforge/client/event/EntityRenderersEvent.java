// Stand-in for Forge's EntityRenderersEvent: renderer, layer definition and added-layer registration.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers = new LinkedHashMap<>();
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers = new LinkedHashMap<>();

        /**
         * Renderers stay in this event's maps, and a repeated type replaces the earlier provider;
         * Forge passes them to the game's renderer registries instead.
         */
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            this.entityRenderers.put(type, provider);
        }

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
            this.blockEntityRenderers.put(type, provider);
        }

        public Map<EntityType<?>, EntityRendererProvider<?>> getEntityRenderers() {
            return this.entityRenderers;
        }

        public Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> getBlockEntityRenderers() {
            return this.blockEntityRenderers;
        }
    }

    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new LinkedHashMap<>();

        /**
         * Layer suppliers are only kept in this map, and a repeated location replaces the earlier
         * one.
         */
        public void registerLayerDefinition(ModelLayerLocation location, Supplier<LayerDefinition> supplier) {
            this.layers.put(location, supplier);
        }

        public Map<ModelLayerLocation, Supplier<LayerDefinition>> getLayers() {
            return this.layers;
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRenderer<?>> renderers;
        private final Map<String, LivingEntityRenderer<?, ?>> skins;

        public AddLayers(Map<EntityType<?>, EntityRenderer<?>> renderers, Map<String, LivingEntityRenderer<?, ?>> skins) {
            this.renderers = renderers;
            this.skins = skins;
        }

        public Set<String> getSkins() {
            return this.skins.keySet();
        }

        public LivingEntityRenderer<?, ?> getSkin(String skin) {
            return this.skins.get(skin);
        }

        public EntityRenderer<?> getEntityRenderer(EntityType<?> type) {
            return this.renderers.get(type);
        }
    }
}
