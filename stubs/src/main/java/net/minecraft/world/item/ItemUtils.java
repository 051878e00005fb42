// Stand-in for Minecraft's ItemUtils: helpers for starting item use and filling containers.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ItemUtils {
    private ItemUtils() {}

    /** startUsingInstantly */
    public static InteractionResultHolder<ItemStack> m_150959_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    /** createFilledResult(empty, player, filled): swaps one empty container for the filled one */
    public static ItemStack m_41813_(ItemStack empty, Player player, ItemStack filled) {
        return m_41817_(empty, player, filled, true);
    }

    /** createFilledResult(empty, player, filled, preventDuplicates) */
    public static ItemStack m_41817_(ItemStack empty, Player player, ItemStack filled, boolean preventDuplicates) {
        boolean creative = player.m_150110_().f_35937_;
        if (preventDuplicates && creative) return empty;
        if (!creative) empty.m_41774_(1);
        if (empty.m_41619_()) return filled;
        if (!player.m_150109_().m_36054_(filled)) player.m_36176_(filled, false);
        return empty;
    }
}
