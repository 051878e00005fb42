// Stand-in for Minecraft's AbstractWidget: a positioned GUI element with message, tooltip, active/visible flags and click handling.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    /** width */
    protected int f_93618_;
    /** height */
    protected int f_93619_;
    private int x;
    private int y;
    private Component message;
    /** isHovered */
    protected boolean f_93622_;
    /** active */
    public boolean f_93623_ = true;
    /** visible */
    public boolean f_93624_ = true;
    private boolean focused;
    @Nullable private Tooltip tooltip;
    private int tooltipDelay;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        // Hover needs the widget active here; the game uses bounds alone, so inactive widgets can
        // be hovered there.
        f_93622_ = m_5953_(mouseX, mouseY);
        // The tooltip is stored but never drawn; the game shows it while hovered once the delay
        // passes.
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderWidget */
    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** updateWidgetNarration */
    protected abstract void m_168797_(NarrationElementOutput output);

    @Override
    public final void m_142291_(NarrationElementOutput output) {
        m_168797_(output);
    }

    /** defaultButtonNarrationText */
    protected void m_168802_(NarrationElementOutput output) {
        output.m_169146_(NarratedElementType.TITLE, message);
    }

    /** onClick */
    public void m_5716_(double mouseX, double mouseY) {
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (f_93623_ && f_93624_ && button == 0 && m_5953_(mouseX, mouseY)) {
            // The game also plays the button click sound before onClick; the stub plays none.
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    /** isHoveredOrFocused */
    public boolean m_198029_() {
        return f_93622_ || focused;
    }

    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    @Override public boolean m_93696_() { return focused; }

    /** getX */
    public int m_252754_() { return x; }
    /** getY */
    public int m_252907_() { return y; }

    /** setMessage */
    public void m_93666_(Component message) { this.message = message; }
    /** getMessage */
    public Component m_6035_() { return message; }

    /** setTooltip */
    public void m_257544_(@Nullable Tooltip tooltip) { this.tooltip = tooltip; }
    /** setTooltipDelay */
    public void m_257427_(int delay) { this.tooltipDelay = delay; }
    public int tooltipDelay() { return tooltipDelay; }
}
