/*
 * Holds emote and badge lists for the chat UI, plus a map of Twitch user ids to names that is
 * loaded once from the local twitchusers table. Each load method swaps in a fresh result list and
 * then starts two background threads: an EmoteLoadTask with the query and a GlobalEmoteLoadTask.
 * Both threads get the same mode number, 0, 1 or 2. Channel emotes sit in a ConcurrentHashMap
 * keyed by channel name, which loader threads and the UI thread can use together; the picker reads
 * Twitch globals from its "global" key.
 */
package app.chat.ui;

import android.content.SharedPreferences;
import android.database.Cursor;

import com.mivivan.lorlara.BackgroundService;
import com.mivivan.lorlara.data.Emote;
import com.mivivan.lorlara.data.TwitchUser;
import app.database.DatabaseHelper;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class EmoteCache {

    /**
     * Filled only in the constructor, so a later insert into twitchusers is not seen until a new
     * cache is built.
     */
    public final HashMap twitchUserNames;

    public final String oauthToken;

    public final DatabaseHelper database;

    public ArrayList subResults = new ArrayList();

    public ArrayList channelResults = new ArrayList();

    public ArrayList searchResults = new ArrayList();

    public ArrayList globalEmotes = new ArrayList();

    public ArrayList bttvEmotes = new ArrayList();

    public String lastQuery;

    public final BackgroundService service;

    /**
     * Each value is a map of emotes; EmotePickerFragment casts these values to HashMap, so entries
     * stored here must be HashMaps.
     */
    public ConcurrentHashMap channelEmotes = new ConcurrentHashMap();

    public final ArrayList bttvGlobal = new ArrayList();

    public final ArrayList ffzGlobal = new ArrayList();

    public final ArrayList ffzChannel = new ArrayList();

    public final ArrayList sevenTvGlobal = new ArrayList();

    public final ArrayList sevenTvChannel = new ArrayList();

    public final ArrayList bttvChannel = new ArrayList();

    public final ArrayList bttvPending = new ArrayList();

    public final ArrayList ffzPending = new ArrayList();

    public final ArrayList sevenTvPending = new ArrayList();

    /** Kick's role badges (broadcaster, founder, moderator, ...), drawn from the app's drawables. */
    public final ArrayList badges = new ArrayList();

    /** The Kick channel's subscriber badges. */
    public final ArrayList kickBadges = new ArrayList();

    /**
     * Builds a placeholder with the section name as id and owner "header"; the picker inserts one
     * before each group of emotes.
     */
    public static Emote headerEmote(String category) {
        Emote header = new Emote();
        header.setId(category);
        header.setOwner("header");
        return header;
    }

    public EmoteCache(BackgroundService service) {
        this.service = service;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service.getApplicationContext());
        // Read once here, so a token saved after construction is not picked up.
        this.oauthToken = prefs.getString("TWITCH_OAUTH", "");
        this.database = DatabaseHelper.getInstance(service);
        // user id -> user name, read from the local twitchusers table
        HashMap names = new HashMap();
        Cursor cursor = database.getReadableDatabase().rawQuery("SELECT  * FROM twitchusers", null);
        if (cursor.moveToFirst()) {
            do {
                TwitchUser user = new TwitchUser();
                user.setId(cursor.getInt(cursor.getColumnIndex("id")));
                user.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                // A user id found on more than one row keeps the name from the last row read.
                names.put(user.getUserId(), user.getName());
            } while (cursor.moveToNext());
        }
        // Closed after reading, whether or not any row was found.
        cursor.close();
        this.twitchUserNames = names;
    }

    public final void loadChannelEmotes(String query) {
        // Resets searchResults, not a channel list, and starts both tasks with mode 2. The list
        // object is replaced rather than cleared, so anyone holding the old one keeps its old
        // contents.
        searchResults = new ArrayList();
        new Thread(new EmoteLoadTask(this, query, 2)).start();
        new Thread(new GlobalEmoteLoadTask(this, 2)).start();
    }

    public final void loadChannelResults(String query) {
        // Same pattern, with channelResults and mode 1.
        channelResults = new ArrayList();
        new Thread(new EmoteLoadTask(this, query, 1)).start();
        new Thread(new GlobalEmoteLoadTask(this, 1)).start();
    }

    public final void loadChannelBadges(String query) {
        // Same pattern, with subResults and mode 0.
        subResults = new ArrayList();
        new Thread(new EmoteLoadTask(this, query, 0)).start();
        new Thread(new GlobalEmoteLoadTask(this, 0)).start();
    }

    /** Every Twitch emote loaded so far, of all channels. */
    public ArrayList getEmotes() {
        ArrayList all = new ArrayList();
        // ConcurrentHashMap iteration is weakly consistent, so emotes a loader thread adds during
        // this call may or may not appear. The "global" entry is included as well.
        for (Object channel : channelEmotes.values()) {
            all.addAll(((java.util.Map) channel).values());
        }
        return all;
    }
}
