/*
 * Lets a player hold use to charge; on release, a ServerPlayer's reached charge level is passed to
 * ShrapaxService. Each stack gets a random id on demand and an optional trajectory colour, and the
 * settings screen is opened with both. setColor writes back only when the id sent with the change
 * still matches the stack in that hand.
 */
package dev.prirato.grimshadow.common.item;

import dev.prirato.grimshadow.common.item.shrapax.ShrapaxService;
import dev.prirato.grimshadow.network.ModNetwork;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Holding use builds charge; releasing hands the reached charge level to ShrapaxService.
 * Sneak-use opens the trajectory colour settings.
 */
public final class ShrapaxItem extends Item {
    public static final int COST = 6;
    public static final int LEVEL_TICKS = 10;
    public static final int DEFAULT_COLOR = 0xAB64E8;
    private static final String ID_TAG = "ShrapaxId";
    private static final String COLOR_TAG = "TrajectoryColor";

    public ShrapaxItem(Item.Properties properties) { super(properties); }

    public static int chargeLevel(int elapsedTicks) {
        // Gives one level per 10 held ticks, clamped to 0..COST: 25 ticks give 2, and 60 or more
        // give 6.
        return Math.min(COST, Math.max(0, elapsedTicks / LEVEL_TICKS));
    }

    public static int color(ItemStack stack) {
        // A missing or non-int entry falls back to DEFAULT_COLOR, and a stored value is masked to
        // its low 24 bits.
        return stack.m_41782_() && stack.m_41783_().m_128425_(COLOR_TAG, Tag.TAG_INT)
                ? stack.m_41783_().m_128451_(COLOR_TAG) & 0xFFFFFF : DEFAULT_COLOR;
    }

    public static UUID id(ItemStack stack) {
        // Stores a random id the first time it is asked for, so the id stays fixed for that stack
        // afterwards.
        if (!stack.m_41784_().m_128403_(ID_TAG)) stack.m_41784_().m_128362_(ID_TAG, UUID.randomUUID());
        return stack.m_41783_().m_128342_(ID_TAG);
    }

    public static boolean setColor(Player player, InteractionHand hand, UUID id, int color) {
        ItemStack stack = player.m_21120_(hand);
        // Rejects the change when the held item is not a ShrapaxItem, has no id, carries a
        // different id, or the colour lies outside 0..0xFFFFFF.
        if (!(stack.m_41720_() instanceof ShrapaxItem) || !stack.m_41782_()
                || !stack.m_41783_().m_128403_(ID_TAG) || !stack.m_41783_().m_128342_(ID_TAG).equals(id)
                || color < 0 || color > 0xFFFFFF) return false;
        stack.m_41784_().m_128405_(COLOR_TAG, color); return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_6144_()) {
            if (player instanceof ServerPlayer server) ModNetwork.openShrapaxSettings(server, hand, id(stack), color(stack));
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        // A refused use fails without starting the hold. ShrapaxService.forbidden is consulted
        // only for a ServerPlayer.
        if (stack.m_41773_() >= stack.m_41776_() || (player instanceof ServerPlayer server && ShrapaxService.forbidden(server))) {
            if (!level.f_46443_) player.m_5661_(Component.m_237115_("message.grimshadow.shrapax_unavailable"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int remaining) {
        if (entity instanceof ServerPlayer player) {
            // Elapsed ticks are m_8105_ minus the remaining count: with 71975 remaining, 25 ticks
            // have passed, giving charge level 2.
            ShrapaxService.begin(player, stack, player.m_7655_(), chargeLevel(m_8105_(stack) - remaining));
        }
    }
    @Override public int m_8105_(ItemStack stack) { return 72000; }
    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }
    @Override public boolean m_8120_(ItemStack stack) { return false; }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("tooltip.grimshadow.shrapax_charge").m_130940_(ChatFormatting.DARK_PURPLE));
        lines.add(Component.m_237115_("tooltip.grimshadow.shrapax_color").m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237110_("tooltip.grimshadow.shrapax_cost", COST).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
