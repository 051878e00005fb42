// Stand-in for Minecraft's CraftingBookCategory: the recipe book tab of a crafting recipe.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING("building"),
    REDSTONE("redstone"),
    EQUIPMENT("equipment"),
    MISC("misc");

    private final String name;

    CraftingBookCategory(String name) {
        this.name = name;
    }

    /** getSerializedName */
    public String m_7912_() { return name; }

    /** The category with this serialized name, MISC when unknown. */
    public static CraftingBookCategory byName(String name) {
        for (CraftingBookCategory category : values()) if (category.name.equals(name)) return category;
        return MISC;
    }
}
