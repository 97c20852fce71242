/*
 * Carries one chat action as a type string and a payload. Only the text-to-speech form also keeps
 * the parsed line.
 */
package events;

import app.chat.ui.ChatMessage;

import com.mivivan.lorlara.data.TwitchMessage;

/**
 * A chat action between the screens and the services: "SEND_MESSAGE", "TYPE_MESSAGE",
 * "RECEIVE_MESSAGE", "SHADOWBAN", "RAID_UPDATE", "POLL_COMPLETE", ... The data is a String (the
 * text), a ChatMessage or an EventSub event, as the type says.
 */
public class AutoModEvent {
    public final String type;
    public final Object data;
    /** The parsed IRC line of a "TTS_PLAY" message. */
    public final TwitchMessage message;

    /**
     * For every type except TTS_PLAY, message stays null, and readers cast data according to type.
     */
    public AutoModEvent(String type, Object data) {
        this.type = type;
        this.data = data;
        this.message = null;
    }

    /** A live Twitch chat message (a ChatMessage and its IRC line) for text to speech. */
    public AutoModEvent(ChatMessage chatMessage, TwitchMessage message) {
        this.type = "TTS_PLAY";
        this.data = chatMessage;
        this.message = message;
    }
}
