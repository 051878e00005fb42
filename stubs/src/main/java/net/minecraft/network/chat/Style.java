// Stand-in for Minecraft's Style: immutable text colour and format flags.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

public final class Style {
    public static final Style f_131099_ = new Style(null, false, false, false, false, false);

    /**
     * Colour is a plain RGB Integer here, whereas Minecraft's Style holds a TextColor and also has
     * click, hover, insertion and font fields.
     */
    @Nullable private final Integer color;
    /**
     * Minecraft keeps these flags as nullable Booleans, so an unset flag inherits from the parent
     * style; here they are plain booleans with no inheritance.
     */
    private final boolean bold, italic, underlined, strikethrough, obfuscated;

    private Style(@Nullable Integer color, boolean bold, boolean italic, boolean underlined, boolean strikethrough, boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    /** The RGB colour, or null for the default. */
    @Nullable public Integer color() { return color; }

    /** isBold */
    public boolean m_131154_() { return bold; }

    /** isItalic */
    public boolean m_131161_() { return italic; }

    /** isUnderlined */
    public boolean m_131171_() { return underlined; }

    /** isStrikethrough */
    public boolean m_131168_() { return strikethrough; }

    /** isObfuscated */
    public boolean m_131176_() { return obfuscated; }

    /** withColor(rgb) */
    public Style m_178520_(int rgb) { return new Style(rgb, bold, italic, underlined, strikethrough, obfuscated); }

    /** applyFormat */
    public Style m_131157_(ChatFormatting f) {
        return switch (f) {
            case BOLD -> new Style(color, true, italic, underlined, strikethrough, obfuscated);
            case ITALIC -> new Style(color, bold, true, underlined, strikethrough, obfuscated);
            case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated);
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true);
            case RESET -> f_131099_;
            default -> new Style(f.m_126665_(), bold, italic, underlined, strikethrough, obfuscated);
        };
    }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && java.util.Objects.equals(s.color, color) && s.bold == bold && s.italic == italic
                && s.underlined == underlined && s.strikethrough == strikethrough && s.obfuscated == obfuscated;
    }

    @Override public int hashCode() { return java.util.Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated); }

    @Override public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
