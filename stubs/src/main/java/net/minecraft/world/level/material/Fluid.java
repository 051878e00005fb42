// Stand-in for Minecraft's Fluid: a fluid kind (empty, water, lava) with its default state.
package net.minecraft.world.level.material;

public class Fluid {
    private final String name;
    private final FluidState defaultState;

    public Fluid(String name) {
        this.name = name;
        this.defaultState = new FluidState(this, name.equals("empty") ? 0 : 8);
    }

    /** defaultFluidState */
    public FluidState m_76145_() { return defaultState; }

    @Override public String toString() { return "Fluid{" + name + "}"; }
}
