/*
 * Describes a badge on a message: its label, a subscriber value kept as a string, and a
 * MessageBadgeThumbnail image.
 */
package com.mivivan.lorlara.data.youtube;

public class MessageBadge {

    private String label;
    private String subscriber;
    private MessageBadgeThumbnail thumbnail;

    public String getLabel() {
        return label;
    }

    public String getSubscriber() {
        return subscriber;
    }

    public MessageBadgeThumbnail getThumbnail() {
        return thumbnail;
    }

}
