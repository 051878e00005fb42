// Stand-in for Minecraft's BlockPos: an integer block position with neighbours, long packing and box iteration.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(Vec3i v) {
        this(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    /** containing(Position) */
    public static BlockPos m_274446_(Position p) {
        return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_());
    }

    /** containing(x, y, z) */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** asLong */
    public static long m_121882_(int x, int y, int z) {
        long mask = (1L << XZ_BITS) - 1;
        return ((x & mask) << (XZ_BITS + Y_BITS)) | ((z & mask) << Y_BITS) | (y & ((1L << Y_BITS) - 1));
    }

    /** of(long) */
    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed << 0 >> (XZ_BITS + Y_BITS));
        int z = (int) (packed << XZ_BITS >> (XZ_BITS + Y_BITS));
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        return new BlockPos(x, y, z);
    }

    /** asLong */
    public long m_121878_() { return m_121882_(m_123341_(), m_123342_(), m_123343_()); }

    /** betweenClosed(from, to): every position of the box, as fresh immutable positions. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        return m_121976_(Math.min(a.m_123341_(), b.m_123341_()), Math.min(a.m_123342_(), b.m_123342_()), Math.min(a.m_123343_(), b.m_123343_()),
                Math.max(a.m_123341_(), b.m_123341_()), Math.max(a.m_123342_(), b.m_123342_()), Math.max(a.m_123343_(), b.m_123343_()));
    }

    /** betweenClosed(minX, minY, minZ, maxX, maxY, maxZ) */
    public static Iterable<BlockPos> m_121976_(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        // Minecraft's betweenClosed builds positions lazily and hands out one reused mutable
        // position, so callers there must copy it. This stub makes a new BlockPos for each cell
        // and builds the whole box into a list before returning, so a large box is held in memory
        // at once.
        List<BlockPos> out = new ArrayList<>();
        for (int y = minY; y <= maxY; y++)
            for (int z = minZ; z <= maxZ; z++)
                for (int x = minX; x <= maxX; x++)
                    out.add(new BlockPos(x, y, z));
        return out;
    }

    @Override public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    /** offset(Vec3i) */
    public BlockPos m_121955_(Vec3i v) { return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

    /** above */
    public BlockPos m_7494_() { return m_7918_(0, 1, 0); }

    /** below */
    public BlockPos m_7495_() { return m_7918_(0, -1, 0); }

    /** below(n) */
    public BlockPos m_6625_(int n) { return m_7918_(0, -n, 0); }

    /** relative(direction) */
    public BlockPos m_121945_(Direction d) { return m_7918_(d.m_122429_(), d.m_122430_(), d.m_122431_()); }

    /** immutable */
    public BlockPos m_7949_() { return this; }

    /** getCenter */
    public Vec3 m_252807_() { return new Vec3(m_123341_() + 0.5, m_123342_() + 0.5, m_123343_() + 0.5); }
}
