// Stand-in for Minecraft's Biome: climate values a biome carries (base temperature, downfall) and its water colour.
package net.minecraft.world.level.biome;

public class Biome {
    private final float baseTemperature;
    private final float downfall;
    private final int waterColor;

    public Biome(float baseTemperature, float downfall, int waterColor) {
        this.baseTemperature = baseTemperature;
        this.downfall = downfall;
        this.waterColor = waterColor;
    }

    /** A biome with the usual overworld water colour (0x3F76E4). */
    public Biome(float baseTemperature, float downfall) {
        this(baseTemperature, downfall, 0x3F76E4);
    }

    /** getBaseTemperature */
    public float m_47554_() { return baseTemperature; }

    /** getDownfall (host accessor) */
    public float getDownfall() { return downfall; }

    /** getWaterColor */
    public int m_47560_() { return waterColor; }
}
