// Stand-in for blaze3d's VertexConsumer: the vertex builder chain; matrix overloads transform with org.joml.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public interface VertexConsumer {
    /** vertex */
    VertexConsumer m_5483_(double x, double y, double z);

    /** color(int...) */
    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    /** uv */
    VertexConsumer m_7421_(float u, float v);

    /** overlayCoords(int, int) */
    VertexConsumer m_7122_(int u, int v);

    /** uv2(int, int) */
    VertexConsumer m_7120_(int u, int v);

    /** normal */
    VertexConsumer m_5601_(float x, float y, float z);

    /** endVertex */
    void m_5752_();

    /** color(float...) */
    default VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        return m_6122_((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    /** overlayCoords(packed) */
    default VertexConsumer m_86008_(int packed) {
        return m_7122_(packed & 0xFFFF, packed >> 16 & 0xFFFF);
    }

    /** uv2(packed) */
    default VertexConsumer m_85969_(int packed) {
        return m_7120_(packed & 0xFFFF, packed >> 16 & 0xFFFF);
    }

    /** vertex(Matrix4f, x, y, z) */
    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector4f v = matrix.transform(new Vector4f(x, y, z, 1.0F));
        return m_5483_(v.x(), v.y(), v.z());
    }

    /** normal(Matrix3f, x, y, z) */
    default VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
        Vector3f n = matrix.transform(new Vector3f(x, y, z));
        return m_5601_(n.x(), n.y(), n.z());
    }

    /** vertex (all attributes at once) */
    default void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha,
                         float u, float v, int overlay, int light, float nx, float ny, float nz) {
        m_5483_(x, y, z);
        m_85950_(red, green, blue, alpha);
        m_7421_(u, v);
        m_86008_(overlay);
        m_85969_(light);
        m_5601_(nx, ny, nz);
        m_5752_();
    }
}
