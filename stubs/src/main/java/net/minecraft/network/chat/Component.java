// Stand-in for Minecraft's Component: chat text (literal or translatable key + args) with style and siblings.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Stub chat text whose JSON serializer reads and writes only text, translate with its arguments,
 * extra siblings, a colour and the five format flags, whereas Minecraft's serializer also handles
 * click and hover events, font, insertion and the score, selector, keybind and nbt content types.
 */
public interface Component {
    /** getStyle */
    Style m_7383_();

    /** getSiblings */
    List<Component> m_7360_();

    /** The text of this component alone (translations resolved), without siblings. */
    String contentsString();

    /** The whole text: contents then siblings, translations resolved through the active Language. */
    default String getString() {
        StringBuilder sb = new StringBuilder(contentsString());
        for (Component c : m_7360_()) sb.append(c.getString());
        return sb.toString();
    }

    /** literal */
    static MutableComponent m_237113_(String text) { return MutableComponent.literal(text); }

    /** translatable */
    static MutableComponent m_237115_(String key) { return MutableComponent.translatable(key, new Object[0]); }

    /** translatable(key, args) */
    static MutableComponent m_237110_(String key, Object... args) { return MutableComponent.translatable(key, args); }

    /** empty */
    static MutableComponent m_237119_() { return MutableComponent.literal(""); }

    /** JSON form of components: text / translate + with, extra siblings, colour and format flags. */
    final class Serializer {
        private Serializer() {}

        /** toJson */
        public static String m_130703_(Component component) { return toTree(component).toString(); }

        /** fromJson */
        @Nullable
        public static MutableComponent m_130701_(String json) {
            if (json == null || json.isEmpty()) return null;
            return fromTree(JsonParser.parseString(json));
        }

        private static JsonElement toTree(Component c) {
            JsonObject o = new JsonObject();
            MutableComponent m = c instanceof MutableComponent mc ? mc : null;
            if (m != null && m.key() != null) {
                o.addProperty("translate", m.key());
                if (m.args().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.args()) with.add(a instanceof Component ac ? toTree(ac) : new JsonPrimitive(String.valueOf(a)));
                    o.add("with", with);
                }
            } else {
                o.addProperty("text", c.contentsString());
            }
            Style st = c.m_7383_();
            // Every colour is written here as #RRGGBB hex, whereas Minecraft writes a colour that
            // matches a named formatting colour by its name.
            if (st.color() != null) o.addProperty("color", String.format("#%06X", st.color()));
            if (st.m_131154_()) o.addProperty("bold", true);
            if (st.m_131161_()) o.addProperty("italic", true);
            if (st.m_131171_()) o.addProperty("underlined", true);
            if (st.m_131168_()) o.addProperty("strikethrough", true);
            if (st.m_131176_()) o.addProperty("obfuscated", true);
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component s : c.m_7360_()) extra.add(toTree(s));
                o.add("extra", extra);
            }
            return o;
        }

        private static MutableComponent fromTree(JsonElement e) {
            if (e.isJsonPrimitive()) return Component.m_237113_(e.getAsString());
            if (e.isJsonArray()) {
                MutableComponent first = null;
                for (JsonElement part : e.getAsJsonArray()) {
                    MutableComponent c = fromTree(part);
                    if (first == null) first = c; else first.m_7220_(c);
                }
                return first == null ? Component.m_237119_() : first;
            }
            JsonObject o = e.getAsJsonObject();
            MutableComponent c;
            if (o.has("translate")) {
                Object[] args = new Object[0];
                if (o.has("with")) {
                    JsonArray with = o.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        JsonElement a = with.get(i);
                        args[i] = a.isJsonPrimitive() ? a.getAsString() : fromTree(a);
                    }
                }
                c = Component.m_237110_(o.get("translate").getAsString(), args);
            } else {
                c = Component.m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            }
            Style st = Style.f_131099_;
            if (o.has("color")) {
                String col = o.get("color").getAsString();
                if (col.startsWith("#")) st = st.m_178520_(Integer.parseInt(col.substring(1), 16));
                else for (ChatFormatting f : ChatFormatting.values())
                    if (f.m_126664_() && f.name().equalsIgnoreCase(col)) st = st.m_131157_(f);
            }
            if (flag(o, "bold")) st = st.m_131157_(ChatFormatting.BOLD);
            if (flag(o, "italic")) st = st.m_131157_(ChatFormatting.ITALIC);
            if (flag(o, "underlined")) st = st.m_131157_(ChatFormatting.UNDERLINE);
            if (flag(o, "strikethrough")) st = st.m_131157_(ChatFormatting.STRIKETHROUGH);
            if (flag(o, "obfuscated")) st = st.m_131157_(ChatFormatting.OBFUSCATED);
            c.m_6270_(st);
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) c.m_7220_(fromTree(x));
            return c;
        }

        private static boolean flag(JsonObject o, String name) {
            return o.has(name) && o.get(name).getAsBoolean();
        }
    }
}
