// Stand-in for Minecraft's AbstractContainerScreen: a menu screen with image size, centred position, background/labels and slot items.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** titleLabelX */
    protected int f_97728_ = 8;
    /** titleLabelY */
    protected int f_97729_ = 6;
    /** inventoryLabelX */
    protected int f_97730_ = 8;
    /** inventoryLabelY */
    protected int f_97731_;
    /** menu */
    protected final T f_97732_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    /** hoveredSlot */
    @Nullable protected Slot f_97734_;
    /** leftPos */
    protected int f_97735_;
    /** topPos */
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = playerInventory.m_5446_();
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (f_96543_ - f_97726_) / 2;
        this.f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /**
     * Each slot gets only its item drawn. Minecraft's AbstractContainerScreen also draws stack
     * counts and decorations, the hovered-slot highlight and the stack carried on the cursor.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0.0F);
        f_97734_ = null;
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.m_6657_()) graphics.m_280480_(slot.m_7993_(), f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_);
            if (m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) f_97734_ = slot;
        }
        m_280003_(graphics, mouseX, mouseY);
        graphics.m_280168_().m_85849_();
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** renderLabels */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    /** renderTooltip */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Minecraft shows no slot tooltip while the menu has a stack carried on the cursor; this
        // stub has no such check.
        if (f_97734_ != null && f_97734_.m_6657_()) graphics.m_280153_(f_96547_, f_97734_.m_7993_(), mouseX, mouseY);
    }

    /** isHovering(x, y, width, height, mouseX, mouseY) relative to leftPos/topPos */
    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        double relX = mouseX - f_97735_;
        double relY = mouseY - f_97736_;
        return relX >= x - 1 && relX < x + width + 1 && relY >= y - 1 && relY < y + height + 1;
    }

    @Override
    public T m_6262_() {
        return f_97732_;
    }

    public int getGuiLeft() {
        return f_97735_;
    }

    public int getGuiTop() {
        return f_97736_;
    }

    public int getXSize() {
        return f_97726_;
    }

    public int getYSize() {
        return f_97727_;
    }

    @Override
    public void m_7379_() {
        if (f_96541_ != null && f_96541_.f_91074_ != null) f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
