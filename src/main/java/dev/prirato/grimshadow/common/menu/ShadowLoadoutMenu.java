/*
 * Builds a hand-held menu whose first slots are the held weapon's sockets, counted from its
 * profile, followed by 27 main-inventory and 9 hotbar slots. The weapon's UUID is captured at
 * construction and checked on each validity test. Shift-clicks move stacks between the socket
 * range and the player range.
 */
package dev.prirato.grimshadow.common.menu;

import dev.prirato.grimshadow.common.item.GrimWeaponItem;
import dev.prirato.grimshadow.common.item.socket.ShadowSocketHandler;
import dev.prirato.grimshadow.registry.ModMenus;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

public final class ShadowLoadoutMenu extends AbstractContainerMenu {
    private final InteractionHand hand;
    private final UUID weaponUuid;
    /**
     * Zero when the hand held no weapon item, leaving only player slots; quick move uses it as the
     * boundary between socket and player indices.
     */
    private final int socketCount;

    public ShadowLoadoutMenu(final int containerId, final Inventory inventory, final FriendlyByteBuf buf) {
        this(containerId, inventory, buf.m_130066_(InteractionHand.class));
    }

    public ShadowLoadoutMenu(final int containerId, final Inventory inventory, final InteractionHand hand) {
        super(ModMenus.SHADOW_LOADOUT.get(), containerId);
        this.hand = hand;
        final ItemStack weapon = inventory.f_35978_.m_21120_(hand);
        this.weaponUuid = weapon.m_41720_() instanceof GrimWeaponItem ? GrimWeaponItem.getWeaponUuid(weapon) : new UUID(0L, 0L);
        this.socketCount = weapon.m_41720_() instanceof GrimWeaponItem grim ? grim.profile().socketCount() : 0;
        // The fallback handler gets at least one slot, so it is never built with size zero.
        final IItemHandler sockets = weapon.getCapability(ForgeCapabilities.ITEM_HANDLER).orElse(new ShadowSocketHandler(Math.max(1, this.socketCount)));
        // Sockets are centred horizontally, 27 pixels apart.
        final int startX = 89 - (this.socketCount - 1) * 27 / 2;
        // Integer division rounds the half-width down: 3 sockets give startX 62 and slots at 62,
        // 89, 116, while 2 sockets give 89 - 13 = 76, with slots at 76 and 103.
        for (int i = 0; i < this.socketCount; i++) this.m_38897_(new SlotItemHandler(sockets, i, startX + i * 27, 24));
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Player slots begin at menu index socketCount; inventory 9–35 fills three rows
                // from y 67, and hotbar 0–8 sits at y 125.
                this.m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 67 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) this.m_38897_(new Slot(inventory, column, 8 + column * 18, 125));
    }

    public InteractionHand hand() { return this.hand; }
    public int socketCount() { return this.socketCount; }

    @Override
    public boolean m_6875_(final Player player) {
        final ItemStack stack = player.m_21120_(this.hand);
        // Fails once the held item is no longer a weapon item or carries a different UUID.
        return stack.m_41720_() instanceof GrimWeaponItem && GrimWeaponItem.hasWeaponUuid(stack, this.weaponUuid);
    }

    @Override
    public ItemStack m_7648_(final Player player, final int slotIndex) {
        ItemStack copy = ItemStack.f_41583_;
        final Slot slot = this.f_38839_.get(slotIndex);
        if (slot == null || !slot.m_6657_()) return copy;
        final ItemStack original = slot.m_7993_();
        copy = original.m_41777_();
        // Socket stacks go to the player slots, filled from the end; player stacks go only into
        // sockets. With no sockets, that target range is empty and EMPTY is returned.
        if (slotIndex < this.socketCount) {
            if (!this.m_38903_(original, this.socketCount, this.f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (!this.m_38903_(original, 0, this.socketCount, false)) {
            return ItemStack.f_41583_;
        }
        if (original.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }
}
