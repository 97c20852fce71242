/*
 * Keeps a channel's chat settings together with the run token that ties its pollers together. Each
 * ChatPoller takes currentRun() when it is made and keeps polling only while listener still holds
 * that same object. Clearing listener stops them all at their next tick, and the next currentRun()
 * creates a fresh object, so pollers of an old run never match again, even when a new start
 * follows quickly.
 */
package youtube;

import android.content.Context;
import android.content.SharedPreferences;

import app.chat.ui.EmoteCache;

import com.mivivan.lorlara.data.ChatSettings;

import java.util.HashSet;

/**
 * What DispatchRunnable kind 21 starts the polling of a YouTube channel's live chat from: the
 * channel, whether every live stream of it is polled or only the first, and what the pollers
 * build chat lines with. It is also the pollers' handler: a poller goes on while the run it was
 * started in is still this starter's current one (see listener).
 */
public class ChannelStarter {
    public final Context context;
    public final SharedPreferences prefs;
    public final String channelId;
    /** Poll the chat of every live stream of the channel, not only the first one. */
    public final boolean multiStream;
    /** The video ids whose chat was started; kind 21 saves them as YT_CONNECTED_STREAMS. */
    public final HashSet<String> connectedStreams = new HashSet<>();
    /** The lookup of the latest single-stream start. */
    public StreamLookup lookup;
    /** The pollers' handler: this starter. */
    public final ChannelStarter handler = this;
    /** The chat line's settings. */
    public final ChatSettings options;
    /**
     * The emote lookup that every poller passes to each chat line it builds.
     */
    public final EmoteCache emoteCache;
    /**
     * The current run: the pollers of one start share it and go on while it stays the current one.
     * Null when stopped: setting it to null (BackgroundService.stopYoutube) ends every poller at
     * its next turn, and the next start's pollers begin a new run.
     */
    public volatile Object listener;

    public ChannelStarter(Context context, SharedPreferences prefs, String channelId, boolean multiStream,
                          ChatSettings options, EmoteCache emoteCache) {
        this.context = context;
        this.prefs = prefs;
        this.channelId = channelId;
        this.multiStream = multiStream;
        this.options = options;
        this.emoteCache = emoteCache;
    }

    /** The current run, begun anew when there is none (after a stop, or at the first start). */
    synchronized Object currentRun() {
        // Synchronized so that two pollers made at the same moment cannot each create a different
        // run; the object is only ever compared by identity.
        if (listener == null) {
            listener = new Object();
        }
        return listener;
    }
}
