// Stand-in for Minecraft's ParticleRenderType: the sheet a particle is drawn in (named constants).
package net.minecraft.client.particle;

public final class ParticleRenderType {
    /** TERRAIN_SHEET */
    public static final ParticleRenderType f_107429_ = new ParticleRenderType("TERRAIN_SHEET");
    /** PARTICLE_SHEET_OPAQUE */
    public static final ParticleRenderType f_107430_ = new ParticleRenderType("PARTICLE_SHEET_OPAQUE");
    /** PARTICLE_SHEET_TRANSLUCENT */
    public static final ParticleRenderType f_107431_ = new ParticleRenderType("PARTICLE_SHEET_TRANSLUCENT");
    /** PARTICLE_SHEET_LIT */
    public static final ParticleRenderType f_107432_ = new ParticleRenderType("PARTICLE_SHEET_LIT");
    /** CUSTOM */
    public static final ParticleRenderType f_107433_ = new ParticleRenderType("CUSTOM");
    /** NO_RENDER */
    public static final ParticleRenderType f_107434_ = new ParticleRenderType("NO_RENDER");

    private final String name;

    private ParticleRenderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
