/*
 * Container screen for GloamConduitMenu. It draws a custom panel with a charge gauge, four portal
 * rows and inventory slot backgrounds, and gives each row a mode button and a delete button. The
 * buttons send portal control requests through ModNetwork with the row index. Before each frame,
 * updateButtons reads the menu's snapshots so button state and labels follow the server data.
 */
package dev.prirato.grimshadow.client.gui;

import dev.prirato.grimshadow.common.item.conduit.GloamConduitData;
import dev.prirato.grimshadow.common.menu.GloamConduitMenu;
import dev.prirato.grimshadow.common.portal.PortalSnapshot;
import dev.prirato.grimshadow.network.ModNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class GloamConduitScreen extends AbstractContainerScreen<GloamConduitMenu> {
    private final Button[] modeButtons = new Button[4];
    private final Button[] deleteButtons = new Button[4];

    public GloamConduitScreen(GloamConduitMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 286;
        this.f_97727_ = 193;
        // Used as the y of the last label drawn in m_280003_.
        this.f_97731_ = 99;
    }

    @Override
    protected void m_7856_() {
        // Buttons are placed from f_97735_ and f_97736_, so they are built after the super call.
        super.m_7856_();
        for (int index = 0; index < 4; index++) {
            // Copied into an effectively final local so each lambda captures its own row index.
            int portalIndex = index;
            // Rows are 20 px apart and match the row backgrounds drawn at 20 + index*20 and the
            // text at 26 + index*20.
            int y = f_97736_ + 22 + index * 20;
            // The mode button sends false and the delete button sends true as the last argument,
            // for the same portal index.
            modeButtons[index] = m_142416_(Button.m_253074_(Component.m_237113_("60s"),
                            button -> ModNetwork.controlConduitPortal(f_97732_.f_38840_, portalIndex, false))
                    .m_252987_(f_97735_ + 226, y, 31, 16)
                    .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.grimshadow.conduit.toggle_mode")))
                    .m_253136_());
            deleteButtons[index] = m_142416_(Button.m_253074_(Component.m_237113_("×"),
                            button -> ModNetwork.controlConduitPortal(f_97732_.f_38840_, portalIndex, true))
                    .m_252987_(f_97735_ + 260, y, 18, 16)
                    .m_257505_(Tooltip.m_257550_(Component.m_237115_("screen.grimshadow.conduit.delete")))
                    .m_253136_());
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Runs before the super render call so that active state and labels reflect the current
        // snapshots in this frame.
        updateButtons();
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;
        graphics.m_280509_(x, y, x + f_97726_, y + f_97727_, 0xEF15101B);
        graphics.m_280509_(x + 1, y + 1, x + f_97726_ - 1, y + f_97727_ - 1, 0xF02A2030);

        graphics.m_280509_(x + 7, y + 19, x + 70, y + 92, 0xC00C0910);
        graphics.m_280509_(x + 26, y + 35, x + 44, y + 53, 0xFF0A0710);
        graphics.m_280509_(x + 27, y + 36, x + 43, y + 52, 0xFF32203C);
        // Scales charges onto the 52 px gauge and rounds to whole pixels. For example, half of
        // MAX_CHARGES gives 26 px, drawn upward from y+85.
        int fill = Math.round(52.0F * f_97732_.charges() / GloamConduitData.MAX_CHARGES);
        // The PORTAL fluid kind gets green, and any other kind gets purple.
        int fluidColor = f_97732_.fluidKind() == GloamConduitData.FluidKind.PORTAL ? 0xFF79D936 : 0xFF763AA0;
        graphics.m_280509_(x + 52, y + 34, x + 59, y + 86, 0xFF09060C);
        graphics.m_280509_(x + 53, y + 85 - fill, x + 58, y + 85, fluidColor);

        for (int index = 0; index < 4; index++) {
            int rowY = y + 20 + index * 20;
            graphics.m_280509_(x + 76, rowY, x + 279, rowY + 18, 0xB0110C16);
        }

        for (int row = 0; row < 4; row++) {
            // Rows 0 to 2 sit at 110, 128 and 146. Row 3 jumps to 168, leaving a gap before the
            // last row.
            int slotY = y + (row < 3 ? 110 + row * 18 : 168);
            for (int column = 0; column < 9; column++) {
                int slotX = x + 7 + column * 18;
                graphics.m_280509_(slotX, slotY, slotX + 18, slotY + 18, 0xFF0B080E);
                graphics.m_280509_(slotX + 1, slotY + 1, slotX + 17, slotY + 17, 0xFF302438);
            }
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 8, 6, 0xE1BCEB, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("screen.grimshadow.conduit.fluid"), 13, 59, 0xBFA8C8, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("screen.grimshadow.conduit.portals"), 81, 9, 0xD9A8EA, false);
        graphics.m_280614_(f_96547_, Component.m_237113_(f_97732_.charges() + "/" + GloamConduitData.MAX_CHARGES), 13, 72, 0xE1C3EC, false);

        for (int index = 0; index < 4; index++) {
            PortalSnapshot portal = f_97732_.snapshot(index);
            int y = 26 + index * 20;
            Component line;
            // Empty slots show a placeholder numbered from 1, matching the 1-based numbers in
            // filled rows.
            if (!portal.present()) {
                line = Component.m_237110_("screen.grimshadow.conduit.portal_empty", index + 1);
            } else {
                String dimension = shortDimension(portal.dimension());
                // Permanent portals show ∞ instead of a countdown. A paired portal gets a two-way
                // arrow and a brighter text colour.
                String remaining = portal.permanent() ? "∞" : formatTicks(portal.remainingTicks());
                line = Component.m_237110_("screen.grimshadow.conduit.portal_row",
                        index + 1,
                        dimension,
                        portal.x(),
                        portal.y(),
                        portal.z(),
                        remaining,
                        portal.paired() ? "↔" : "—");
            }
            graphics.m_280614_(f_96547_, line, 81, y, portal.paired() ? 0xD9A8EA : 0xAE91BA, false);
        }

        graphics.m_280614_(f_96547_, f_169604_, 8, f_97731_, 0xBFA8C8, false);
    }

    /**
     * Drops everything up to and including the first colon, for example "minecraft:overworld"
     * becomes "overworld". A string without a colon comes back unchanged.
     */
    private static String shortDimension(String dimension) {
        int separator = dimension.indexOf(':');
        return separator >= 0 ? dimension.substring(separator + 1) : dimension;
    }

    /**
     * Both buttons on an empty row are made inactive. The mode label shows ∞ for permanent portals
     * and "60s" otherwise.
     */
    private void updateButtons() {
        for (int index = 0; index < 4; index++) {
            PortalSnapshot portal = f_97732_.snapshot(index);
            modeButtons[index].f_93623_ = portal.present();
            deleteButtons[index].f_93623_ = portal.present();
            modeButtons[index].m_93666_(Component.m_237113_(portal.permanent() ? "∞" : "60s"));
        }
    }

    /**
     * Truncates to whole seconds and clamps negatives to 0. For example, 1250 ticks gives 62
     * seconds and "1:02".
     */
    private static String formatTicks(long ticks) {
        long seconds = Math.max(0L, ticks / 20L);
        return String.format("%d:%02d", seconds / 60L, seconds % 60L);
    }
}
