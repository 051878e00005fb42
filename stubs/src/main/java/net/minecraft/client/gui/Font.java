// Stand-in for Minecraft's Font: a fixed-width font (6 px per character, 9 px lines) for text measuring.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;
    /** lineHeight */
    public final int f_92710_ = 9;

    /** width(String) */
    public int m_92895_(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    /** width(FormattedText) */
    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }
}
