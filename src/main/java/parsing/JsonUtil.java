/*
 * The static methods are thin pass-throughs to Gson's JsonParser and need no instance.
 * parse(String) and parseString are the same call, as are parse(Reader) and parseReader(Reader).
 * The instance field kind plays no part in parsing.
 */
package parsing;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.Reader;

/**
 * The app's JSON helper: parses text, a reader or a Gson JsonReader into a Gson tree. Objects come
 * back as JsonObject, arrays as JsonArray and a literal null as JsonNull; malformed text throws
 * com.google.gson.JsonParseException (JsonSyntaxException).
 */
public class JsonUtil {

    /** Which listener an instance stands for (3: the MelnoLor service's scheduler; 9: the billing client builder's listener slot). */
    public final int kind;

    public JsonUtil(int kind) {
        this.kind = kind;
    }

    /**
     * Same as parseString.
     */
    public static JsonElement parse(String json) {
        return JsonParser.parseString(json);
    }

    /**
     * The reader must hold exactly one JSON value; trailing content makes Gson throw.
     */
    public static JsonElement parse(Reader reader) {
        return JsonParser.parseReader(reader);
    }

    public static JsonElement parseString(String json) {
        return JsonParser.parseString(json);
    }

    public static JsonElement parseReader(Reader reader) {
        return JsonParser.parseReader(reader);
    }

    /**
     * Reads only the next value and leaves the JsonReader after it, so repeated calls can walk a
     * stream of values.
     */
    public static JsonElement parseReader(JsonReader reader) {
        return JsonParser.parseReader(reader);
    }
}
