/*
 * Plain data holder for one ingest entry, filled by Gson from JSON or through its setters. Gson
 * matches the @SerializedName keys, such as obs_source_name and whep_playback_url, to the
 * camel-case fields and matches the rest by field name. Nothing is validated or derived: absent
 * keys leave strings null, ints 0, booleans false and volume 0.
 */
package com.mivivan.lorlara.data;

import com.google.gson.annotations.SerializedName;

public class IRLTKIngest {

    private String id;
    private String name;
    private String type;
    /**
     * These fields are bound to snake_case JSON keys by their annotations, so the Java name can
     * change as long as the annotation keeps the key.
     */
    @SerializedName("obs_source_name")
    private String obsSourceName;
    @SerializedName("main_source")
    private boolean mainSource;
    @SerializedName("router_rtt")
    private int routerRTT;
    @SerializedName("router_bitrate")
    private int routerBitrate;
    /**
     * muted and volume carry no annotation and are matched by their Java names, so renaming either
     * one stops Gson from filling it.
     */
    private boolean muted;
    private float volume;
    @SerializedName("publish_stream_name")
    private String publishStreamName;
    /**
     * Holds the WHEP playback URL as plain text, with no checking of its form.
     */
    @SerializedName("whep_playback_url")
    private String playbackURL;

    /**
     * Gson and callers use this empty constructor, so every field starts at its Java default.
     */
    public IRLTKIngest() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getObsSourceName() {
        return obsSourceName;
    }

    public String getPlaybackURL() {
        return playbackURL;
    }

    public String getPublishStreamName() {
        return publishStreamName;
    }

    public int getRouterBitrate() {
        return routerBitrate;
    }

    public int getRouterRTT() {
        return routerRTT;
    }

    public String getType() {
        return type;
    }

    public float getVolume() {
        return volume;
    }

    public boolean isMainSource() {
        return mainSource;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMainSource(boolean mainSource) {
        this.mainSource = mainSource;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObsSourceName(String obsSourceName) {
        this.obsSourceName = obsSourceName;
    }

    public void setPlaybackURL(String playbackURL) {
        this.playbackURL = playbackURL;
    }

    public void setPublishStreamName(String publishStreamName) {
        this.publishStreamName = publishStreamName;
    }

    public void setRouterBitrate(int routerBitrate) {
        this.routerBitrate = routerBitrate;
    }

    public void setRouterRTT(int routerRTT) {
        this.routerRTT = routerRTT;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
