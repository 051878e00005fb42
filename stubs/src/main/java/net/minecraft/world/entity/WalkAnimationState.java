// Stand-in for Minecraft's WalkAnimationState: limb swing speed and position, interpolated per partial tick.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    public void m_267566_(float targetSpeed, float factor) {
        this.speedOld = speed;
        this.speed += (targetSpeed - speed) * factor;
        this.position += speed;
    }

    public float m_267711_(float partialTick) { return speedOld + (speed - speedOld) * partialTick; }
    public float m_267590_(float partialTick) { return position - speed * (1.0F - partialTick); }
}
