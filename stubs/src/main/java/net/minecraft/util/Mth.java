// Stand-in for Minecraft's Mth: the small maths helpers (clamp, lerp, trig, floor/ceil, colour).
package net.minecraft.util;

/**
 * sin, cos and atan2 here give java.lang.Math's exact values; Minecraft's versions read lookup
 * tables and approximate.
 */
public final class Mth {
    private Mth() {}

    /** sin */
    public static float m_14031_(float v) { return (float) Math.sin(v); }

    /** cos */
    public static float m_14089_(float v) { return (float) Math.cos(v); }

    /** floor(float) */
    public static int m_14143_(float v) { return (int) Math.floor(v); }

    /** ceil(double) */
    public static int m_14165_(double v) { return (int) Math.ceil(v); }

    /** clamp(int) */
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    /** clamp(float) */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    /** clamp(double) */
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    /** atan2 */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    /** lerp(float) */
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }

    /** wrapDegrees(float) */
    public static float m_14177_(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    /** rotLerp: lerp between angles along the shorter way */
    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }

    /** hsvToRgb: packed 0xRRGGBB */
    public static int m_14169_(float hue, float saturation, float value) {
        int sector = (int) (hue * 6.0F) % 6;
        float f = hue * 6.0F - (float) Math.floor(hue * 6.0F);
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - f * saturation);
        float t = value * (1.0F - (1.0F - f) * saturation);
        float r, g, b;
        switch (sector) {
            case 0 -> { r = value; g = t; b = p; }
            case 1 -> { r = q; g = value; b = p; }
            case 2 -> { r = p; g = value; b = t; }
            case 3 -> { r = p; g = q; b = value; }
            case 4 -> { r = t; g = p; b = value; }
            // A negative hue gives a negative sector, which falls through to this branch here;
            // Minecraft's version throws for any sector outside 0 to 5.
            default -> { r = value; g = p; b = q; }
        }
        return m_14045_((int) (r * 255.0F), 0, 255) << 16 | m_14045_((int) (g * 255.0F), 0, 255) << 8 | m_14045_((int) (b * 255.0F), 0, 255);
    }
}
