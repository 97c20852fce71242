/*
 * Carries a channel's descriptive details: country, custom URL, description, title, thumbnails and
 * publish time, each exposed by a getter only.
 */
package com.mivivan.lorlara.data.youtube;

import java.util.HashMap;
import java.util.Map;

public class ChannelSnippet {

    private String country;
    private String customUrl;
    private String description;
    /**
     * Kept as a raw string; nothing here parses it into a date.
     */
    private String publishedAt;
    private ChannelThumbnails thumbnails;
    private String title;

    private final Map<String, Object> additionalProperties = new HashMap<>();

    public String getCountry() {
        return country;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public ChannelThumbnails getThumbnails() {
        return thumbnails;
    }

    public String getTitle() {
        return title;
    }

}
