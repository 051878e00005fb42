// Stand-in for Minecraft's Position: something with double x/y/z (Vec3 implements it).
package net.minecraft.core;

public interface Position {
    /** x */
    double m_7096_();

    /** y */
    double m_7098_();

    /** z */
    double m_7094_();
}
