// Stand-in for Minecraft's CubeListBuilder: collects boxes (with texture offsets and deformation) for a model part.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    record CubeDefinition(int texU, int texV, float x, float y, float z, float width, float height, float depth,
                          CubeDeformation grow, boolean mirror) {
    }

    final List<CubeDefinition> cubes = new ArrayList<>();
    private int texU;
    private int texV;
    private boolean mirror;

    /** create */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** texOffs */
    public CubeListBuilder m_171514_(int u, int v) {
        this.texU = u;
        this.texV = v;
        return this;
    }

    /** mirror */
    public CubeListBuilder m_171480_() {
        this.mirror = true;
        return this;
    }

    /** addBox(x, y, z, width, height, depth) */
    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        return m_171488_(x, y, z, width, height, depth, CubeDeformation.f_171458_);
    }

    /** addBox(x, y, z, width, height, depth, deformation) */
    public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth, CubeDeformation grow) {
        cubes.add(new CubeDefinition(texU, texV, x, y, z, width, height, depth, grow, mirror));
        return this;
    }
}
