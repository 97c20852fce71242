// Part of the server stand-ins (host programs): builds the JSON they answer with.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

/** obj("id", "1", "count", 2, "list", arr(...)) and arr(a, b, ...), for short answers. */
public final class Json {
    private Json() {
    }

    public static JsonElement of(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof Collection) {
            return arr(((Collection<?>) value).toArray());
        }
        return new JsonPrimitive(value.toString());
    }

    public static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        // With an odd count, the last key has no value and is dropped.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], of(keysAndValues[i + 1]));
        }
        return object;
    }

    public static JsonArray arr(Object... items) {
        JsonArray array = new JsonArray();
        for (Object item : items) {
            array.add(of(item));
        }
        return array;
    }

    /** The string of a member, or null when it is missing or null. */
    public static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
