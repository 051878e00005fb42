// Stand-in for Minecraft's Screen: title, size, font, widget list; init builds widgets, clicks go to the widget under the cursor.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import org.jetbrains.annotations.Nullable;

public abstract class Screen implements Renderable, GuiEventListener {
    /** title */
    protected final Component f_96539_;
    /** minecraft */
    @Nullable protected Minecraft f_96541_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** font */
    protected Font f_96547_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    @Nullable private GuiEventListener focused;
    private boolean isFocused;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** init(Minecraft, width, height): sets the screen up and (re)builds its widgets */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        children.clear();
        renderables.clear();
        focused = null;
        m_7856_();
        // Only the post-init event is posted. Forge's Screen also posts ScreenEvent.Init.Pre
        // before init runs, so listeners of the pre event never fire with this stub.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, this::addEventWidget));
    }

    /** init */
    protected void m_7856_() {
    }

    /** addRenderableWidget */
    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** addWidget */
    protected <T extends GuiEventListener & NarratableEntry> T m_7787_(T widget) {
        children.add(widget);
        return widget;
    }

    /** Adds a listener from outside (Forge's screen init event); it is drawn too when it is Renderable. */
    public void addEventWidget(GuiEventListener widget) {
        if (widget instanceof Renderable renderable) renderables.add(renderable);
        children.add(widget);
    }

    /** children */
    public List<? extends GuiEventListener> m_6702_() {
        return children;
    }

    public List<Renderable> renderables() {
        return renderables;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(renderables)) renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics graphics) {
        if (f_96541_ != null && f_96541_.f_91073_ != null) {
            graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);
        } else {
            // With no level loaded, this stub fills the screen with plain black, where Minecraft's
            // Screen draws the tiled dirt background.
            graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF000000);
        }
    }

    /**
     * A click that a child consumes only moves focus here; Minecraft's screens also start dragging
     * on a left click.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                return true;
            }
        }
        return false;
    }

    /**
     * Minecraft's Screen also moves focus with the tab and arrow keys; here every key other than
     * escape goes straight to the focused listener.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // GLFW_KEY_ESCAPE closes the screen.
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        return focused != null && focused.m_5534_(codePoint, modifiers);
    }

    /** setFocused(listener) */
    public void m_7522_(@Nullable GuiEventListener listener) {
        if (focused != null && focused != listener) focused.m_93692_(false);
        if (listener != null) listener.m_93692_(true);
        focused = listener;
    }

    @Override public void m_93692_(boolean focused) { this.isFocused = focused; }
    @Override public boolean m_93696_() { return isFocused; }

    /** shouldCloseOnEsc */
    public boolean m_6913_() {
        return true;
    }

    /** onClose */
    public void m_7379_() {
        if (f_96541_ != null) f_96541_.m_91152_(null);
    }

    /** removed */
    public void m_7861_() {
    }

    /** tick */
    public void m_86600_() {
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }
}
