/*
 * Keeps one Twitch PubSub connection listening for the channel's raids. onOpen subscribes and
 * starts the ping timer, and onMessage parses each frame and passes raid payloads to handleRaid,
 * which posts events on the default EventBus. The ping Runnable reschedules itself on a
 * main-thread Handler, so onOpen, onClosed and onFailure all remove it first, which keeps at most
 * one ping pending. raidId remembers the raid in progress, so RAID_START is posted once per raid,
 * ahead of its updates.
 */
package com.mivivan.lorlara.twitch.pubsub;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivivan.lorlara.BackgroundService;
import com.mivivan.lorlara.data.twitch.RaidAction;

import org.greenrobot.eventbus.EventBus;

import java.text.MessageFormat;

import events.AutoModEvent;
import events.LogEvent;
import okhttp3.Response;
import parsing.JsonUtil;
import socket.RequestSender;
import socket.SocketListener;

/**
 * The Twitch PubSub socket's listener, beside EventSubListener: on open it LISTENs to the raid topic
 * of the channel, sends the PING that PubSub expects every few minutes, and hands raid updates on as
 * RAID_START, RAID_UPDATE, RAID_CANCEL and RAID_GO for the event panel.
 */
public class PubSubListener extends SocketListener {
    /** PubSub closes a connection that sends no PING for five minutes. */
    private static final long PING_INTERVAL_MS = 4 * 60 * 1000L;

    private final RequestSender client;
    private final String token;
    private final String channelId;
    /**
     * Bound to the main looper, so pings run on the main thread whatever thread opened the socket.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ping = new Runnable() {
        @Override
        public void run() {
            client.send("{\"type\":\"PING\"}");
            // Rescheduling from inside run keeps the ping repeating every four minutes until
            // removeCallbacks cancels it.
            handler.postDelayed(this, PING_INTERVAL_MS);
        }
    };
    /**
     * Id of the raid last announced with RAID_START; null while no raid is active.
     */
    private String raidId;

    public PubSubListener(BackgroundService service, RequestSender client, String token, String channelId, String activeChannelId) {
        this.client = client;
        this.token = token;
        this.channelId = channelId;
    }

    @Override
    public void onOpen(Response response) {
        JsonArray topics = new JsonArray();
        // The topic name joins the type and the channel id with a dot, for example "raid.12345".
        topics.add("raid." + channelId);
        JsonObject data = new JsonObject();
        data.add("topics", topics);
        data.addProperty("auth_token", token);
        JsonObject listen = new JsonObject();
        listen.addProperty("type", "LISTEN");
        // PubSub echoes the nonce back in its RESPONSE; nanoTime gives a value that differs from
        // one LISTEN to the next.
        listen.addProperty("nonce", Long.toString(System.nanoTime()));
        listen.add("data", data);
        client.send(listen.toString());
        // Removing first keeps a reopened connection from running two ping chains side by side.
        handler.removeCallbacks(ping);
        handler.postDelayed(ping, PING_INTERVAL_MS);
    }

    @Override
    public void onMessage(String text) {
        try {
            JsonObject message = JsonUtil.parseString(text).getAsJsonObject();
            switch (message.get("type").getAsString()) {
                case "RESPONSE":
                    // A missing, JSON-null or empty error counts as success and logs nothing.
                    String error = message.has("error") && !message.get("error").isJsonNull() ? message.get("error").getAsString() : "";
                    if (!error.isEmpty()) {
                        EventBus.getDefault().post(new LogEvent("TWITCH", "LOG", MessageFormat.format("PubSub LISTEN refused: {0}", error)));
                    }
                    break;
                case "RECONNECT":
                    // On RECONNECT the socket is closed and opened again at once.
                    client.disconnect();
                    client.connect();
                    break;
                case "MESSAGE":
                    // The raid payload is itself a JSON string inside data.message, so it is
                    // parsed a second time.
                    JsonObject inner = JsonUtil.parseString(message.getAsJsonObject("data").get("message").getAsString()).getAsJsonObject();
                    handleRaid(inner);
                    break;
                default:
                    // PONG answers our PING; nothing to do.
                    break;
            }
        } catch (Exception e) {
            // A malformed frame, a missing key or a wrong type all end up here and are only
            // logged, so one bad message does not stop the listener.
            EventBus.getDefault().post(new LogEvent("TWITCH", "LOG", MessageFormat.format("Exception parsing PubSub message: {0}", e.getMessage())));
        }
    }

    private void handleRaid(JsonObject inner) {
        // Messages without a raid object are ignored.
        if (!inner.has("raid")) {
            return;
        }
        RaidAction raid = new Gson().fromJson(inner.getAsJsonObject("raid"), RaidAction.class);
        switch (inner.get("type").getAsString()) {
            case "raid_update_v2":
                // The check also holds while raidId is null, so the first update of a new raid
                // posts RAID_START, and every update posts RAID_UPDATE. Updates for raids A, A and
                // then B give START, UPDATE, UPDATE, START, UPDATE.
                if (!raid.getId().equals(raidId)) {
                    raidId = raid.getId();
                    EventBus.getDefault().post(new AutoModEvent("RAID_START", raid));
                }
                EventBus.getDefault().post(new AutoModEvent("RAID_UPDATE", raid));
                break;
            case "raid_cancel_v2":
                // Clearing raidId makes any later update, even one with the same id, post a fresh
                // RAID_START.
                raidId = null;
                EventBus.getDefault().post(new AutoModEvent("RAID_CANCEL", raid));
                break;
            case "raid_go_v2":
                raidId = null;
                EventBus.getDefault().post(new AutoModEvent("RAID_GO", raid));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClosed(int code, String reason) {
        // Stops the ping chain so that nothing more is sent on a closed socket.
        handler.removeCallbacks(ping);
    }

    @Override
    public void onFailure(Throwable t, Response response) {
        // A failed connection gets the same cleanup as a closed one.
        handler.removeCallbacks(ping);
    }
}
