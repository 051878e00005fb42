// Stand-in for Minecraft's BlockRenderDispatcher: renders a single block state's model (state -> model map, missing model otherwise).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final ModelManager modelManager;
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();
    private final Map<BlockState, BakedModel> models = new HashMap<>();
    private final List<BlockState> rendered = new ArrayList<>();

    public BlockRenderDispatcher(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    /** The model used for each block state (states without one use the missing model). */
    public Map<BlockState, BakedModel> models() {
        return models;
    }

    /** Every state drawn through renderSingleBlock, in order. */
    public List<BlockState> rendered() {
        return rendered;
    }

    /** getBlockModel */
    public BakedModel m_110910_(BlockState state) {
        return models.getOrDefault(state, modelManager.m_119409_());
    }

    /** renderSingleBlock */
    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        rendered.add(state);
        modelRenderer.m_111067_(poseStack.m_85850_(), buffers.m_6299_(ItemBlockRenderTypes.m_109282_(state)), state,
                m_110910_(state), 1.0F, 1.0F, 1.0F, light, overlay);
    }
}
