// Stand-in for Minecraft's Vec3i: an immutable integer vector.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    public static final Vec3i f_123288_ = new Vec3i(0, 0, 0);
    /**
     * Final here, but Minecraft's Vec3i lets subclasses such as BlockPos.MutableBlockPos change x,
     * y and z through protected setters.
     */
    private final int x;
    private final int y;
    private final int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX */
    public int m_123341_() { return x; }

    /** getY */
    public int m_123342_() { return y; }

    /** getZ */
    public int m_123343_() { return z; }

    /** offset */
    public Vec3i m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(x + dx, y + dy, z + dz);
    }

    /** distSqr */
    public double m_123331_(Vec3i o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distToCenterSqr(Position) */
    public double m_203193_(Position p) {
        double dx = x + 0.5 - p.m_7096_(), dy = y + 0.5 - p.m_7098_(), dz = z + 0.5 - p.m_7094_();
        return dx * dx + dy * dy + dz * dz;
    }

    /** closerToCenterThan */
    public boolean m_203195_(Position p, double distance) {
        return m_203193_(p) < distance * distance;
    }

    @Override public boolean equals(Object o) {
        return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }

    @Override public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override public int compareTo(Vec3i o) {
        if (y != o.y) return Integer.compare(y, o.y);
        if (z != o.z) return Integer.compare(z, o.z);
        return Integer.compare(x, o.x);
    }

    @Override public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
