// Stand-in for Minecraft's ItemRenderer: item models by item (missing model otherwise); render applies the display transform and writes the quads.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class ItemRenderer {
    public record Rendered(ItemStack stack, ItemDisplayContext context, int light, int overlay) {
    }

    private final ModelManager modelManager;
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();
    private final Map<Item, BakedModel> models = new HashMap<>();
    /**
     * Minecraft has no such list; this stub keeps every stack passed to render here.
     */
    private final List<Rendered> rendered = new ArrayList<>();

    public ItemRenderer(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    /** The model used for each item (items without one use the missing model). */
    public Map<Item, BakedModel> models() {
        return models;
    }

    /** Every stack drawn, in order. */
    public List<Rendered> rendered() {
        return rendered;
    }

    /** getModel */
    public BakedModel m_174264_(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) {
        // Minecraft looks items up through its item model shaper and swaps in the trident and
        // spyglass models; here a plain map falls back to the missing model.
        BakedModel model = models.getOrDefault(stack.m_41720_(), modelManager.m_119409_());
        BakedModel resolved = model.m_7343_().m_173464_(model, stack, level instanceof ClientLevel client ? client : null, entity, seed);
        return resolved == null ? modelManager.m_119409_() : resolved;
    }

    /** render */
    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
                          MultiBufferSource buffers, int light, int overlay, BakedModel model) {
        if (stack.m_41619_()) return;
        // Unlike Minecraft, custom-renderer models and enchantment glint get no special handling
        // here.
        rendered.add(new Rendered(stack, context, light, overlay));
        poseStack.m_85836_();
        model.m_7442_().m_269404_(context).m_111763_(leftHand, poseStack);
        poseStack.m_252880_(-0.5F, -0.5F, -0.5F);
        modelRenderer.m_111067_(poseStack.m_85850_(), buffers.m_6299_(RenderType.m_110458_(TextureAtlas.f_118259_)), null,
                model, 1.0F, 1.0F, 1.0F, light, overlay);
        poseStack.m_85849_();
    }

    /** renderStatic(stack, context, light, overlay, pose, buffers, level, seed) */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                          MultiBufferSource buffers, @Nullable Level level, int seed) {
        if (stack.m_41619_()) return;
        m_115143_(stack, context, false, poseStack, buffers, light, overlay, m_174264_(stack, level, null, seed));
    }
}
