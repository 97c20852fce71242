/*
 * Groups a channel's thumbnail images at three sizes, each one a ChannelThumbnail.
 */
package com.mivivan.lorlara.data.youtube;

import com.google.gson.annotations.SerializedName;

public class ChannelThumbnails {

    /**
     * default is a Java keyword, so the field takes another name and Gson maps the JSON key
     * default onto it.
     */
    @SerializedName("default")
    private ChannelThumbnail defaultThumb;
    private ChannelThumbnail high;
    private ChannelThumbnail medium;

    public ChannelThumbnail getDefaultThumb() {
        return defaultThumb;
    }

    public ChannelThumbnail getHigh() {
        return high;
    }

    public ChannelThumbnail getMedium() {
        return medium;
    }

}
