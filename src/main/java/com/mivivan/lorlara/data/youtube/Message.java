/*
 * Models one chat event: its type, title, viewer count, VOD id and plain message text, plus a
 * nested MessageContent with the details.
 */
package com.mivivan.lorlara.data.youtube;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Message {

    private MessageContent content;

    private String message;

    /**
     * Gson fills this Date from the JSON key started_at, which differs from the field name.
     */
    @SerializedName("started_at")
    private Date startedAt;

    private String title;
    private String type;
    /**
     * An int, so it reads 0 when the value was never set.
     */
    private int viewers;
    private String vodId;

    public MessageContent getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    public Date getStartedAt() {
        return startedAt;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getViewers() {
        return viewers;
    }

    public String getVodId() {
        return vodId;
    }

}
