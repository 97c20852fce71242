/*
 * Plain mutable holder for chat display preferences, mostly boolean toggles plus two strings for a
 * custom username colour and light mode, with no logic.
 */
package com.mivivan.lorlara.data;

public class ChatSettings {
    public boolean showTimestamps;
    public boolean usernameClickable;
    public boolean showBadges;
    public boolean showAnimatedEmotes;
    public boolean showPlatform;
    public boolean useCustomUsernameColor;
    public String customUsernameColor;
    public boolean showChannelPic;
    public boolean useLowContrastDifferentColor;
    public boolean showBTTV;
    public boolean showFFZ;
    public boolean show7TV;
    public String lightMode;
}
