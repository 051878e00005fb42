// Stand-in for Minecraft's FluidState: a fluid with an amount (0 for empty, 8 for a source).
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid fluid;
    private final int amount;

    public FluidState(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    /** isEmpty */
    public boolean m_76178_() { return fluid == Fluids.f_76191_; }

    /** isSource */
    public boolean m_76170_() { return !m_76178_() && amount == 8; }

    /** is(Fluid) */
    public boolean m_192917_(Fluid other) { return fluid == other; }
}
