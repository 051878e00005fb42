// Stand-in for Minecraft's EntityRendererProvider: builds an entity renderer from the render context (layers, item/block renderers, models).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final ItemRenderer itemRenderer;
        /**
         * Stored but never handed out: Minecraft's Context has a getBlockRenderDispatcher getter,
         * and this stub has none.
         */
        private final BlockRenderDispatcher blockRenderDispatcher;
        private final ModelManager modelManager;
        private final EntityModelSet modelSet;
        private final Font font;

        public Context(EntityRenderDispatcher entityRenderDispatcher, ItemRenderer itemRenderer,
                       BlockRenderDispatcher blockRenderDispatcher, ModelManager modelManager,
                       EntityModelSet modelSet, Font font) {
            this.entityRenderDispatcher = entityRenderDispatcher;
            this.itemRenderer = itemRenderer;
            this.blockRenderDispatcher = blockRenderDispatcher;
            this.modelManager = modelManager;
            this.modelSet = modelSet;
            this.font = font;
        }

        /** getEntityRenderDispatcher */
        public EntityRenderDispatcher m_174022_() { return entityRenderDispatcher; }
        /** getItemRenderer */
        public ItemRenderer m_174025_() { return itemRenderer; }
        /** getModelManager */
        public ModelManager m_266367_() { return modelManager; }
        /** bakeLayer */
        public ModelPart m_174023_(ModelLayerLocation layer) { return modelSet.m_171103_(layer); }
        /** getFont */
        public Font m_174028_() { return font; }
    }
}
