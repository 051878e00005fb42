// Stand-in for Minecraft's CreativeModeInventoryScreen: the creative screen whose picker menu holds the displayed item list.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    public CreativeModeInventoryScreen(Player player) {
        super(new ItemPickerMenu(player), player.m_150109_(), Component.m_237119_());
        this.f_97727_ = 136;
        this.f_97726_ = 195;
    }

    /** selectTab: the picker shows the tab's items, built afresh */
    public void m_98560_(net.minecraft.world.item.CreativeModeTab tab) {
        tab.m_269498_(new net.minecraft.world.item.CreativeModeTab.ItemDisplayParameters(true));
        f_97732_.f_98639_.clear();
        f_97732_.f_98639_.addAll(tab.m_260957_());
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
    }

    public static class ItemPickerMenu extends AbstractContainerMenu {
        /** items: what the current tab shows */
        public final NonNullList<ItemStack> f_98639_ = NonNullList.m_122779_();
        private final Player player;
        private float scrollOffset;

        /**
         * No slots are added. Minecraft's ItemPickerMenu builds a grid of picker slots and the
         * hotbar.
         */
        public ItemPickerMenu(Player player) {
            super(null, 0);
            this.player = player;
        }

        /** scrollTo */
        public void m_98642_(float offset) {
            // Only the clamped offset is stored. Minecraft's scrollTo also refills the visible
            // slots from the item list.
            this.scrollOffset = Math.max(0.0F, Math.min(1.0F, offset));
        }

        public float scrollOffset() {
            return scrollOffset;
        }

        @Override
        public ItemStack m_7648_(Player player, int index) {
            return ItemStack.f_41583_;
        }

        @Override
        public boolean m_6875_(Player player) {
            return true;
        }
    }
}
