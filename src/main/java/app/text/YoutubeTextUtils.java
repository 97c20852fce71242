/*
 * Converts a message's parts into a display string plus a text encoding of emoji positions, and
 * decodes that encoding back into Emote objects. The two methods are paired: parseBadges reads
 * exactly the "start end url" lines that splitEmotes writes.
 */
package app.text;

import app.youtube.YouTubeMessage;

import com.mivivan.lorlara.data.Emote;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Turns a YouTube live-chat message's parts into the chat line's text and emotes. */
public final class YoutubeTextUtils {

    private YoutubeTextUtils() {
    }

    /**
     * Joins the parts into the text to show and notes where the emoji parts stand in it. Returns
     * {text, emote data}; the emote data has one line per emoji, "start end url" (start inclusive,
     * end exclusive, in chars of the text), and is empty when there are none.
     */
    public static String[] splitEmotes(List<YouTubeMessage.Part> parts) {
        StringBuilder text = new StringBuilder();
        StringBuilder emotes = new StringBuilder();
        // A null list gives {"", ""}.
        if (parts != null) {
            for (YouTubeMessage.Part part : parts) {
                // Parts without text are skipped entirely, so they shift no positions.
                if (part == null || part.text == null) {
                    continue;
                }
                // Offsets count UTF-16 chars of the joined text, taken before and after the
                // append.
                int start = text.length();
                text.append(part.text);
                // An emoji with empty text would cover no chars, so it gets no line.
                if (part.emojiUrl != null && !part.text.isEmpty()) {
                    if (emotes.length() > 0) {
                        emotes.append('\n');
                    }
                    // Example: parts "Hi " and ":smile:" with URL u give the text "Hi :smile:" and
                    // the line "3 10 u".
                    emotes.append(start).append(' ').append(text.length()).append(' ').append(part.emojiUrl);
                }
            }
        }
        return new String[]{text.toString(), emotes.toString()};
    }

    /**
     * Reads splitEmotes' emote data: one Emote per image URL, the URL as its id (ChatMessage draws a
     * YouTube emote from its id), with every place the image stands.
     */
    public static ArrayList<Emote> parseBadges(String emoteData) {
        LinkedHashMap<String, Emote> byUrl = new LinkedHashMap<>();
        if (emoteData != null && !emoteData.isEmpty()) {
            for (String line : emoteData.split("\n")) {
                // The limit of 3 keeps any spaces inside the URL in the third field.
                String[] fields = line.split(" ", 3);
                // Lines with fewer than three fields, such as blank ones, are skipped; a
                // non-numeric position instead throws NumberFormatException below.
                if (fields.length < 3) {
                    continue;
                }
                // Repeated URLs share one Emote, and the LinkedHashMap keeps them in order of
                // first appearance: "0 2 u" and "5 7 u" give one Emote with starts [0, 5] and ends
                // [2, 7].
                Emote emote = byUrl.get(fields[2]);
                if (emote == null) {
                    emote = new Emote(fields[2], new ArrayList<>(), new ArrayList<>());
                    byUrl.put(fields[2], emote);
                }
                // Emote keeps the lists it was given, so adding to them adds to the emote.
                emote.getStartPositions().add(Integer.valueOf(fields[0]));
                emote.getEndPositions().add(Integer.valueOf(fields[1]));
            }
        }
        return new ArrayList<>(byUrl.values());
    }
}
