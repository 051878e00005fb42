// Stand-in for Minecraft's AnimationState: start tick and accumulated play time in ms.
package net.minecraft.world.entity;

public class AnimationState {
    private static final long STOPPED = Long.MAX_VALUE;
    private long lastTime = STOPPED;
    private long accumulatedTime;

    public void m_216977_(int tickCount) {
        this.lastTime = (long) tickCount * 1000L / 20L;
        this.accumulatedTime = 0L;
    }

    public void m_216982_(int tickCount) {
        if (!m_216984_()) m_216977_(tickCount);
    }

    public void m_216974_(float ageInTicks, float speed) {
        if (m_216984_()) {
            long now = (long) (ageInTicks * 1000.0F / 20.0F);
            this.accumulatedTime += (long) ((now - lastTime) * speed);
            this.lastTime = now;
        }
    }

    public long m_216981_() { return accumulatedTime; }
    public boolean m_216984_() { return lastTime != STOPPED; }
}
