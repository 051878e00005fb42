/*
 * Counts how many of a shadow's 32 uses are spent, stored as an int on the stack, and feeds the
 * remaining count into the tooltip and the overrides below. Each tick that passes the level check
 * records the shadow type as discovered for a ServerPlayer holder.
 */
package dev.prirato.grimshadow.common.item;

import dev.prirato.grimshadow.common.capability.GrimCapabilities;
import dev.prirato.grimshadow.common.data.ShadowType;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A stored shadow item. Each item represents one shadow type and tracks its spent uses in its tag.
 */
public final class ShadowItem extends ShadowMaterialItem {
    public static final int MAX_USES = 32;
    private static final String USES_TAG = "GrimShadowUses";

    private final ShadowType shadowType;

    public ShadowItem(ShadowType shadowType, Item.Properties properties) {
        super(properties);
        this.shadowType = shadowType;
    }

    public ShadowType shadowType() {
        return this.shadowType;
    }

    public static int uses(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // No tag counts as 0 used, and a stored value is clamped to 0..32, so remainingUses always
        // lies in 0..32.
        return tag == null ? 0 : Math.min(MAX_USES, Math.max(0, tag.m_128451_(USES_TAG)));
    }

    public static int remainingUses(ItemStack stack) {
        return MAX_USES - uses(stack);
    }

    /** @return true when this action consumed the shadow's final use. */
    public static boolean consumeUse(ItemStack stack) {
        // The final use is never written. With 31 stored, used becomes 32 and true is returned
        // while the tag still says 31, leaving the caller to handle the spent stack.
        int used = uses(stack) + 1;
        if (used >= MAX_USES) return true;
        stack.m_41784_().m_128405_(USES_TAG, used);
        return false;
    }

    public static int restoreUses(ItemStack stack, int maxAmount) {
        int used = uses(stack);
        // Restores at most what has been spent and never a negative amount. With 10 used,
        // maxAmount 4 leaves 6 used and returns 4, while maxAmount 20 returns 10.
        int restored = Math.min(used, Math.max(0, maxAmount));
        if (restored <= 0) return 0;
        CompoundTag tag = stack.m_41784_();
        int remainingUsed = used - restored;
        // A fully restored stack has the key removed rather than set to 0.
        if (remainingUsed == 0) tag.m_128473_(USES_TAG);
        else tag.m_128405_(USES_TAG, remainingUsed);
        return restored;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        if (!level.f_46443_ && entity instanceof ServerPlayer player) {
            GrimCapabilities.get(player).ifPresent(data -> data.discover(player, shadowType));
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237110_("tooltip.grimshadow.shadow", Component.m_237115_(shadowType.translationKey()))
                .m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237110_("tooltip.grimshadow.shadow_uses", remainingUses(stack), MAX_USES)
                .m_130940_(ChatFormatting.GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        return uses(stack) > 0;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        // The width scales 13 by the remaining fraction: 16 of 32 left gives round(6.5) = 7.
        return Math.round(13.0F * remainingUses(stack) / MAX_USES);
    }

    @Override
    public int m_142159_(ItemStack stack) {
        float ratio = (float) remainingUses(stack) / MAX_USES;
        // The third argument rises from 0.45 with no uses left to 0.95 with all 32 left.
        return Mth.m_14169_(0.78F, 0.75F, 0.45F + ratio * 0.5F);
    }
}
