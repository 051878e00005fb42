// Stand-in for Minecraft's ModelBlockRenderer: writes a baked model's quads into a vertex consumer through the pose.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class ModelBlockRenderer {
    /** renderModel */
    public void m_111067_(PoseStack.Pose pose, VertexConsumer consumer, @Nullable BlockState state, BakedModel model,
                          float red, float green, float blue, int light, int overlay) {
        // Unlike the game's renderModel, which reseeds this random to 42 before each getQuads
        // call, this stub never reseeds it.
        RandomSource random = RandomSource.m_216327_();
        List<BakedQuad> quads = new ArrayList<>(model.m_213637_(state, null, random));
        for (Direction side : Direction.values()) quads.addAll(model.m_213637_(state, side, random));
        // This stub applies the given colour to every quad, while the game applies it only to
        // tinted quads and draws the rest with white.
        for (BakedQuad quad : quads) putQuad(pose, consumer, quad, red, green, blue, light, overlay);
    }

    /** Emits one quad; each vertex is 8 ints (x, y, z as float bits, colour, u, v as float bits, light, normal). */
    public static void putQuad(PoseStack.Pose pose, VertexConsumer consumer, BakedQuad quad, float red, float green,
                               float blue, int light, int overlay) {
        int[] data = quad.m_111303_();
        Vector3f normal = pose.m_252943_().transform(new Vector3f(quad.m_111306_().m_122429_(),
                quad.m_111306_().m_122430_(), quad.m_111306_().m_122431_()));
        for (int i = 0; i + 8 <= data.length; i += 8) {
            Vector3f p = pose.m_252922_().transformPosition(new Vector3f(Float.intBitsToFloat(data[i]),
                    Float.intBitsToFloat(data[i + 1]), Float.intBitsToFloat(data[i + 2])));
            consumer.m_5954_(p.x(), p.y(), p.z(), red, green, blue, 1.0F, Float.intBitsToFloat(data[i + 4]),
                    Float.intBitsToFloat(data[i + 5]), overlay, light, normal.x(), normal.y(), normal.z());
        }
    }
}
