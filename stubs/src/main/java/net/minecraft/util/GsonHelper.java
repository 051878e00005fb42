// Stand-in for Minecraft's GsonHelper: typed JSON member access that fails with a clear message.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;

public final class GsonHelper {
    private GsonHelper() {}

    /** parse(Reader) */
    public static JsonObject m_13859_(Reader reader) {
        JsonElement e = JsonParser.parseReader(reader);
        if (!e.isJsonObject()) throw new JsonParseException("Expected a JSON object");
        return e.getAsJsonObject();
    }

    /** getNonNull */
    public static JsonElement m_289747_(JsonObject json, String member) {
        JsonElement e = json.get(member);
        if (e == null || e.isJsonNull()) throw new JsonSyntaxException("Missing " + member + ", expected to find an object or array");
        return e;
    }

    /** getAsJsonArray */
    public static JsonArray m_13933_(JsonObject json, String member) {
        JsonElement e = json.get(member);
        if (e == null) throw new JsonSyntaxException("Missing " + member + ", expected to find a JsonArray");
        // Minecraft's GsonHelper ends these type-mismatch messages with ", was " and the element's
        // actual type; this stub names only the expected type.
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + member + " to be a JsonArray");
        return e.getAsJsonArray();
    }

    /** getAsInt */
    public static int m_13927_(JsonObject json, String member) {
        JsonElement e = json.get(member);
        if (e == null) throw new JsonSyntaxException("Missing " + member + ", expected to find a Int");
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw new JsonSyntaxException("Expected " + member + " to be a Int");
        return e.getAsInt();
    }
}
