// Stand-in for Minecraft's RandomSource: a seedable random number source (over java.util.Random).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create: each new source is seeded from one host-wide sequence, so a run repeats itself. */
    static RandomSource m_216327_() { return new Simple(new Random(Simple.SEEDS.nextLong())); }

    /** setSeed */
    void m_188584_(long seed);

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextLong */
    long m_188505_();

    /** nextBoolean */
    boolean m_188499_();

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();

    /** nextGaussian */
    double m_188583_();

    final class Simple implements RandomSource {
        static final Random SEEDS = new Random(Long.getLong("standin.seed", 0L));
        private final Random random;

        Simple(Random random) { this.random = random; }

        @Override public void m_188584_(long seed) { random.setSeed(seed); }
        @Override public int m_188503_(int bound) {
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            return random.nextInt(bound);
        }
        @Override public long m_188505_() { return random.nextLong(); }
        @Override public boolean m_188499_() { return random.nextBoolean(); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public double m_188583_() { return random.nextGaussian(); }
    }
}
