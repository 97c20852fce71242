/*
 * Holds an author's image URL with its alternative text, read-only through getters.
 */
package com.mivivan.lorlara.data.youtube;

public class MessageAuthorThumbnail {

    private String alt;
    private String url;

    public String getAlt() {
        return alt;
    }

    public String getUrl() {
        return url;
    }

}
