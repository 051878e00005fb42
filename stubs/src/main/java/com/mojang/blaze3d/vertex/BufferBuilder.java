// Stand-in for blaze3d's BufferBuilder: records every finished vertex (position, colour, uv, light, normal).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, int red, int green, int blue, int alpha,
                         float u, float v, int overlay, int light, float nx, float ny, float nz) {
    }

    private final List<Vertex> vertices = new ArrayList<>();
    private float x, y, z, u, v, nx, ny, nz;
    private int red = 255, green = 255, blue = 255, alpha = 255, overlay, light;

    public List<Vertex> vertices() {
        return vertices;
    }

    public void clear() {
        vertices.clear();
    }

    @Override public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = (float) x; this.y = (float) y; this.z = (float) z;
        return this;
    }

    @Override public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        this.red = red; this.green = green; this.blue = blue; this.alpha = alpha;
        return this;
    }

    @Override public VertexConsumer m_7421_(float u, float v) {
        this.u = u; this.v = v;
        return this;
    }

    @Override public VertexConsumer m_7122_(int u, int v) {
        this.overlay = u | v << 16;
        return this;
    }

    @Override public VertexConsumer m_7120_(int u, int v) {
        this.light = u | v << 16;
        return this;
    }

    @Override public VertexConsumer m_5601_(float x, float y, float z) {
        this.nx = x; this.ny = y; this.nz = z;
        return this;
    }

    /**
     * Appends a vertex from whatever attributes were last set, including ones carried over from
     * earlier vertices; Minecraft's builder instead needs begin() first and writes to a byte
     * buffer.
     */
    @Override public void m_5752_() {
        vertices.add(new Vertex(x, y, z, red, green, blue, alpha, u, v, overlay, light, nx, ny, nz));
    }
}
