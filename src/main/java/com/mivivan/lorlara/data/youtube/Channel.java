/*
 * Holds one channel's id and its ChannelSnippet of details; values are read through getters only,
 * with no setters.
 */
package com.mivivan.lorlara.data.youtube;

import java.util.HashMap;
import java.util.Map;

public class Channel  {

    private String id;
    private ChannelSnippet snippet;
    private final Map<String, Object> additionalProperties = new HashMap<>();

    public String getId() {
        return id;
    }

    public ChannelSnippet getSnippet() {
        return snippet;
    }

}
