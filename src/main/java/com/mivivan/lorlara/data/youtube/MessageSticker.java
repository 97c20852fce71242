/*
 * A read-only holder of a sticker's alt text and image url; nothing in this class sets them.
 */
package com.mivivan.lorlara.data.youtube;

/**
 * Image reference for a Super Sticker, with alt text.
 */
public class MessageSticker {

    private String alt;
    private String url;

    public String getAlt() {
        return alt;
    }

    public String getUrl() {
        return url;
    }

}
