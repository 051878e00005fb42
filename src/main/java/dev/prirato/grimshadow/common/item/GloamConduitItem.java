/*
 * An item that carries a random UUID in its NBT, plus a capability provider built around the
 * stack. Using it while sneaking opens the conduit menu for the hand holding it; otherwise
 * GloamConduitService.fire runs on the server. Using it in the air and using it on a block follow
 * the same split. Server-side inventory ticks assign the ID lazily, so a carried stack gets one
 * without being used. The item bar, its colour and the tooltip all read the loaded fluid kind and
 * charges from GloamConduitData.
 */
package dev.prirato.grimshadow.common.item;

import dev.prirato.grimshadow.common.item.conduit.GloamConduitData;
import dev.prirato.grimshadow.common.item.conduit.GloamConduitProvider;
import dev.prirato.grimshadow.common.item.conduit.GloamConduitService;
import dev.prirato.grimshadow.common.menu.GloamConduitMenu;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public final class GloamConduitItem extends Item {
    /**
     * NBT key for the stack's UUID; getConduitId and hasConduitId must use the same key.
     */
    private static final String CONDUIT_ID_TAG = "ConduitId";

    public GloamConduitItem(Properties properties) {
        super(properties);
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        // Each stack gets its own provider, built around that stack.
        return new GloamConduitProvider(stack);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        if (!level.f_46443_) {
            // Called only to assign an ID; the returned value is ignored.
            getConduitId(stack);
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Sneaking picks the menu. The server check in each branch keeps the client from opening a
        // screen or firing on its own.
        if (player.m_6144_()) {
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
                openMenu(serverPlayer, hand, stack);
            }
        } else if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            GloamConduitService.fire(serverPlayer, hand);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        // Without a player there is nobody to open a menu for or fire from, so the use passes.
        if (player == null) {
            return InteractionResult.PASS;
        }
        ItemStack stack = context.m_43722_();
        if (player.m_6144_()) {
            if (!context.m_43725_().f_46443_ && player instanceof ServerPlayer serverPlayer) {
                openMenu(serverPlayer, context.m_43724_(), stack);
            }
        } else if (!context.m_43725_().f_46443_ && player instanceof ServerPlayer serverPlayer) {
            GloamConduitService.fire(serverPlayer, context.m_43724_());
        }
        // Same sneak-or-fire split as the use in the air, with the hand taken from the context.
        return InteractionResult.m_19078_(context.m_43725_().f_46443_);
    }

    private static void openMenu(ServerPlayer player, InteractionHand hand, ItemStack stack) {
        // Makes sure the stack has an ID before the menu is created.
        getConduitId(stack);
        // The hand is written into the open-screen buffer so the client can build its menu for the
        // same hand; the server menu receives it directly.
        NetworkHooks.openScreen(player, new MenuProvider() {
            @Override
            public Component m_5446_() {
                return Component.m_237115_("menu.grimshadow.gloam_conduit");
            }

            @Override
            public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player owner) {
                return new GloamConduitMenu(containerId, inventory, hand);
            }
        }, buffer -> buffer.m_130068_(hand));
    }

    /**
     * The tag is created if missing, so this writes to the stack. On the first call it stores a
     * random UUID, and later calls return that same value.
     */
    public static UUID getConduitId(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128403_(CONDUIT_ID_TAG)) {
            tag.m_128362_(CONDUIT_ID_TAG, UUID.randomUUID());
        }
        return tag.m_128342_(CONDUIT_ID_TAG);
    }

    /**
     * Read-only check that never creates a tag. It is false for other items, a missing tag or key,
     * or a different ID.
     */
    public static boolean hasConduitId(ItemStack stack, UUID id) {
        CompoundTag tag = stack.m_41783_();
        return stack.m_41720_() instanceof GloamConduitItem && tag != null && tag.m_128403_(CONDUIT_ID_TAG)
            && tag.m_128342_(CONDUIT_ID_TAG).equals(id);
    }

    public boolean m_142522_(ItemStack stack) {
        return GloamConduitData.loadedKind(stack) != GloamConduitData.FluidKind.NONE;
    }

    public int m_142158_(ItemStack stack) {
        // Scales loaded charges to a 0–13 width; for example, half the maximum gives round(6.5) =
        // 7.
        return Math.round(13.0F * GloamConduitData.loadedCharges(stack) / GloamConduitData.MAX_CHARGES);
    }

    public int m_142159_(ItemStack stack) {
        // Portal fluid gets one colour, and any other kind, including none, gets the other.
        return GloamConduitData.loadedKind(stack) == GloamConduitData.FluidKind.PORTAL ? 0x79D936 : 0x7E36A8;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        GloamConduitData.FluidKind kind = GloamConduitData.loadedKind(stack);
        // The switch expression has no default, so a new FluidKind value will not compile here
        // until it is handled.
        Component fluid = switch (kind) {
            case GLOAM -> Component.m_237115_("item.grimshadow.gloam_fluid_bottle");
            case PORTAL -> Component.m_237115_("item.grimshadow.portal_fluid_bottle");
            case NONE -> Component.m_237115_("tooltip.grimshadow.empty");
        };
        tooltip.add(Component.m_237110_("tooltip.grimshadow.conduit_fluid", fluid, GloamConduitData.loadedCharges(stack), GloamConduitData.MAX_CHARGES)
            .m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.grimshadow.conduit_controls").m_130940_(ChatFormatting.DARK_GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
