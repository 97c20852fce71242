/*
 * Copies each preference into a new ChatSettings, using each key's default when it is unset.
 * Nothing is cached, so every call reflects the current values, and nothing is written back.
 */
package settings;

import android.content.SharedPreferences;

import com.mivivan.lorlara.data.ChatSettings;

/** Reads the chat display settings (Settings, chat appearance) into a ChatSettings. */
public final class ChatSettingsLoader {

    public static ChatSettings load(SharedPreferences prefs) {
        ChatSettings settings = new ChatSettings();
        // Key and field names differ, such as SHORT_PRESS_USERNAME for usernameClickable and
        // CHAT_SHOW_SOURCE for showPlatform; a value stored as another type makes the getter throw
        // ClassCastException.
        settings.showTimestamps = prefs.getBoolean("CHAT_ENABLE_TIMESTAMP", false);
        settings.usernameClickable = prefs.getBoolean("SHORT_PRESS_USERNAME", false);
        settings.showBadges = prefs.getBoolean("CHAT_ENABLE_BADGES", true);
        settings.showAnimatedEmotes = prefs.getBoolean("CHAT_ENABLE_ANIMATED_EMOTES", true);
        settings.showPlatform = prefs.getBoolean("CHAT_SHOW_SOURCE", false);
        settings.useCustomUsernameColor = prefs.getBoolean("CHAT_ENABLE_CUSTOM_USERNAME_COLOR", false);
        // Stored as a colour int; ChatMessage parses it as "#RRGGBB".
        settings.customUsernameColor = String.format("#%06X", 0xFFFFFF & prefs.getInt("CHAT_CUSTOM_USERNAME_COLOR", 0));
        settings.showChannelPic = prefs.getBoolean("CHAT_SHOW_CHANNEL_PIC", false);
        // No setting turns this off: names too close to the background colour are always swapped.
        settings.useLowContrastDifferentColor = true;
        settings.showBTTV = prefs.getBoolean("CHAT_ENABLE_BTTV_EMOTES", true);
        settings.showFFZ = prefs.getBoolean("CHAT_ENABLE_FFZ_EMOTES", true);
        settings.show7TV = prefs.getBoolean("CHAT_ENABLE_7TV_EMOTES", true);
        // Kept as a string; nothing here parses it.
        settings.lightMode = prefs.getString("LIGHT_MODE", "-1");
        return settings;
    }
}
