package parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

import org.junit.Test;

/** What the callers of JsonUtil rely on. */
public class JsonUtilTest {

    @Test
    public void objectsArraysAndNullsComeBackAsGsonTypes() {
        // MelnoLorEventHandler casts the result of parse(String) to JsonObject.
        JsonObject event = (JsonObject) JsonUtil.parse("{\"name\":\"tip-latest\",\"event\":{\"amount\":5}}");
        assertEquals("tip-latest", event.get("name").getAsString());
        assertEquals(5, event.getAsJsonObject("event").get("amount").getAsInt());

        // EmoteLoadTask reads a Gson JsonReader and tells a null emote_set by instanceof JsonNull.
        JsonObject channel = JsonUtil.parseReader(new JsonReader(new StringReader("{\"emote_set\":null}"))).getAsJsonObject();
        assertTrue(channel.get("emote_set") instanceof JsonNull);

        // ActivityFetcher and SongRequestFetcher read arrays from a string or a reader.
        JsonArray activities = JsonUtil.parseString("[{\"type\":\"follow\"},{\"type\":\"raid\"}]").getAsJsonArray();
        assertEquals("raid", activities.get(1).getAsJsonObject().get("type").getAsString());
        assertEquals(2, JsonUtil.parseReader(new StringReader("[1,2]")).getAsJsonArray().size());
    }
}
