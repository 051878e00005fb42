// Stand-in for Minecraft's ConsumeItemTrigger: records each (player, item) it is triggered with.
package net.minecraft.advancements.critereon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

public class ConsumeItemTrigger {
    private final List<Trigger> triggered = new ArrayList<>();

    /** trigger */
    public void m_23682_(ServerPlayer player, ItemStack stack) {
        triggered.add(new Trigger(player, stack.m_41777_()));
    }

    /** Host hook: what the trigger was fired with, in order. */
    public List<Trigger> triggered() { return triggered; }

    public record Trigger(ServerPlayer player, ItemStack stack) {
    }
}
