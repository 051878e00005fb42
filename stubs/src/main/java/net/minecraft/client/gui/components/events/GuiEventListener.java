// Stand-in for Minecraft's GuiEventListener: mouse/keyboard input handlers and focus of a GUI element.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /** mouseClicked */
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** keyPressed */
    default boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** charTyped */
    default boolean m_5534_(char codePoint, int modifiers) {
        return false;
    }

    /** isMouseOver */
    default boolean m_5953_(double mouseX, double mouseY) {
        return false;
    }

    /** setFocused */
    void m_93692_(boolean focused);

    /** isFocused */
    boolean m_93696_();
}
