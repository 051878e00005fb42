// Stand-in for Minecraft's MutableComponent: a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

/**
 * Literal or translatable text with changeable style and siblings, where a translation is
 * formatted to plain text on every contentsString call, unlike Minecraft, which splits it into
 * styled parts so that component arguments keep their style.
 */
public class MutableComponent implements Component {
    @Nullable private final String literal;
    @Nullable private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    private MutableComponent(@Nullable String literal, @Nullable String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key, Object[] args) { return new MutableComponent(null, key, args); }

    /** The translation key, or null for literal text. */
    @Nullable public String key() { return key; }

    /** The translation arguments (empty for literal text). */
    public Object[] args() { return args; }

    @Override public Style m_7383_() { return style; }

    @Override public List<Component> m_7360_() { return siblings; }

    @Override public String contentsString() {
        if (literal != null) return literal;
        return format(Language.m_128107_().m_6834_(key), args);
    }

    /** Java-style %s / %1$s / %% substitution; component args contribute their own text. */
    private static String format(String pattern, Object[] args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            char d = pattern.charAt(i + 1);
            if (d == '%') {
                out.append('%');
                i++;
            } else if (d == 's') {
                out.append(arg(args, next++));
                i++;
            } else {
                int j = i + 1;
                while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
                if (j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                    out.append(arg(args, Integer.parseInt(pattern.substring(i + 1, j)) - 1));
                    i = j + 1;
                } else {
                    // An unknown % form is copied as plain text here, whereas Minecraft treats it
                    // as a format error and shows the whole translated pattern without
                    // substitution.
                    out.append(c);
                }
            }
        }
        return out.toString();
    }

    private static String arg(Object[] args, int index) {
        // A missing argument gives empty text in this stub, whereas Minecraft treats an index out
        // of range as a format error.
        if (index < 0 || index >= args.length) return "";
        Object a = args[index];
        if (a instanceof Component comp) return comp.getString();
        return String.valueOf(a);
    }

    /** setStyle */
    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    /** withStyle(UnaryOperator<Style>) */
    public MutableComponent m_130938_(UnaryOperator<Style> op) { return m_6270_(op.apply(style)); }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) { return m_6270_(style.m_131157_(format)); }

    /** append(Component) */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && Objects.equals(m.literal, literal) && Objects.equals(m.key, key)
                && Arrays.equals(m.args, args) && m.style.equals(style) && m.siblings.equals(siblings);
    }

    @Override public int hashCode() { return Objects.hash(literal, key, Arrays.hashCode(args), style, siblings); }

    @Override public String toString() {
        return (literal != null ? "literal{" + literal + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}")
                + (siblings.isEmpty() ? "" : ", siblings=" + siblings) + ", style=" + style;
    }
}
