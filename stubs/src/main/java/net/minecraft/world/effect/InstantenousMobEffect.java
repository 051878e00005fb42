// Stand-in for Minecraft's InstantenousMobEffect: an effect applied once (heal, harm) rather than over time.
package net.minecraft.world.effect;

public class InstantenousMobEffect extends MobEffect {
    public InstantenousMobEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean m_8093_() {
        return true;
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration >= 1;
    }
}
