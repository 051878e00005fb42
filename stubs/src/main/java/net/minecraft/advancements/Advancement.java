// Stand-in for Minecraft's Advancement: id, parent, named criteria and the requirement groups that complete it.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

import java.util.List;

public class Advancement {
    private final ResourceLocation id;
    private final Advancement parent;
    private final List<String> criteria;
    private final String[][] requirements;

    /** requirements: every group needs at least one done criterion; null means each criterion is its own group. */
    public Advancement(ResourceLocation id, Advancement parent, List<String> criteria, String[][] requirements) {
        this.id = id;
        this.parent = parent;
        this.criteria = List.copyOf(criteria);
        if (requirements == null) {
            requirements = new String[this.criteria.size()][];
            for (int i = 0; i < requirements.length; i++) requirements[i] = new String[]{this.criteria.get(i)};
        }
        this.requirements = requirements;
    }

    /** getId */
    public ResourceLocation m_138327_() { return id; }

    /** getCriteria (names) */
    public List<String> m_138325_() { return criteria; }

    /** getRequirements */
    public String[][] m_138329_() { return requirements; }

    @Override public String toString() { return "Advancement{" + id + "}"; }
}
