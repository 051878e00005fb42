// Stand-in for Minecraft's AdvancementProgress: which criteria of one advancement a player has done.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancementProgress {
    private final Map<String, Boolean> criteria = new LinkedHashMap<>();
    private String[][] requirements = new String[0][];

    /** update: (re)binds the progress to an advancement's criteria, keeping what was already done. */
    public void m_8198_(List<String> names, String[][] requirements) {
        Map<String, Boolean> old = new LinkedHashMap<>(criteria);
        criteria.clear();
        for (String name : names) criteria.put(name, old.getOrDefault(name, false));
        this.requirements = requirements;
    }

    /** isDone: every requirement group has a done criterion (and there is at least one group). */
    public boolean m_8193_() {
        if (requirements.length == 0) return false;
        for (String[] group : requirements) {
            boolean any = false;
            for (String name : group) any |= criteria.getOrDefault(name, false);
            if (!any) return false;
        }
        return true;
    }

    /** grantProgress: true when the criterion exists and was not done yet. */
    public boolean m_8196_(String name) {
        if (!criteria.containsKey(name) || criteria.get(name)) return false;
        criteria.put(name, true);
        return true;
    }

    /** getRemainingCriteria */
    public Iterable<String> m_8219_() {
        List<String> remaining = new ArrayList<>();
        criteria.forEach((name, done) -> { if (!done) remaining.add(name); });
        return remaining;
    }

}
