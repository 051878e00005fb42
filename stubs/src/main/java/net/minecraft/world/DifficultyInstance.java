// Stand-in for Minecraft's DifficultyInstance: the local difficulty handed to spawn finalisation (base level, plain scale).
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long dayTime, long inhabitedTime, float moonBrightness) {
        this.base = base;
        // Plain model: the base level, raised by up to one step as the world ages and the chunk is lived in.
        float age = Math.min(1.0F, Math.max(0.0F, dayTime / 1_440_000.0F));
        float lived = Math.min(1.0F, Math.max(0.0F, inhabitedTime / 3_600_000.0F));
        this.effectiveDifficulty = base == Difficulty.PEACEFUL ? 0.0F : base.m_19028_() * (0.75F + 0.25F * age + 0.5F * lived * moonBrightness);
    }

}
