// Stand-in for Minecraft's CriteriaTriggers: the vanilla triggers the mod fires.
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.ConsumeItemTrigger;

public final class CriteriaTriggers {
    /** CONSUME_ITEM */
    public static final ConsumeItemTrigger f_10592_ = new ConsumeItemTrigger();

    private CriteriaTriggers() {
    }
}
