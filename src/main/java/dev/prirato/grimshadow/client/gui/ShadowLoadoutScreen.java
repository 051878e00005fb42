/*
 * Renders the shadow loadout container using only filled rectangles. It draws a 176x149 panel, a
 * centred row of socket frames sized by the menu's socketCount, and a grid of three inventory rows
 * plus the hotbar. The title and inventory labels are drawn in panel-relative coordinates.
 */
package dev.prirato.grimshadow.client.gui;

import dev.prirato.grimshadow.common.menu.ShadowLoadoutMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class ShadowLoadoutScreen extends AbstractContainerScreen<ShadowLoadoutMenu> {
    public ShadowLoadoutScreen(ShadowLoadoutMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 149;
        // Moves the inventory label to y 55, just below the socket area, which ends at 55.
        this.f_97731_ = 55;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dims the world first, then draws the container, then tooltips last so they sit on top of
        // the slots.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = f_97735_;
        int top = f_97736_;
        graphics.m_280509_(left, top, left + f_97726_, top + f_97727_, 0xE817111E);
        graphics.m_280509_(left + 1, top + 1, left + f_97726_ - 1,
                top + f_97727_ - 1, 0xF02A2030);
        graphics.m_280509_(left + 6, top + 18, left + f_97726_ - 6, top + 55, 0xB0150E1A);

        // Centres the row on x 89 with 27-pixel spacing. For 3 sockets this gives 89-27=62, so
        // frames start at 62, 89 and 116. The -1 widens each 18-pixel frame by one pixel around
        // its 16-pixel slot.
        int firstSocketX = 89 - (this.f_97732_.socketCount() - 1) * 27 / 2;
        for (int slot = 0; slot < this.f_97732_.socketCount(); slot++) {
            int x = left + firstSocketX - 1 + slot * 27;
            int y = top + 23;
            graphics.m_280509_(x, y, x + 18, y + 18, 0xFF08060A);
            graphics.m_280509_(x + 1, y + 1, x + 17, y + 17, 0xFF6A377B);
            graphics.m_280509_(x + 2, y + 2, x + 16, y + 16, 0xFF17101C);
        }

        for (int row = 0; row < 4; row++) {
            int columns = 9;
            // Inventory rows sit at 66, 84 and 102, and the hotbar row at 124 leaves a 4-pixel gap
            // after the last inventory row.
            int y = top + (row < 3 ? 66 + row * 18 : 124);
            for (int column = 0; column < columns; column++) {
                int x = left + 7 + column * 18;
                graphics.m_280509_(x, y, x + 18, y + 18, 0xFF0B080E);
                graphics.m_280509_(x + 1, y + 1, x + 17, y + 17, 0xFF302438);
            }
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel's top-left corner.
        graphics.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0xD8B4E8, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, 8, this.f_97731_, 0xBFA8C8, false);
    }
}
