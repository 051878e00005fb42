// Stand-in for Minecraft's Attribute: a named numeric stat with a default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;
    private final String descriptionId;
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    /** getDefaultValue */
    public double m_22082_() { return defaultValue; }

    /** setSyncable */
    public Attribute m_22084_(boolean syncable) {
        this.syncable = syncable;
        return this;
    }

    /** sanitizeValue */
    public double m_6740_(double value) { return value; }

    @Override
    public String toString() { return descriptionId; }
}
