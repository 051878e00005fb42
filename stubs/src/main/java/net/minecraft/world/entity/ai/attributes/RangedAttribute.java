// Stand-in for Minecraft's RangedAttribute: an attribute whose values are clamped to [min, max].
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    public RangedAttribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        super(descriptionId, defaultValue);
        if (minValue > maxValue) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
        if (defaultValue < minValue || defaultValue > maxValue)
            throw new IllegalArgumentException("Default value must lie within [min, max]");
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public double m_6740_(double value) {
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }
}
