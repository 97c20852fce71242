/*
 * Common emote model that the four parse methods build from provider-specific objects, filling id,
 * owner, emote type, image format and image URL. The 7TV, BTTV and FFZ parsers also copy the
 * provider's compiled matching Pattern; the Twitch parser copies tier instead and leaves pattern
 * null. A separate constructor carries only an id with start and end position lists, which no
 * parser sets.
 */
package com.mivivan.lorlara.data;

import com.mivivan.lorlara.data.seventv.Emote7TV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

public class Emote {

    public static final String EMOTE_TYPE_7TV = "7TV";
    public static final String EMOTE_TYPE_BTTV = "BTTV";
    public static final String EMOTE_TYPE_FFZ = "FFZ";

    public static final String IMAGE_TYPE_GIF = "gif";
    public static final String IMAGE_TYPE_WEBP = "webp";
    public static final String IMAGE_TYPE_PNG = "png";

    private String id;
    private String emoteType;
    private String owner;
    private String imageType;
    private String url;
    private Pattern pattern;
    private String tier;
    private ArrayList<Integer> startPositions;
    private ArrayList<Integer> endPositions;

    public Emote() { }

    /**
     * Sets everything except tier and the position lists, which stay null.
     */
    public Emote(String id, String emoteType, String owner,
                 String imageType, String url, Pattern pattern) {

        this.id = id;
        this.emoteType = emoteType;
        this.owner = owner;
        this.imageType = imageType;
        this.url = url;
        this.pattern = pattern;
    }

    /**
     * Only id and positions are set. The lists are stored as passed, so later changes made by the
     * caller show through.
     */
    public Emote(String id, ArrayList<Integer> startPositions, ArrayList<Integer> endPositions) {
        this.id = id;
        this.startPositions = startPositions;
        this.endPositions = endPositions;
    }

    public static Emote parseEmote7TV(Emote7TV emote, String owner) {
        Emote cached = new Emote();
        cached.setId(emote.getName());
        cached.setOwner(owner);
        cached.setEmoteType(Emote.EMOTE_TYPE_7TV);
        cached.setImageType(Emote.IMAGE_TYPE_WEBP);
        cached.setUrl("http:" + emote.getData().getHost().getUrl() + "/2x.webp");
        cached.setPattern(emote.generatePatterns());
        return cached;
    }

    /**
     * The id is the BTTV code, and the URL is the fixed CDN path with the emote id and "/3x". The
     * image type comes from the source, and generatePatterns also stores the pattern on the source
     * object.
     */
    public static Emote parseEmoteBTTV(EmoteBTTV emote, String owner) {
        Emote cached = new Emote();
        cached.setId(emote.getCode());
        cached.setOwner(owner);
        cached.setEmoteType(Emote.EMOTE_TYPE_BTTV);
        cached.setImageType(emote.getImageType());
        cached.setUrl("https://cdn.betterttv.net/emote/" + emote.getId() + "/3x");
        cached.setPattern(emote.generatePatterns());
        return cached;
    }

    /**
     * FFZ emotes always get png as their image type and use the source's single url field, not its
     * Urls set.
     */
    public static Emote parseEmoteFFZ(EmoteFFZ emote, String owner) {
        Emote cached = new Emote();
        cached.setId(emote.getName());
        cached.setOwner(owner);
        cached.setEmoteType(Emote.EMOTE_TYPE_FFZ);
        cached.setImageType(Emote.IMAGE_TYPE_PNG);
        cached.setUrl(emote.getUrl());
        cached.setPattern(emote.generatePatterns());
        return cached;
    }

    /**
     * Twitch emotes carry a tier but get no pattern.
     */
    public static Emote parseEmoteTwitch(EmoteTwitch emote) {
        Emote cached = new Emote();
        cached.setId(emote.getCode());
        cached.setOwner(emote.getOwner());
        cached.setEmoteType(emote.getEmoteType());
        cached.setTier(emote.getTier());

        String[] emoteTypes = emote.getImageType();
        String type;
        // A format list containing "animated" selects gif and rewrites every "/static/" in the 4x
        // URL to "/animated/", so "a/static/b" becomes "a/animated/b". Any other list gives png
        // with the 4x URL unchanged.
        if (Arrays.asList(emoteTypes).contains("animated")){
            type = Emote.IMAGE_TYPE_GIF;
            cached.setImageType(type);
            cached.setUrl(emote.getImages().get4().replace("/static/", "/animated/"));
        } else {
            type = Emote.IMAGE_TYPE_PNG;
            cached.setImageType(type);
            cached.setUrl(emote.getImages().get4());
        }
        return cached;
    }

    public String getEmoteType() {
        return emoteType;
    }

    public ArrayList<Integer> getEndPositions() {
        return endPositions;
    }

    public String getId() {
        return id;
    }

    public String getImageType() {
        return imageType;
    }

    public String getOwner() {
        return owner;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public ArrayList<Integer> getStartPositions() {
        return startPositions;
    }

    public String getUrl() {
        return url;
    }

    public void setEmoteType(String emoteType) {
        this.emoteType = emoteType;
    }

    public void setEndPositions(ArrayList<Integer> endPositions) {
        this.endPositions = endPositions;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
    }

    public void setStartPositions(ArrayList<Integer> startPositions) {
        this.startPositions = startPositions;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTier() {
        return tier;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }


    /**
     * Prints all nine fields, and null fields appear as "null".
     */
    @Override
    public String toString() {
        return "Emote{" +
                "id='" + id + '\'' +
                ", emoteType='" + emoteType + '\'' +
                ", owner='" + owner + '\'' +
                ", imageType='" + imageType + '\'' +
                ", url='" + url + '\'' +
                ", pattern=" + pattern +
                ", tier='" + tier + '\'' +
                ", startPositions=" + startPositions +
                ", endPositions=" + endPositions +
                '}';
    }
}
