/*
 * Describes one info-bar slot by a type key, a width and its current display text. The type is one
 * of the string constants below. Every constructor sets the display value to "-", which stays
 * until setValue replaces it.
 */
package com.mivivan.lorlara.data;

public class InfobarWidget {

    /**
     * Type keys kept as plain strings; nothing here checks that a stored type is one of them.
     */
    public static final String TWITCH_FOLLOWCOUNT = "TWITCH_FOLLOWCOUNT";
    public static final String TWITCH_VIEWCOUNT   = "TWITCH_VIEWCOUNT";
    public static final String TWITCH_UPTIME      = "TWITCH_UPTIME";
    public static final String YT_VIEWCOUNT       = "YT_VIEWCOUNT";
    public static final String YT_UPTIME          = "YT_UPTIME";
    public static final String KICK_FOLLOWCOUNT   = "KICK_FOLLOWCOUNT";
    public static final String KICK_VIEWCOUNT     = "KICK_VIEWCOUNT";
    public static final String BITRATE            = "BITRATE";
    public static final String OBS_ACTIVE_SCENE   = "OBS_ACTIVE_SCENE";
    public static final String OBS_ACTIVE_PROFILE = "OBS_ACTIVE_PROFILE";
    public static final String CHAT_STATS         = "CHAT_STATS";

    private String type;
    private int width;
    private String value;

    /**
     * An empty type and width 0 are the defaults when the caller gives none.
     */
    public InfobarWidget() {
        type = "";
        width = 0;
        value = "-";
    }

    public InfobarWidget(String type) {
        this.type = type;
        width = 0;
        value = "-";
    }

    public InfobarWidget(String type, int width) {
        this.type = type;
        this.width = width;
        value = "-";
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public int getWidth() {
        return width;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Prints only type and width; the display value is left out.
     */
    @Override
    public String toString() {
        return "InfobarWidget{" +
            "type='" + type + '\'' +
            ", width=" + width +
            '}';
    }
}
