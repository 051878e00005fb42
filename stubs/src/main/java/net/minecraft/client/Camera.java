// Stand-in for Minecraft's Camera: world position and view rotation (from yaw/pitch).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }

    /** setPosition */
    public void m_90581_(Vec3 position) {
        this.position = position;
    }

    /** setRotation(yRot, xRot) */
    public void m_90572_(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0.0F);
    }

    /** getXRot */
    public float m_90589_() {
        return xRot;
    }

    /** getYRot */
    public float m_90590_() {
        return yRot;
    }

    /** rotation */
    public Quaternionf m_253121_() {
        return rotation;
    }
}
