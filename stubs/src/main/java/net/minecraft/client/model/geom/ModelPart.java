// Stand-in for Minecraft's ModelPart: a posed part with cubes and named children; render emits each cube face as a quad through the pose.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Unlike Minecraft's ModelPart, each Cube stretches one UV rectangle over all six faces instead of
 * mapping each face to its own patch of the skin layout. That rectangle is the outer bounds of the
 * cube's layout, as baked by PartDefinition.
 */
public final class ModelPart {
    /** x, y, z */
    public float f_104200_, f_104201_, f_104202_;
    /** xRot, yRot, zRot */
    public float f_104203_, f_104204_, f_104205_;
    /** visible */
    public boolean f_104207_ = true;
    /** skipDraw */
    public boolean f_233556_;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public Map<String, ModelPart> children() {
        return children;
    }

    public List<Cube> cubes() {
        return cubes;
    }

    /** loadPose */
    public void m_171322_(PartPose pose) {
        f_104200_ = pose.f_171405_;
        f_104201_ = pose.f_171406_;
        f_104202_ = pose.f_171407_;
        f_104203_ = pose.f_171408_;
        f_104204_ = pose.f_171409_;
        f_104205_ = pose.f_171410_;
    }

    /** copyFrom */
    public void m_104315_(ModelPart other) {
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
    }

    /** translateAndRotate */
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    /** render(poseStack, consumer, light, overlay, r, g, b, a) */
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                          float red, float green, float blue, float alpha) {
        if (!f_104207_ || (cubes.isEmpty() && children.isEmpty())) return;
        poseStack.m_85836_();
        m_104299_(poseStack);
        if (!f_233556_) {
            PoseStack.Pose pose = poseStack.m_85850_();
            for (Cube cube : cubes) cube.emit(pose, consumer, light, overlay, red, green, blue, alpha);
        }
        for (ModelPart child : children.values()) child.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }

    public static final class Cube {
        public final float minX, minY, minZ, maxX, maxY, maxZ;
        private final float u0, v0, u1, v1;

        public Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ,
                    float u0, float v0, float u1, float v1) {
            this.minX = minX;
            this.minY = minY;
            this.minZ = minZ;
            this.maxX = maxX;
            this.maxY = maxY;
            this.maxZ = maxZ;
            this.u0 = u0;
            this.v0 = v0;
            this.u1 = u1;
            this.v1 = v1;
        }

        void emit(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay,
                  float red, float green, float blue, float alpha) {
            float x0 = minX / 16.0F, y0 = minY / 16.0F, z0 = minZ / 16.0F;
            float x1 = maxX / 16.0F, y1 = maxY / 16.0F, z1 = maxZ / 16.0F;
            float[][][] faces = {
                    {{x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1}, {0, -1, 0}},
                    {{x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}, {x0, y1, z0}, {0, 1, 0}},
                    {{x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}, {0, 0, -1}},
                    {{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}, {0, 0, 1}},
                    {{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}, {-1, 0, 0}},
                    {{x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}, {1, 0, 0}}};
            float[][] uv = {{u0, v1}, {u1, v1}, {u1, v0}, {u0, v0}};
            Matrix4f matrix = pose.m_252922_();
            Matrix3f normalMatrix = pose.m_252943_();
            for (float[][] face : faces) {
                Vector3f n = normalMatrix.transform(new Vector3f(face[4][0], face[4][1], face[4][2]));
                for (int i = 0; i < 4; i++) {
                    Vector3f p = matrix.transformPosition(new Vector3f(face[i][0], face[i][1], face[i][2]));
                    consumer.m_5954_(p.x(), p.y(), p.z(), red, green, blue, alpha, uv[i][0], uv[i][1],
                            overlay, light, n.x(), n.y(), n.z());
                }
            }
        }
    }
}
