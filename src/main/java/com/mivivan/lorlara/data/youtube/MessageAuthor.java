/*
 * Describes who sent a message: channel id, display name and a MessageAuthorThumbnail with the
 * image URL and alt text.
 */
package com.mivivan.lorlara.data.youtube;

public class MessageAuthor {

    private String channelId;
    private String name;
    private MessageAuthorThumbnail thumbnail;

    public String getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    public MessageAuthorThumbnail getThumbnail() {
        return thumbnail;
    }

}
