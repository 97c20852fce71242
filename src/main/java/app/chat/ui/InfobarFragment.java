/*
 * Keeps the widget list on the main thread and fills each widget's value from three sources:
 * repeating tasks on a single-thread scheduler that make network or OBS requests, EventBus events,
 * and the fragment's own count of received chat lines. Background work never touches the list
 * directly; every value goes through setValue, which posts to a main-looper Handler. EventBus
 * registration lasts from onCreate to onDestroy, but the scheduler exists only between onResume
 * and onPause, so fetching stops while the bar is not shown. A settings reload refills the list
 * from preferences and rebuilds the scheduler if it was running.
 */
package app.chat.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.InfobarAdapter;
import app.database.ObsRequests;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivivan.lorlara.data.InfobarWidget;

import events.AutoModEvent;
import events.LogEvent;
import events.ObsStatusEvent;
import events.ObsStringEvent;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One info bar of the main screen, "Top" or "Bottom" (argument infobarPosition): the widgets saved
 * in INFOBAR_WIDGETS_TOP or INFOBAR_WIDGETS_BOTTOM, each showing its live value. Values come from
 * fetches run every minute while the bar is shown (DispatchRunnable picks one), from the
 * ObsStatusEvents posted by the OBS and YouTube code, from OBS's scene switches and from the chat
 * lines that the app receives. A bar without widgets is hidden.
 */
public class InfobarFragment extends Fragment {
    /**
     * Seconds between the end of one run and the start of the next, because the tasks use a fixed
     * delay. A fetch that takes 5 seconds therefore starts a new run every 65 seconds.
     */
    public static final long REFRESH_SECONDS = 60;

    /**
     * Set in onAttach; it supplies the context for preferences, views and OBS requests.
     */
    public AppCompatActivity activity;
    public SharedPreferences prefs;
    /**
     * Read from the arguments in onCreate and used to pick the preference key, so "Bottom" reads
     * INFOBAR_WIDGETS_BOTTOM.
     */
    public String position;
    /**
     * Filled in place by loadWidgets and read or changed only on the main thread.
     */
    public ArrayList<InfobarWidget> widgets = new ArrayList<>();
    public InfobarAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Non-null only while fetching runs; startFetching, onPause and a settings reload use null to
     * tell whether it runs.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Main-looper handler through which values and chat counts reach the widgets from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** When each chat line of the last minute came (elapsed realtime), and all lines counted. */
    private final ArrayDeque<Long> chatLineTimes = new ArrayDeque<>();
    /**
     * Total lines since the fragment was created; a settings reload does not reset it.
     */
    private int chatLines;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments and a missing key both fall back to "Top".
        position = getArguments() != null ? getArguments().getString("infobarPosition", "Top") : "Top";
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        loadWidgets();
        // Because registration starts here, events keep updating values while the fragment is
        // paused, even though the fetches stop.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bar is a bare RecyclerView with no inflated layout around it.
        recyclerView = new RecyclerView(activity);
        // Laid out as in the infobar settings, so the bar looks like its preview there.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
        layoutManager.g1(FlexboxLayoutManager.WRAP);
        layoutManager.H = FlexboxLayoutManager.SPACE_AROUND;
        recyclerView.setLayoutManager(layoutManager);
        // Without an item animator, each notifyItemChanged from setValue redraws the item in place
        // instead of running a change animation.
        recyclerView.setItemAnimator(null);
        adapter = new InfobarAdapter(activity, widgets, false, position);
        recyclerView.setAdapter(adapter);
        // An empty widget list hides the bar entirely, and GONE takes up no space.
        recyclerView.setVisibility(widgets.isEmpty() ? View.GONE : View.VISIBLE);
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a new scheduler, and the first runs happen at once because the
        // initial delay is 0.
        startFetching();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scheduler != null) {
            // shutdownNow cancels the repeating tasks and interrupts any fetch in progress.
            // Clearing the field lets the next onResume build a new scheduler.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; no event reaches the fragment after this.
        EventBus.getDefault().unregister(this);
    }

    public final void loadWidgets() {
        // The list is cleared and refilled rather than replaced, so the field keeps the same
        // object.
        widgets.clear();
        String json = prefs.getString("INFOBAR_WIDGETS_" + position.toUpperCase(), null);
        // With no saved JSON, or JSON that parses to null, the list stays empty, which hides the
        // bar.
        if (json != null) {
            ArrayList<InfobarWidget> saved = new Gson().fromJson(json, new InfobarWidgetListType(1));
            if (saved != null) widgets.addAll(saved);
        }
    }

    /** Runs the fetch of each shown widget kind now and then every REFRESH_SECONDS. */
    public final void startFetching() {
        // Returns early if a scheduler already exists, so repeated calls never stack a second set
        // of tasks. It also returns early when there are no widgets, since nothing would be shown.
        if (scheduler != null || widgets.isEmpty()) return;
        // One thread runs all the tasks one at a time, so two fetches never overlap, but a slow
        // fetch delays the others.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // One task serves both types, so having both widgets still schedules it only once.
        if (has("TWITCH_UPTIME") || has("TWITCH_VIEWCOUNT")) schedule(0);
        if (has("TWITCH_FOLLOWCOUNT")) schedule(1);
        if (has("KICK_VIEWCOUNT") || has("KICK_FOLLOWCOUNT")) schedule(2);
        // The OBS answers come back as ObsStatusEvents, so these only send the requests.
        if (has("OBS_ACTIVE_SCENE")) schedule(3);
        if (has("OBS_ACTIVE_PROFILE")) schedule(4);
        // Chat stats are recomputed every minute so that the per-minute count falls as lines age
        // out, even when no new lines arrive.
        if (has("CHAT_STATS")) scheduler.scheduleWithFixedDelay(this::showChatStats, 0, REFRESH_SECONDS, TimeUnit.SECONDS);
    }

    private void schedule(int fetch) {
        // Under scheduleWithFixedDelay, a task that throws stops repeating. get turns request
        // failures into null, so those failures do not end the repeats.
        scheduler.scheduleWithFixedDelay(new DispatchRunnable(this, fetch), 0, REFRESH_SECONDS, TimeUnit.SECONDS);
    }

    public final boolean has(String type) {
        for (InfobarWidget widget : widgets) {
            if (widget.getType().equals(type)) return true;
        }
        return false;
    }

    /** Shows value in every widget of the type; safe from any thread. */
    public final void setValue(String type, String value) {
        // All reads and writes of widgets and adapter happen in this posted block on the main
        // thread, even when a scheduler task calls it.
        handler.post(() -> {
            for (int i = 0; i < widgets.size(); i++) {
                // Every widget of the type is updated, so two widgets of one kind show the same
                // value.
                if (widgets.get(i).getType().equals(type)) {
                    widgets.get(i).setValue(value);
                    // Before onCreateView there is no adapter, so only the stored value changes.
                    if (adapter != null) adapter.notifyItemChanged(i);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ObsStatusEvent event) {
        // Slots not listed here are ignored.
        switch (event.slot) {
            case 3:
                setValue("OBS_ACTIVE_SCENE", event.value);
                break;
            case 4:
                setValue("OBS_ACTIVE_PROFILE", event.value);
                break;
            case 5:
                setValue("BITRATE", event.value);
                break;
            case 8:
                setValue("YT_VIEWCOUNT", event.value);
                break;
            case 9:
                setValue("YT_UPTIME", event.value);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ObsStringEvent event) {
        // A scene switch reported by OBS updates the scene widget at once, without waiting for the
        // next fetch.
        if (event.kind.equals("OBS_SWITCH_SCENE")) setValue("OBS_ACTIVE_SCENE", event.value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AutoModEvent event) {
        // Both RECEIVE_MESSAGE and RECEIVE_MESSAGE_YT count as chat lines; other AutoModEvent
        // types are ignored.
        if (event.type.equals("RECEIVE_MESSAGE") || event.type.equals("RECEIVE_MESSAGE_YT")) {
            chatLines++;
            // elapsedRealtime is monotonic, so changes to the wall clock do not move lines into or
            // out of the minute.
            chatLineTimes.add(SystemClock.elapsedRealtime());
            // Refreshes the display on every line rather than waiting for the minute task.
            showChatStats();
        }
    }

    /** Chat lines of the last minute and in all, as "12/min (345 total)". */
    public final void showChatStats() {
        // Posted so the deque is read and trimmed only on the main thread, where lines are also
        // added.
        handler.post(() -> {
            while (!chatLineTimes.isEmpty() && chatLineTimes.peek() < SystemClock.elapsedRealtime() - 60_000) chatLineTimes.poll();
            // The total counts every line since creation, including those trimmed from the deque.
            setValue("CHAT_STATS", chatLineTimes.size() + "/min (" + chatLines + " total)");
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogEvent event) {
        // OBSService announces each connection change; a new connection's scene is read now.
        if ("SERVICE_CONNECTION_STATUS_UPDATE".equals(event.type) && has("OBS_ACTIVE_SCENE")) fetchObsActiveScene();
        // The infobar settings screen announces RELOAD_SETTINGS when it closes.
        if ("RELOAD_SETTINGS".equals(event.type) || "IMPORT_DONE".equals(event.type)) {
            // The whole adapter is refreshed because widgets may have been added, removed or
            // reordered.
            loadWidgets();
            if (adapter != null) adapter.notifyDataSetChanged();
            // Visibility is checked again, so a bar emptied in the settings hides and one given
            // widgets shows.
            if (recyclerView != null) recyclerView.setVisibility(widgets.isEmpty() ? View.GONE : View.VISIBLE);
            // Fetching restarts only if it was running, so a paused fragment stays idle until
            // onResume, and the new list decides which tasks are scheduled.
            if (scheduler != null) {
                scheduler.shutdownNow();
                scheduler = null;
                startFetching();
            }
        }
    }

    /** Uptime (hours:minutes since the stream started) and viewers of the own Twitch stream. */
    public final void fetchTwitchUptimeAndViewers() {
        // Runs on the scheduler thread because it does blocking network I/O. An unset
        // TWITCH_CHANNEL_ID gives an empty user_id.
        JsonObject stream = firstData(twitchGet("https://api.twitch.tv/helix/streams?user_id=" + prefs.getString("TWITCH_CHANNEL_ID", "")));
        // Null covers both a failed request and an offline channel, for which Helix returns an
        // empty data array; in both cases the widgets show "-".
        if (stream == null) {
            setValue("TWITCH_UPTIME", "-");
            setValue("TWITCH_VIEWCOUNT", "-");
            return;
        }
        Duration live = Duration.between(Instant.parse(stream.get("started_at").getAsString()), Instant.now());
        // Hours are not wrapped: 3 h 7 min shows "03:07" and 26 h 5 min shows "26:05".
        setValue("TWITCH_UPTIME", String.format("%02d:%02d", live.toHours(), live.toMinutes() % 60));
        setValue("TWITCH_VIEWCOUNT", String.valueOf(stream.get("viewer_count").getAsInt()));
    }

    public final void fetchTwitchFollowCount() {
        JsonObject followers = twitchGet("https://api.twitch.tv/helix/channels/followers?broadcaster_id=" + prefs.getString("TWITCH_CHANNEL_ID", ""));
        // If the request fails or the reply has no total, the widget keeps its last value rather
        // than showing "-".
        if (followers != null && followers.has("total")) {
            setValue("TWITCH_FOLLOWCOUNT", String.valueOf(followers.get("total").getAsInt()));
        }
    }

    /** Viewers of the live Kick stream ("-" when offline) and the channel's followers. */
    public final void fetchKickViewCount() {
        // The Kick endpoint is called without a token, so no Twitch headers are added. A failed
        // request leaves both Kick widgets unchanged.
        JsonObject channel = get("https://kick.com/api/v2/channels/" + prefs.getString("KICK_SLUG", ""), null);
        if (channel == null) return;
        JsonElement livestream = channel.get("livestream");
        // A livestream that is missing or not a JSON object is shown as "-".
        setValue("KICK_VIEWCOUNT", livestream != null && livestream.isJsonObject()
                ? String.valueOf(livestream.getAsJsonObject().get("viewer_count").getAsInt()) : "-");
        if (channel.has("followers_count")) {
            setValue("KICK_FOLLOWCOUNT", String.valueOf(channel.get("followers_count").getAsInt()));
        }
    }

    public final void fetchObsActiveScene() {
        // Only sends the request; the default version "4.9.*" applies when none is saved.
        ObsRequests.fetchCurrentScene(activity, prefs.getString("OBS_VERSION", "4.9.*"));
    }

    public final void fetchObsActiveProfile() {
        ObsRequests.fetchProfiles(activity, prefs.getString("OBS_VERSION", "4.9.*"));
    }

    private JsonObject twitchGet(String url) {
        // The token defaults to "" rather than null, so the Twitch headers are always sent, even
        // when empty.
        return get(url, prefs.getString("TWITCH_OAUTH", ""));
    }

    private static JsonObject firstData(JsonObject response) {
        // Returns null for a failed request, a reply without data, or an empty data array;
        // otherwise returns the first entry.
        if (response == null || !response.has("data")) return null;
        JsonArray data = response.getAsJsonArray("data");
        return data.isEmpty() ? null : data.get(0).getAsJsonObject();
    }

    /** A GET answered with JSON; null on any failure. With a token it carries Twitch's headers. */
    private static JsonObject get(String url, String token) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("GET");
            // Only calls made with a token carry the Authorization and Client-ID headers.
            if (token != null) {
                con.addRequestProperty("Authorization", "Bearer " + token);
                con.addRequestProperty("Client-ID", "37x8c3nqcyd1x443icdm1sdn7fg04x");
            }
            // Any status other than 200 yields null without reading the body.
            if (con.getResponseCode() != 200) return null;
            try (InputStreamReader reader = new InputStreamReader(con.getInputStream())) {
                // A body that is not a JSON object throws here and is caught below.
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (Exception e) {
            // The failure is posted as a LogEvent tagged "Infobar", and the caller sees null.
            EventBus.getDefault().post(new LogEvent("Infobar", "LOG", "Infobar fetch failed: " + e.getMessage()));
            return null;
        }
    }
}
