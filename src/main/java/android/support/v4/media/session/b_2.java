/*
 * Static chat helpers. One posts a system line to the chat through EventBus. Two convert Twitch
 * emote positions between the IRC emotes tag and EventSub message fragments, so both sources end
 * up as a list of Emote. n writes inclusive ends exactly as the tag does, and o turns them into
 * exclusive ends when it reads the tag back.
 */
package android.support.v4.media.session;

import android.text.SpannableString;

import com.mivivan.lorlara.data.Emote;
import com.mivivan.lorlara.twitch.eventsub.data.MessageFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.chat.ui.ChatMessage;
import events.AutoModEvent;

/**
 * The app's chat helpers that R8 merged into one statics class here: a status line in the chat
 * ({@link #m}), and the Twitch emote positions of a message, from its IRC "emotes" tag ({@link #o})
 * or from its EventSub fragments ({@link #n}).
 */
public final class b_2 {
    private b_2() {
    }

    /** Shows the text as a system line in the chat, as every other status message is posted. */
    public static void m(String text) {
        SpannableString message = SpannableString.valueOf(text);
        ChatMessage chatMessage = new ChatMessage(message);
        // The line travels as an AutoModEvent of type SYSTEM_MESSAGE, and the subscribers of that
        // event decide where it shows.
        EventBus.getDefault().post(new AutoModEvent("SYSTEM_MESSAGE", chatMessage));
    }

    /**
     * Reads an IRC "emotes" tag such as "25:0-4,12-16/1902:6-10" into one Emote per id with its
     * start positions and its end positions. Twitch gives the last character's index; the end kept
     * is one past it, as the chat's spans take it. A null or empty tag gives an empty list, and a
     * malformed entry is skipped.
     */
    public static ArrayList<Emote> o(String emotesTag) {
        ArrayList<Emote> emotes = new ArrayList<>();
        if (emotesTag == null || emotesTag.isEmpty()) {
            return emotes;
        }
        // Entries are split on '/', so an id that appears in two entries gives two separate Emote
        // objects.
        for (String entry : emotesTag.split("/")) {
            int colon = entry.indexOf(':');
            // A colon at index 0 means an empty id, and -1 means there is no colon; both skip the
            // entry.
            if (colon <= 0) {
                continue;
            }
            ArrayList<Integer> starts = new ArrayList<>();
            ArrayList<Integer> ends = new ArrayList<>();
            for (String range : entry.substring(colon + 1).split(",")) {
                int dash = range.indexOf('-');
                // This skips a range with no start, such as "-4", or one with no dash at all.
                if (dash <= 0) {
                    continue;
                }
                try {
                    int start = Integer.parseInt(range.substring(0, dash).trim());
                    int end = Integer.parseInt(range.substring(dash + 1).trim());
                    starts.add(start);
                    // For example, "25:0-4,12-16" gives starts [0, 12] and ends [5, 17].
                    ends.add(end + 1);
                } catch (NumberFormatException e) {
                    // Not a position range: skipped.
                }
            }
            // An entry whose ranges all failed to parse is dropped rather than added with no
            // positions.
            if (!starts.isEmpty()) {
                emotes.add(new Emote(entry.substring(0, colon), starts, ends));
            }
        }
        return emotes;
    }

    /**
     * Writes the emote fragments of an EventSub message as an IRC "emotes" tag, so {@link #o} can
     * read it: each fragment starts where the previous one's text ended, and an emote fragment
     * spans its own text. The fragments carry the whole text, so the text itself is not read; no
     * fragments give an empty tag.
     */
    public static String n(String text, MessageFragment[] fragments) {
        if (fragments == null) {
            return "";
        }
        // Keyed by emote id in first-seen order, so the ranges of one id join with commas and the
        // ids come out in the order their first fragments appeared.
        Map<String, StringBuilder> ranges = new LinkedHashMap<>();
        int position = 0;
        for (MessageFragment fragment : fragments) {
            // A null text counts as empty and does not move the position.
            String fragmentText = fragment.getText() == null ? "" : fragment.getText();
            // An emote fragment with empty text adds no range, since its last index would fall
            // before its start.
            if (fragment.getEmote() != null && fragment.getEmote().getEmoteId() != null && !fragmentText.isEmpty()) {
                StringBuilder range = ranges.get(fragment.getEmote().getEmoteId());
                if (range == null) {
                    range = new StringBuilder();
                    ranges.put(fragment.getEmote().getEmoteId(), range);
                } else {
                    range.append(',');
                }
                // For example, the fragments "Hi ", emote 25 "Kappa", " " and emote 25 "Kappa"
                // give "25:3-7,9-13". Positions come from String.length, so they count UTF-16
                // units.
                range.append(position).append('-').append(position + fragmentText.length() - 1);
            }
            position += fragmentText.length();
        }
        StringBuilder tag = new StringBuilder();
        for (Map.Entry<String, StringBuilder> entry : ranges.entrySet()) {
            if (tag.length() > 0) {
                tag.append('/');
            }
            tag.append(entry.getKey()).append(':').append(entry.getValue());
        }
        return tag.toString();
    }
}
