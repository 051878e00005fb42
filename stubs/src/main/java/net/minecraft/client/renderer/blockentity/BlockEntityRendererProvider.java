// Stand-in for Minecraft's BlockEntityRendererProvider: builds a block entity renderer from the render context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    /** create */
    BlockEntityRenderer<T> m_173570_(Context context);

    /**
     * This stub has only two getters, while the game's Context also offers getEntityRenderer,
     * getModelSet, bakeLayer and getFont, so three fields here are stored but never read.
     */
    class Context {
        private final BlockRenderDispatcher blockRenderDispatcher;
        private final ItemRenderer itemRenderer;
        private final EntityRenderDispatcher entityRenderer;
        private final EntityModelSet modelSet;
        private final Font font;

        public Context(BlockRenderDispatcher blockRenderDispatcher, ItemRenderer itemRenderer,
                       EntityRenderDispatcher entityRenderer, EntityModelSet modelSet, Font font) {
            this.blockRenderDispatcher = blockRenderDispatcher;
            this.itemRenderer = itemRenderer;
            this.entityRenderer = entityRenderer;
            this.modelSet = modelSet;
            this.font = font;
        }

        /** getBlockRenderDispatcher */
        public BlockRenderDispatcher m_173584_() { return blockRenderDispatcher; }
        /** getItemRenderer */
        public ItemRenderer m_234447_() { return itemRenderer; }
    }
}
