// Stand-in for Minecraft's EditBox: a text field with value, max length, input filter, responder and text colour.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

/**
 * This stub keeps one string and edits it only at its end: typed characters are appended and
 * backspace drops the last one. Minecraft's EditBox edits at a cursor and supports text selection.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    @Nullable private Consumer<String> responder;
    private int textColor = 0xE0E0E0;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxLength */
    public void m_94199_(int length) {
        this.maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            changed();
        }
    }

    /** setFilter */
    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    /** setResponder */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** setValue */
    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changed();
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** insertText (appends at the end) */
    public void m_94164_(String text) {
        String next = value + text;
        if (next.length() > maxLength) next = next.substring(0, maxLength);
        if (!filter.test(next)) return;
        value = next;
        changed();
    }

    /** setTextColor */
    public void m_94202_(int color) {
        this.textColor = color;
    }

    public int textColor() {
        return textColor;
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!m_93696_() || !f_93623_ || Character.isISOControl(codePoint)) return false;
        m_94164_(Character.toString(codePoint));
        return true;
    }

    /**
     * Only backspace is handled here. Minecraft's EditBox also handles delete, the arrow keys,
     * home and end, select-all and the clipboard keys; in this stub those keys all return false.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // GLFW_KEY_BACKSPACE removes the last character.
        if (m_93696_() && f_93623_ && keyCode == 259 && !value.isEmpty()) {
            String next = value.substring(0, value.length() - 1);
            if (filter.test(next)) {
                value = next;
                changed();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean inside = m_5953_(mouseX, mouseY);
        m_93692_(inside);
        return inside && button == 0;
    }

    /**
     * No cursor or selection highlight is drawn, unlike Minecraft's EditBox.
     */
    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(m_252754_() - 1, m_252907_() - 1, m_252754_() + f_93618_ + 1, m_252907_() + f_93619_ + 1,
                m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, 0xFF000000);
        graphics.m_280056_(font, value, m_252754_() + 4, m_252907_() + (f_93619_ - 8) / 2, textColor, true);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        output.m_169146_(NarratedElementType.TITLE, Component.m_237110_("narration.edit_box", m_94155_()));
    }
}
