/*
 * A read-only holder of one thumbnail url; no setter or constructor fills it.
 */
package com.mivivan.lorlara.data.youtube;

/**
 * One channel thumbnail size: the image address.
 */
public class ChannelThumbnail {

    private String url;

    public String getUrl() {
        return url;
    }

}
