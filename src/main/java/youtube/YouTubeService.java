/*
 * Builds a ChannelStarter straight from shared preferences: multi-stream polling follows
 * YT_CONNECT_ALL (off when unset), and the chat line settings come from ChatSettingsLoader. The
 * channel id and the emote cache are passed through unchanged.
 */
package youtube;

import android.content.Context;
import android.content.SharedPreferences;

import app.chat.ui.EmoteCache;

import settings.ChatSettingsLoader;

/**
 * BackgroundService's YouTube live chat: the starter of its channel, made from the app's settings
 * (YT_CONNECT_ALL, the chat settings). BackgroundService starts it with DispatchRunnable kind 21
 * and stops it by clearing listener.
 */
public final class YouTubeService extends ChannelStarter {

    public YouTubeService(Context context, SharedPreferences prefs, EmoteCache emoteCache, String channelId) {
        super(context, prefs, channelId, prefs.getBoolean("YT_CONNECT_ALL", false),
                ChatSettingsLoader.load(prefs), emoteCache);
    }
}
