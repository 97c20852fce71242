/*
 * Gson-mapped model of one Twitch emote. SerializedName maps the JSON keys name, emote_type,
 * format and owner_id onto code, emoteType, imageType and owner. parseEmoteTwitch reads the format
 * array to choose gif or png and takes the 4x URL from Images.
 */
package com.mivivan.lorlara.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class EmoteTwitch {
    @SerializedName("name")
    private String code;

    @SerializedName("emote_type")
    private String emoteType;

    private String id;

    /**
     * An array, because the format list may hold several values; parseEmoteTwitch checks it for
     * "animated".
     */
    @SerializedName("format")
    private String[] imageType;

    private Images images;

    @SerializedName("owner_id")
    private String owner;

    private String tier;
    /**
     * Only setAdditionalProperty adds entries; the getter returns the live map.
     */
    private final Map<String, Object> additionalProperties = new HashMap<>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getCode() {
        return code;
    }

    public String getEmoteType() {
        return emoteType;
    }

    public String getId() {
        return id;
    }

    public String[] getImageType() {
        return imageType;
    }

    public Images getImages() {
        return images;
    }

    public String getOwner() {
        return owner;
    }

    public String getTier() {
        return tier;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEmoteType(String emoteType) {
        this.emoteType = emoteType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageType(String[] imageType) {
        this.imageType = imageType;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    /**
     * These fields have no SerializedName, so Gson by default matches the JSON keys url_1x, url_2x
     * and url_4x by field name. get4 supplies the URL that parseEmoteTwitch uses.
     */
    public static class Images {
        private String url_1x;
        private String url_2x;
        private String url_4x;

        public String get1() {
            return url_1x;
        }

        public String get2() {
            return url_2x;
        }

        public String get4() {
            return url_4x;
        }

        public void set1(String url_1x) {
            this.url_1x = url_1x;
        }

        public void set2(String url_2x) {
            this.url_2x = url_2x;
        }

        public void set4(String url_4x) {
            this.url_4x = url_4x;
        }
    }
}
