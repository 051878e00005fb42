// Stand-in for Minecraft's Camera: world position and view rotation (from yaw/pitch).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }

    /** rotation */
    public Quaternionf m_253121_() {
        return rotation;
    }
}
