// Stand-in for Minecraft's FoodProperties: nutrition, saturation and eating flags of a food item.
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean meat;
    private final boolean canAlwaysEat;
    private final boolean fastFood;

    FoodProperties(int nutrition, float saturationModifier, boolean meat, boolean canAlwaysEat, boolean fastFood) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
        this.meat = meat;
        this.canAlwaysEat = canAlwaysEat;
        this.fastFood = fastFood;
    }

    /** isFastFood */
    public boolean m_38748_() { return fastFood; }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean meat;
        private boolean canAlwaysEat;
        private boolean fastFood;

        /** nutrition */
        public Builder m_38760_(int nutrition) { this.nutrition = nutrition; return this; }

        /** saturationMod */
        public Builder m_38758_(float saturation) { this.saturationModifier = saturation; return this; }

        /** build */
        public FoodProperties m_38767_() {
            // This builder sets only nutrition and saturation, so built properties always have
            // meat, always-edible and fast-food false; Minecraft's builder also offers meat,
            // alwaysEat, fast and effect setters.
            return new FoodProperties(nutrition, saturationModifier, meat, canAlwaysEat, fastFood);
        }
    }
}
