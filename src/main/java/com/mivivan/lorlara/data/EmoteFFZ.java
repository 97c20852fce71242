/*
 * Holds one FFZ emote: id, name, size, a single url, a Urls set of three URL strings and a map of
 * extra properties. generatePatterns compiles and stores the name-matching pattern that
 * parseEmoteFFZ copies into Emote.
 */
package com.mivivan.lorlara.data;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class EmoteFFZ {

    private Integer height;
    private Integer id;
    private String name;
    private Pattern pattern;
    private String url;
    private Urls urls;
    private Integer width;
    /**
     * Filled only through setAdditionalProperty; the getter returns the live map, not a copy.
     */
    private final Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * Pattern.quote makes the name literal. A match needs a word boundary before it and end of
     * input, a space or a carriage return after it, so "LUL" matches "a LUL b" but not "LULW".
     */
    public Pattern generatePatterns() {
        pattern = Pattern.compile("\\b" + Pattern.quote(name) + "($| |\r)");
        return pattern;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public String getUrl() {
        return url;
    }

    public Urls getUrls() {
        return urls;
    }

    public Integer getWidth() {
        return width;
    }

    /**
     * A repeated name replaces the earlier value, as HashMap.put does.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrls(Urls urls) {
        this.urls = urls;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    /**
     * Three URL strings stored as _1, _2 and _4 and read through get1, get2 and get4;
     * parseEmoteFFZ reads none of them.
     */
    public static class Urls {
        private String _1;
        private String _2;
        private String _4;

        public String get1() {
            return _1;
        }

        public String get2() {
            return _2;
        }

        public String get4() {
            return _4;
        }

        public void set1(String _1) {
            this._1 = _1;
        }

        public void set2(String _2) {
            this._2 = _2;
        }

        public void set4(String _4) {
            this._4 = _4;
        }
    }
}
