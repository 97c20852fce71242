/*
 * Holds a badge image's URL and alternative text, read-only through getters.
 */
package com.mivivan.lorlara.data.youtube;

public class MessageBadgeThumbnail {

    private String alt;
    private String url;

    public String getAlt() {
        return alt;
    }

    public String getUrl() {
        return url;
    }

}
