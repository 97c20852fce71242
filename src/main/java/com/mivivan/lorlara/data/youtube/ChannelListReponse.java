/*
 * Wraps a list response: an array of Channel items plus the page counts held in
 * ChannelListReponsePageInfo.
 */
package com.mivivan.lorlara.data.youtube;

import java.util.HashMap;
import java.util.Map;

public class ChannelListReponse {

    private Channel[] items;
    private ChannelListReponsePageInfo pageInfo;
    private final Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * Returns the array itself, not a copy, so changes a caller makes show up in this object.
     */
    public Channel[] getItems() {
        return items;
    }

    public ChannelListReponsePageInfo getPageInfo() {
        return pageInfo;
    }
}
