// Stand-in for Minecraft's Direction: the six axis directions with steps, opposites, names and lookups.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;
import org.jetbrains.annotations.Nullable;

import java.util.Iterator;
import java.util.List;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, "down", Axis.Y, 0, -1, 0),
    UP(1, 0, -1, "up", Axis.Y, 0, 1, 0),
    NORTH(2, 3, 2, "north", Axis.Z, 0, 0, -1),
    SOUTH(3, 2, 0, "south", Axis.Z, 0, 0, 1),
    WEST(4, 5, 1, "west", Axis.X, -1, 0, 0),
    EAST(5, 4, 3, "east", Axis.X, 1, 0, 0);

    private final int data3d;
    private final int opposite;
    private final int data2d;
    private final String name;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int data3d, int opposite, int data2d, String name, Axis axis, int x, int y, int z) {
        this.data3d = data3d;
        this.opposite = opposite;
        this.data2d = data2d;
        this.name = name;
        this.axis = axis;
        this.normal = new Vec3i(x, y, z);
    }

    /** byName */
    @Nullable
    public static Direction m_122402_(@Nullable String name) {
        for (Direction d : values()) if (d.name.equals(name)) return d;
        return null;
    }

    /** from3DDataValue */
    public static Direction m_122376_(int value) {
        return values()[Math.abs(value % 6)];
    }

    /** from2DDataValue */
    public static Direction m_122407_(int value) {
        int v = Math.abs(value % 4);
        for (Direction d : values()) if (d.data2d == v) return d;
        throw new IllegalStateException();
    }

    /** fromYRot */
    public static Direction m_122364_(double yRot) {
        return m_122407_((int) Math.floor(yRot / 90.0 + 0.5) & 3);
    }

    /** getNearest(x, y, z) */
    public static Direction m_122366_(double x, double y, double z) {
        // For a zero vector this returns DOWN, because DOWN comes first and its dot product of 0
        // beats negative infinity. Minecraft starts from Float.MIN_VALUE, so it returns NORTH
        // there.
        Direction best = NORTH;
        double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = x * d.normal.m_123341_() + y * d.normal.m_123342_() + z * d.normal.m_123343_();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    /** get3DDataValue */
    public int m_122411_() { return data3d; }

    /** getOpposite */
    public Direction m_122424_() { return values()[opposite]; }

    /** getAxis */
    public Axis m_122434_() { return axis; }

    /** getName */
    public String m_122433_() { return name; }

    @Override public String m_7912_() { return name; }

    /** getNormal */
    public Vec3i m_122436_() { return normal; }

    /** getStepX */
    public int m_122429_() { return normal.m_123341_(); }

    /** getStepY */
    public int m_122430_() { return normal.m_123342_(); }

    /** getStepZ */
    public int m_122431_() { return normal.m_123343_(); }

    /** toYRot */
    public float m_122435_() { return (float) ((data2d & 3) * 90); }

    @Override public String toString() { return name; }

    public enum Axis implements StringRepresentable {
        X("x"), Y("y"), Z("z");

        private final String name;

        Axis(String name) { this.name = name; }

        /** isVertical */
        public boolean m_122478_() { return this == Y; }

        @Override public String m_7912_() { return name; }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST)),
        VERTICAL(List.of(UP, DOWN));

        private final List<Direction> faces;

        Plane(List<Direction> faces) { this.faces = faces; }

        @Override public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
