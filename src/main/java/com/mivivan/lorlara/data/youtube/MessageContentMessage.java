/*
 * One piece of message content, holding emoji and text strings side by side.
 */
package com.mivivan.lorlara.data.youtube;

public class MessageContentMessage {

    private String emoji;
    private String text;

    public String getEmoji() {
        return emoji;
    }

    public String getText() {
        return text;
    }

}
