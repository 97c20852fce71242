/*
 * Wraps a single text string, exposed through a read-only getter.
 */
package com.mivivan.lorlara.data.youtube;

public class MessageContentMonth {

    private String text;

    public String getText() {
        return text;
    }

}
