/*
 * A serializable log entry made of id, source, message and timestamp, whose toString formats it as
 * one bracketed line.
 */
package com.mivivan.lorlara.data;

import java.io.Serializable;
import java.text.MessageFormat;

public class Log implements Serializable {

    private Integer Id;
    private String  Source;
    private String  Message;
    private String  Timestamp;

    public Integer getId() {
        return Id;
    }

    public String getMessage() {
        return Message;
    }

    public String getSource() {
        return Source;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setSource(String source) {
        Source = source;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Example: timestamp "t", source "s" and an empty message give "[t] s:" after trim; a null
        // field prints as "null".
        return MessageFormat.format("[{0}] {1}: {2}", Timestamp, Source, Message).trim();
    }
}
