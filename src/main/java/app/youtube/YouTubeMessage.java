/*
 * A mutable holder whose public fields are written directly by whatever fills it. The defaults
 * mean a reader sees an empty part list, no roles and empty amountText and detail rather than
 * null. Strings without a default stay null until set. Each Part is immutable, and splitEmotes
 * reads the parts in list order.
 */
package app.youtube;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * One YouTube live-chat message as the chat-line builders of ChatHostBase read it: a text message,
 * a Super Chat or Super Sticker, a new membership or milestone, a membership gift or a received
 * gift. youtube.ChatPoller fills it from a liveChat/messages item.
 */
public class YouTubeMessage {
    /** The message's id (the item's id). */
    public String messageId;
    /** The author's channel id; null when the item had no author. */
    public String authorId;
    /**
     * No default, so it is null until the filler sets it.
     */
    public String authorName;
    public String profileImageUrl;
    /** When it was published, in microseconds since the epoch. */
    public long timestampMicros;
    /** The text as parts, for YoutubeTextUtils.splitEmotes. */
    public List<Part> parts = new ArrayList<>();
    /**
     * An empty EnumSet, so any role check is false until a role is added.
     */
    public Set<YouTubeRole> roles = EnumSet.noneOf(YouTubeRole.class);
    /** The plain text: the message, a Super Chat's or milestone's comment, or the gift notice. */
    public String message;
    /** A milestone's member months. */
    public int amount;
    /** A Super Chat's or Super Sticker's amount as shown (e.g. "$5.00"), or the number of gifted memberships. */
    public String amountText = "";
    /** The membership level's name. */
    public String detail = "";
    /** A Super Sticker's image URL without its scheme ("//..."); the Data API gives none, so it stays null. */
    public String stickerUrl;

    /**
     * A run of the text: plain text, or an emoji drawn from its image. The Data API's messages
     * carry their text only (custom emojis as their ":name:" text), so ChatPoller makes text parts.
     */
    public static class Part {
        /** The text; for an emoji, the text that its image stands over (e.g. ":smile:"). */
        public final String text;
        /** An emoji's image URL; null for plain text. */
        public final String emojiUrl;

        /**
         * Either value may be null: splitEmotes skips a part with null text and treats a null
         * emojiUrl as plain text.
         */
        public Part(String text, String emojiUrl) {
            this.text = text;
            this.emojiUrl = emojiUrl;
        }
    }
}
