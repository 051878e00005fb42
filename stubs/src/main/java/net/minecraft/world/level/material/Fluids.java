// Stand-in for Minecraft's Fluids: the vanilla fluid constants.
package net.minecraft.world.level.material;

public final class Fluids {
    /** EMPTY */
    public static final Fluid f_76191_ = new Fluid("empty");
    /** WATER */
    public static final Fluid f_76193_ = new Fluid("water");
    /** LAVA */
    public static final Fluid f_76195_ = new Fluid("lava");

    private Fluids() {
    }
}
