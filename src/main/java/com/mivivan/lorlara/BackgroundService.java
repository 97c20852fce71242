package com.mivivan.lorlara;

import com.pusher.client.Pusher;

import com.google.gson.Gson;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import androidx.preference.PreferenceManager;

import com.pusher.client.channel.Channel;

import com.pusher.client.connection.ConnectionState;



import com.pusher.client.PusherOptions;

import app.chat.ui.ActivityGroupFilter;
import app.chat.ui.BackgroundTtsInitListener;
import app.chat.ui.ChannelFilter;
import app.chat.ui.ChatMessage;
import app.chat.ui.ChatSocketListener;
import app.chat.ui.EmoteCache;
import app.chat.ui.EmoteLoadTask;
import app.chat.ui.FieldMatchFilter;
import app.chat.ui.FollowersOnlyTimer;
import app.chat.ui.GlobalEmoteLoadTask;
import app.chat.ui.ObsConnectionListener;
import app.chat.ui.ServiceHolder;
import app.chat.ui.ShutdownTimerTask;

import app.chat.util.ChatHostBase;
import settings.ChatSettingsLoader;

import app.database.DatabaseHelper;
import app.database.LoginTask;
import database.MessageFilters;

import app.dispatch.DispatchRunnable;

import app.util.CommonUtils;

import android.app.BackgroundServiceStartNotAllowedException;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import android.support.v4.media.session.b_2;

import com.google.android.gms.internal.measurement.A2_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivivan.lorlara.data.AlertSound;
import com.mivivan.lorlara.data.AlertSoundEvent;
import com.mivivan.lorlara.data.Badge;
import com.mivivan.lorlara.data.ChatSettings;
import com.mivivan.lorlara.data.Emote;
import com.mivivan.lorlara.data.ParameterSettings;
import com.mivivan.lorlara.data.TwitchMessage;
import com.mivivan.lorlara.melnolor.MelnoLorService;
import com.mivivan.lorlara.twitch.chat.TwitchChatListener;
import com.mivivan.lorlara.twitch.eventsub.EventSubListener;
import com.mivivan.lorlara.twitch.helix.HelixRequest;
import com.mivivan.lorlara.twitch.pubsub.PubSubListener;

import network.ConnectivityCallback;

import events.AutoModEvent;
import events.LogEvent;
import events.ObsStatusEvent;
import events.ObsStringEvent;
import events.ToastEvent;

import http.HttpClient;
import http.WebSocketOptions;

import logging.ConnectionStrategy;

import app.audio.AudioPlayer;

import app.crashlytics.CrashReporter;

import org.greenrobot.eventbus.ThreadMode;

import websocket.WebSocketConfig;

import youtube.YouTubeService;

import socket.RequestSender;

import java.net.Proxy;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * All shared state lives in public, mostly non-final fields that are passed by reference to the
 * listeners and tasks built here. A field changed after a client is constructed is not seen by
 * that client until it is rebuilt.
 */
public class BackgroundService extends Service {
    /** Kick's Pusher app key. The tree does not hold it: a placeholder, as the other clients' keys (the stand-in takes any). */
    public static final String KICK_PUSHER_KEY = "YOUR_KICK_PUSHER_KEY";
    /**
     * Created once in onCreate whether or not a Kick account exists. subscribeKickChat and
     * unsubscribeKick both use this instance, so neither needs a null guard after onCreate.
     */
    public Pusher pusherClient;
    /**
     * Holds the most recent chatroom subscription. subscribeKickChat subscribes and binds again
     * only when this is null or reports that it is not subscribed.
     */
    public Channel kickChatChannel;
    /**
     * Filled by loadKickData. kickUserId defaults to null and decides whether onCreate subscribes.
     * kickChatroomId builds the channel name "chatrooms.<id>.v2" that both subscribe and
     * unsubscribe must produce identically.
     */
    public String kickUserId, kickUsername, kickSlug, kickChatroomId;
    /**
     * Filled by loadYoutubeData. onCreate replaces a null handle with "" before handing it to
     * LoginTask.
     */
    public String youtubeHandle, youtubeChannelId;
    public YouTubeService youtubeService;
    public SharedPreferences preferences;
    /**
     * Filled by loadTwitchData. A null twitchOauth means no Twitch login and gates every Helix
     * call. activeChannel falls back to the user's own login, and an empty altChannel means no
     * second channel is joined.
     */
    public String twitchOauth, twitchLogin, twitchChannelId, activeChannel, activeChannelId, altChannel, altChannelId;
    /**
     * chatClient reads chat, and senderClient is the separate IRC socket used to send PRIVMSG
     * lines. All four are null until the connect* methods run, which is why disconnectTwitch
     * checks each one.
     */
    public RequestSender chatClient, pubSubClient, eventSubClient, senderClient;
    public TwitchChatListener chatListener;
    public ConnectivityManager connectivityManager;
    /**
     * Appended to by the AutoModEvent handler on the main thread. Nothing in this class removes
     * entries.
     */
    public final ArrayList<ChatMessage> chatMessages = new ArrayList<>();
    /**
     * Passed as the first constructor argument to ShutdownTimerTask and ActivityGroupFilter.
     */
    public static final int defaultValue = 0;
    public String activeChannelProfileImageUrl, altChannelProfileImageUrl;
    public TextToSpeech textToSpeech;
    /**
     * Boxed flags loaded by loadTwitchData from OBS_VALID and SE_VALID. They are unboxed in
     * startObsService and onCreate, so they must be loaded before those checks run.
     */
    public Boolean obsValid;
    public Boolean melnoLorValid;
    /**
     * loadAlertSounds replaces this list with a new one instead of mutating it. A stream in the
     * scene-switch handler therefore always sees a complete list.
     */
    public ArrayList<AlertSound> alertSounds = new ArrayList<>();
    /**
     * Non-null only while an auto-shutdown is pending after APP_CLOSED. APP_OPENED cancels it and
     * sets it back to null, which lets the next APP_CLOSED schedule again.
     */
    public Timer shutdownTimer;
    public boolean unusedFlag;

    public ChatSettings chatSettings;
    /**
     * imageLoader serves the active channel and is also published on the application object and
     * given to YouTubeService and EventSubListener. altImageLoader is filled only when an alt
     * channel is set.
     */
    public EmoteCache imageLoader, altImageLoader;
    public DatabaseHelper database;

    /**
     * The speech settings from here down to ttsIgnoreUsername are filled by loadTtsSettings. The
     * TTS_PLAY case speaks only when both ttsEnabled and ttsReady are true.
     */
    public Boolean ttsEnabled;
    public Boolean ttsReady = Boolean.FALSE;
    public int ttsVolume;
    public String ttsAllowedPrefix;
    public String ttsIgnoredPrefix;
    public Boolean ttsIgnoreMentions;
    /**
     * The three lists are lowercase, space-split words from preferences. An empty preference
     * yields an empty list rather than a list holding one empty string.
     */
    public ArrayList<String> ttsAllowedUsers;
    public ArrayList<String> ttsIgnoredWords;
    public ArrayList<String> ttsIgnoredUsers;
    /**
     * Null when TTS_ALLOWED_ROLES was never stored. speakMessage reads the codes "0" (moderator or
     * broadcaster), "1" (vip) and "2" (subscriber).
     */
    public Set<String> ttsAllowedRoles;
    public boolean ttsIgnoreUsername;
    /**
     * Minutes kept as a string. "0" disables auto-shutdown after APP_CLOSED, and any other value
     * must parse as an integer.
     */
    public String autoShutdownMinutes;
    /**
     * Created only when twitchOauth is non-null, on start and again on LOGGED_IN.
     */
    public HelixRequest helixRequest;

    public BackgroundService() {
        super();
    }

    /**
     * The service is only started, never bound; any bind attempt fails with
     * UnsupportedOperationException.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public final void onCreate() {
        Context appContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);

        // Registered before anything else so that events posted by the tasks started below reach
        // the @Subscribe handlers. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate();

        // Two separate caches keep active-channel and alt-channel emotes and badges apart. The
        // active-channel cache and the audio player are stored on the application object for use
        // outside this service.
        imageLoader = new EmoteCache(this);
        altImageLoader = new EmoteCache(this);
        ((LorlaRaApplication) getApplicationContext()).settings = imageLoader;
        AudioPlayer playAudio = new AudioPlayer(this);
        ((LorlaRaApplication) getApplicationContext()).audioPlayer = playAudio;

        // Must be set before loadAlertSounds, which reads the alertsounds table through this
        // helper.
        database = DatabaseHelper.getInstance(this);

        // The order matters. Every later step reads fields set here: the login check at the next
        // branch needs twitchLogin and kickUsername, and the OBS and MelnoLor starts need obsValid
        // and melnoLorValid.
        loadTwitchData();
        loadKickData();
        loadYoutubeData();
        loadTtsSettings();
        loadAlertSounds();

        // Both names default to "" and are never null here. The background login task starts only
        // when at least one Twitch or Kick account is present.
        if(!twitchLogin.isEmpty() || !kickUsername.isEmpty()) {
            String streamBuddyUserId = preferences.getString("STREAMBUDDY_USER_ID", null);
            boolean hasObs = preferences.getBoolean("OBS_VALID", false);
            String obsUrl = preferences.getString("OBS_URL", "");
            Boolean hasPremium = preferences.getBoolean("PREMIUM_SUBSCRIPTION", false);
            Boolean hasIrl = false;
            if(youtubeHandle == null) youtubeHandle = "";
            // hasIrl is true only when OBS is marked valid and its stored URL contains that host
            // substring.
            if(hasObs && obsUrl.contains("instance.irl.run")) {
                hasIrl = true;
            }
            Thread thread = new Thread(new LoginTask(streamBuddyUserId, twitchLogin, kickUsername, youtubeHandle, hasIrl, hasPremium, preferences));
            thread.start();
        }

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // networkCallback is a field initializer, so it already exists when it is registered here.
        // onDestroy unregisters the same instance.
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);

        // Initialization is asynchronous, and BackgroundTtsInitListener receives the result.
        textToSpeech = new TextToSpeech(this, new BackgroundTtsInitListener(this));

        // All four Twitch clients must be built before startConnections, which calls connect on
        // each one without null checks.
        if(twitchOauth != null) {
            helixRequest = HelixRequest.createInstance(twitchOauth);
            connectChat();
            connectSender();
            connectPubSub();
            connectEventSub();
            startConnections();
        }

        // Socket options for the Kick chat connection
        PusherOptions options = new PusherOptions();
        options.setHost("ws.pusherapp.com");
        options.setProxy(Proxy.NO_PROXY);
        // The Pusher client retries a dropped connection up to 6 times, with the gap between
        // attempts capped at 30 seconds.
        options.setMaxReconnectionAttempts(6);
        options.setMaxReconnectGapInSeconds(30);
        options.setHost("ws-us2.pusher.com");
        pusherClient = new Pusher(KICK_PUSHER_KEY, options);
        // Kick chat is subscribed at startup only when a Kick user id is stored. Later logins
        // arrive as KICK CONNECTION_VALID events.
        if(kickUserId != null) {
            subscribeKickChat();
        }

        // Rebuilds the YouTube service with the now-known channel id and starts it on its own
        // thread.
        if(youtubeChannelId != null && !youtubeChannelId.isEmpty()) {
            youtubeService = new YouTubeService(this, preferences, imageLoader, youtubeChannelId);
            startYoutube();
        }

        // Does nothing unless obsValid is true.
        startObsService();
        // melnoLorValid is set by loadTwitchData, which must run before this check or
        // unboxing the null value throws.
        if(melnoLorValid) {
            startService(new Intent(this, MelnoLorService.class));
        }

        Intent blueToothIntent = new Intent(this, BluetoothService.class);
        // Android may refuse to start a service from the background with IllegalStateException.
        // That case shows a long toast instead of crashing onCreate.
        try {
            startService(blueToothIntent);
        } catch (IllegalStateException ex) {
            String text = getString(R.string.startService_TooManyEventsException);
            EventBus.getDefault().post(new ToastEvent(text, Toast.LENGTH_LONG));
        }
    }

    @Override
    public final void onDestroy() {
        // Unregistering first stops EventBus handlers from running against connections that are
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if(connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        // Twitch and Kick shutdown are wrapped together, so an exception in either is logged and
        // stopSelf still runs.
        try {
            disconnectTwitch();
            unsubscribeKick();
        } catch(Exception ex) {
            A2_2.q(ex, A2_2.l(ex, "Exception shutting down: "), this, "BackgroundService");
        }
        stopSelf();
    }

    /**
     * Returns START_NOT_STICKY, so the system does not recreate the service after killing it
     * unless start requests are still pending.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // STOP_SERVICE comes from the notification's stop action built below. System.exit ends the
        // whole app process, not just this service.
        if(intent.getAction() != null && intent.getAction().equals("STOP_SERVICE")) {
            stopForeground(true);
            stopSelf();
            System.exit(0);
        } else {
            // The package name serves as the channel id. Creating a channel that already exists
            // again does not add a second one.
            String CHANNEL_ID = getPackageName();
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Running",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.setDescription("notifications");

            getSystemService(NotificationManager.class).createNotificationChannel(channel);

            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.setAction("fromBackground");
            notificationIntent.putExtra("fromBackground", true);

            // The content intent reopens MainActivity with the fromBackground action and extra.
            // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            // Targets this same service with STOP_SERVICE, so tapping the action lands in the
            // branch above on the next onStartCommand.
            Intent actionIntent = new Intent(this, BackgroundService.class);
            actionIntent.setAction("STOP_SERVICE");
            PendingIntent stopIntent = PendingIntent.getService(this, 0, actionIntent, PendingIntent.FLAG_IMMUTABLE);

            Resources.Theme theme = getBaseContext().getTheme();

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.contentTitle = NotificationCompat.Builder.limitLength(getString(R.string.app_name));
            builder.contentText = NotificationCompat.Builder.limitLength(getString(R.string.notification_content_text));
            builder.notification.icon = R.drawable.tray_icon_pen_notify;
            builder.color = getResources().getColor(R.color.action_bar_background_color, theme);
            builder.contentIntent = pendingIntent;
            builder.priority = 4;
            Notification baseNotification = builder.notification;
            baseNotification.when = 0L;
            // FLAG_ONGOING_EVENT keeps the notification from being swiped away while the service
            // runs.
            baseNotification.flags |= Notification.FLAG_ONGOING_EVENT;
            String stopText = getString(R.string.stop_bgservice);
            builder.actions.add(new NotificationCompat.Action(R.drawable.close_button, stopText, stopIntent));
            Notification notification = builder.build();
            try {
                // On API 31 and above, starting a foreground service from the background throws
                // ForegroundServiceStartNotAllowedException. That case shows a short toast, and
                // any other failure goes to CrashReporter.
                startForeground(1, notification);
            } catch (Exception e) {
                if(Build.VERSION.SDK_INT >= 31 && e instanceof ForegroundServiceStartNotAllowedException) {
                    String text = getString(R.string.foreground_service_start_not_allowed);
                    EventBus.getDefault().post(new ToastEvent(text, Toast.LENGTH_SHORT));
                } else {
                    CrashReporter.getInstance().recordException(e);
                }
            }

        }
        return START_NOT_STICKY;
    }

    /**
     * Plays the alert sound tied to the scene OBS switched to. loadAlertSounds orders rows by id,
     * so findFirst picks the lowest-id sound that passes FieldMatchFilter for the scene value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ObsStringEvent event) {
        if(event.kind.equals("OBS_SWITCH_SCENE")) {
            Optional<AlertSound> alertSound = alertSounds
                    .stream()
                    .filter(new FieldMatchFilter(event.value, 0))
                    .findFirst();
            if (alertSound.isPresent()) {
                AlertSound alert = alertSound.get();
                String soundFile = alert.getAudioFile();
                int soundVolume = alert.getAudioVolume();
                // Maps the stored volume (0..100) onto a logarithmic scale: 1 - ln(100 - v) /
                // ln(100). For example, v = 50 gives 1 - ln 50 / ln 100, which is about 0.15, and
                // v = 90 gives 1 - ln 10 / ln 100 = 0.5. 100 and above are taken as 99, which
                // gives 1.
                float scalar = (float) ((1 - (Math.log(100 - Math.min(soundVolume, 99)) / Math.log(100))));
                // An empty audio file name skips playback even when a sound row matched.
                if(!soundFile.isEmpty()) {
                    final LorlaRaApplication application = (LorlaRaApplication) getApplicationContext();
                    application.audioPlayer.play(soundFile, scalar);
                }
            }
        }
    }

    /**
     * Handlers run on the main thread. A type string that matches no case is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AutoModEvent event) {
        switch (event.type) {
            case "SEND_MESSAGE": {
                try {
                    // Text starting with "/" is run as a Helix command and needs a token. Anything
                    // else is sent as a raw IRC line on the sender socket. For example,
                    // activeChannel "Foo" and text "hi" send "PRIVMSG #foo :hi".
                    String command = (String) event.data;
                    if(command.startsWith("/")) {
                        if(twitchOauth != null && helixRequest != null) {
                            helixRequest.executeCommand(getApplicationContext(), activeChannelId, twitchChannelId, command);
                        }
                    } else {
                        if(senderClient != null) {
                            senderClient.send("PRIVMSG" + " #" + activeChannel.toLowerCase() + " :" + command);
                        } else {
                            CrashReporter.getInstance().log("wsManagerSender is empty");
                        }
                    }
                } catch (Exception e) {
                    A2_2.q(e, A2_2.l(e, "Exception while sending Twitch message: "), this, "TWITCH");
                }
                break;
            }
            case "RECEIVE_MESSAGE": {
                ChatMessage message = (ChatMessage) event.data;
                chatMessages.add(message);
                break;
            }
            case "SYSTEM_MESSAGE": {
                ChatMessage message = (ChatMessage) event.data;
                chatMessages.add(message);
                break;
            }
            // A YouTube message is added only when no existing entry passes ChannelFilter built
            // from it. Twitch receive and system messages are added unconditionally.
            case "RECEIVE_MESSAGE_YT": {
                ChatMessage message = (ChatMessage) event.data;
                if(    !chatMessages
                        .stream()
                        .filter(new ChannelFilter(message, 0))
                        .findFirst().isPresent()) {
                    chatMessages.add(message);
                }
                break;
            }
            case "TTS_PLAY": {
                ChatMessage message = (ChatMessage) event.data;
                TwitchMessage twitchMessage = event.message;
                // Both Booleans are unboxed here. ttsEnabled is set by loadTtsSettings in
                // onCreate, so it is non-null by the time events arrive.
                if(ttsEnabled && ttsReady) {
                    speakMessage(message, twitchMessage);
                }
                break;
            }
            case "ADD_MARKER": {
                // Inside this branch, helixRequest was created in onCreate or on LOGGED_IN
                // together with the token.
                if(twitchOauth != null) {
                    helixRequest.streamMarker(getApplicationContext(), activeChannelId, "Marker by Stream buddy");
                }
                break;
            }
            case " AUTOMOD_APPROVE_MESSAGE": {
                // The event.data string is passed with ALLOW to manageAutomodMessage for the
                // user's own channel id.
                String command = (String) event.data;
                if(twitchOauth != null) {
                    helixRequest.manageAutomodMessage(twitchChannelId, command, "ALLOW");
                }
                break;
            }
            case " AUTOMOD_DENY_MESSAGE": {
                // The same as the approve case, but with DENY.
                String command = (String) event.data;
                if(twitchOauth != null) {
                    helixRequest.manageAutomodMessage(twitchChannelId, command, "DENY");
                }
                break;
            }
        }
    }

    /**
     * Events are matched first on source-specific types. The generic types further down (LOG,
     * RELOAD_*, TTS_SKIP, APP_*) match any source, so a new source-specific case must be added
     * above them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogEvent logEvent) {
        // Closes all Twitch sockets but keeps helixRequest and the stored fields until the next
        // LOGGED_IN.
        if(logEvent.source.equals("TWITCH") && logEvent.type.equals("LOGGED_OUT")) {
            b_2.m(MessageFormat.format(getString(R.string.twitch_loggedout_dialog), activeChannel));
            disconnectTwitch();
        } else if(logEvent.source.equals("TWITCH") && logEvent.type.equals("LOGGED_IN")) {
            // Reloads from preferences first so the connect* methods read the new token and
            // channels. The old clients are then closed and all four are rebuilt, since each
            // listener captured the previous token when it was built.
            loadTwitchData();
            disconnectTwitch();
            try {
                helixRequest = HelixRequest.createInstance(twitchOauth);
                connectChat();
                connectSender();
                connectPubSub();
                connectEventSub();
                startConnections();
            } catch (Exception e) {
                A2_2.q(e, A2_2.l(e, "Exception while starting Twitch connection: "), this, "BackgroundService");
            }
        } else if(logEvent.source.equals("TWITCH") && logEvent.type.equals("ALT_CHANNEL")) {
            // The payload must hold at least three ';'-separated parts (name;id;image URL).
            // Indexing split[1] and split[2] happens outside the try block.
            if(!activeChannel.equals(logEvent.payload)) {
                disconnectTwitch();
                String[] split = logEvent.payload.split(";");
                activeChannel = split[0];
                activeChannelId = split[1];
                activeChannelProfileImageUrl = split[2];
                saveActiveChannel();
                altChannel = "";
                altChannelId = "";
                altChannelProfileImageUrl = "";
                saveAltChannel();
                try {
                    // Only chat and sender are rebuilt. startConnections also calls connect on the
                    // existing PubSub and EventSub clients, which keep the ids they were built
                    // with.
                    connectChat();
                    connectSender();
                    startConnections();
                } catch (Exception e) {
                    A2_2.q(e, A2_2.l(e, "Exception while starting Twitch alt channel connection: "), this, "BackgroundService");
                }
            }
        } else if(logEvent.source.equals("TWITCH") && logEvent.type.equals("MAIN_CHANNEL")) {
            disconnectTwitch();
            // Switches back to the user's own channel, takes the profile image from
            // TWITCH_PROFILE_IMAGE_URL, and clears the alt channel in memory and in preferences.
            activeChannel = twitchLogin;
            activeChannelId = twitchChannelId;
            activeChannelProfileImageUrl = preferences.getString("TWITCH_PROFILE_IMAGE_URL", "");
            saveActiveChannel();
            altChannel = "";
            altChannelId = "";
            altChannelProfileImageUrl = "";
            saveAltChannel();
            try {
                connectChat();
                connectSender();
                startConnections();
            } catch (Exception e) {
                A2_2.q(e, A2_2.l(e, "Exception while starting Twitch main channel connection: "), this, "BackgroundService");
            }
        } else if(logEvent.source.equals("TWITCH") && logEvent.type.equals("ALT_CHANNEL_MULTI")) {
            // Makes the user's own channel active and records the payload channel as the alt
            // channel. After connecting, it sends a JOIN so the one chat socket reads both
            // channels. The payload needs three ';' parts, as in ALT_CHANNEL.
            disconnectTwitch();
            activeChannel = twitchLogin;
            activeChannelId = twitchChannelId;
            activeChannelProfileImageUrl = preferences.getString("TWITCH_PROFILE_IMAGE_URL", "");
            saveActiveChannel();
            String[] split = logEvent.payload.split(";");
            altChannel = split[0];
            altChannelId = split[1];
            altChannelProfileImageUrl = split[2];
            saveAltChannel();
            try {
                connectChat();
                connectSender();
                startConnections();
            } catch (Exception e) {
                A2_2.q(e, A2_2.l(e, "Exception while loading Twitch multi connection: "), this, "BackgroundService");
            }
            chatClient.send("JOIN" + " #" + altChannel.toLowerCase());
        } else if(logEvent.source.equals("OBS") && logEvent.type.equals("CONNECTION_VALID")) {
            // The flag is set before startObsService because that method reads it.
            obsValid = true;
            startObsService();
        } else if(logEvent.source.equals("OBS") && logEvent.type.equals("CONNECTION_RESET")) {
            obsValid = false;
        } else if(logEvent.source.equals("KICK") && logEvent.type.equals("CONNECTION_VALID")) {
            // Kick credentials are reloaded before subscribing because subscribeKickChat reads
            // kickSlug and kickChatroomId.
            loadKickData();
            subscribeKickChat();
        } else if(logEvent.source.equals("KICK") && logEvent.type.equals("CONNECTION_RESET")) {
            unsubscribeKick();
        } else if(logEvent.source.equals("YT") && logEvent.type.equals("CONNECTION_VALID")) {
            // The YouTube service is rebuilt from preferences before it is started.
            loadYoutubeData();
            startYoutube();
        } else if(logEvent.source.equals("YT") && logEvent.type.equals("CONNECTION_RESET")) {
            stopYoutube();
        } else if(logEvent.source.equals("YT") && logEvent.type.equals("RESET")) {
            // Stops and restarts the same YouTubeService instance without reloading preferences.
            stopYoutube();
            startYoutube();
        } else if(logEvent.type.equals("LOG")) {
            ConnectionStrategy.log(this, logEvent.source, logEvent.payload);
        } else if(logEvent.type.equals("RELOAD_SETTINGS")) {
            loadTtsSettings();
            boolean cloudEnabled = preferences.getBoolean("CLOUD_BACKUP_ENABLED", false);
            String streamBuddyUserId = preferences.getString("STREAMBUDDY_USER_ID", null);
            if(cloudEnabled && streamBuddyUserId != null) {
                ParameterSettings parameterSettings =  ChatHostBase.buildParameterSettings(this);
                String content = new Gson().toJson(parameterSettings);
                CommonUtils.runInBackground(getApplicationContext(), streamBuddyUserId, content);
            }
        } else if(logEvent.type.equals("RELOAD_ALERT_SOUNDS")) {
            loadAlertSounds();
        } else if(logEvent.type.equals("RELOAD_TTS")) {
            // Speaking an empty string with QUEUE_FLUSH drops every queued utterance, which
            // silences pending speech when TTS has just been turned off.
            ttsEnabled = preferences.getBoolean("TTS_ENABLED", false);
            ttsVolume = preferences.getInt("TTS_VOLUME", 50);

            if(!ttsEnabled && textToSpeech != null) {
                textToSpeech.speak("", TextToSpeech.QUEUE_FLUSH, null, null);
            }
        } else if(logEvent.type.equals("TTS_SKIP")) {
            // Uses the same empty QUEUE_FLUSH call to cut off the current and queued speech.
            if(textToSpeech != null) {
                textToSpeech.speak("", TextToSpeech.QUEUE_FLUSH, null, null);
            }
        } else if(logEvent.type.equals("ENABLE_FOLLOWERS_AFTER_TIMEOUT")) {
            // The value is in milliseconds despite the variable name: a payload of "5" gives 1000
            // * 60 * 5 = 300000. Non-numeric text throws NumberFormatException, and int arithmetic
            // limits the payload to about 35791.
            int minutes = 1000 * 60 * Integer.parseInt(logEvent.payload);
            FollowersOnlyTimer followersOnlyTimer = new FollowersOnlyTimer(this, minutes, logEvent);
            followersOnlyTimer.start();
        } else if(logEvent.type.equals("APP_CLOSED")) {
            // Schedules at most one shutdown. A second APP_CLOSED while a timer is pending keeps
            // the original deadline. For example, "15" gives 15 * 60000 = 900000 ms.
            if(!autoShutdownMinutes.equals("0")) {
                if (shutdownTimer == null) {
                    shutdownTimer = new Timer();
                    ShutdownTimerTask shutdownTimerTask = new ShutdownTimerTask(defaultValue, this);
                    long minutes = Integer.parseInt(autoShutdownMinutes) * 60000L;
                    shutdownTimer.schedule(shutdownTimerTask, minutes);
                }
            }
        } else if(logEvent.type.equals("APP_OPENED")) {
            if(shutdownTimer != null) {
                shutdownTimer.cancel();
                shutdownTimer = null;
            }
        }
    }

    /**
     * Built during construction, before onCreate registers it. The same object must be passed to
     * unregisterNetworkCallback in onDestroy.
     */
    public final ConnectivityCallback networkCallback = new ConnectivityCallback(1, this);

    /**
     * Each client exists only after its connect* method ran, hence the null checks. The clients
     * stay in their fields, so startConnections can connect the same objects again.
     */
    public final void disconnectTwitch() {
        if(chatClient != null) {
            chatClient.disconnect();
            chatListener.closeListener();
        }
        if(pubSubClient != null) {
            pubSubClient.disconnect();
        }
        if(eventSubClient != null) {
            eventSubClient.disconnect();
        }
        if(senderClient != null) {
            senderClient.disconnect();
        }
    }

    /**
     * The channel name must match the one built in subscribeKickChat. The socket is disconnected
     * only while it reports CONNECTED.
     */
    public final void unsubscribeKick() {
        Pusher client = pusherClient;
        String channelName = "chatrooms." + kickChatroomId + ".v2";
        client.unsubscribe(channelName);
        if (channelName == null) {
            throw new IllegalArgumentException("Cannot unsubscribe from null channel");
        }
        ConnectionState connected = ConnectionState.CONNECTED;
        Pusher client1 = pusherClient;
        if (client1.getConnection().getState() == connected) {
            client1.disconnect();
        }
        b_2.m(getString(R.string.kick_loggedout_success_message));
    }

    /**
     * Builds a YouTubeService even when YT_CHANNELID is missing and the id is null. startYoutube
     * only checks that the service object exists.
     */
    public final void loadYoutubeData() {
        this.youtubeHandle = preferences.getString("YT_HANDLE", null);
        this.youtubeChannelId = preferences.getString("YT_CHANNELID", null);
        youtubeService = new YouTubeService(this, preferences, imageLoader, youtubeChannelId);
    }

    /**
     * kickUserId defaults to null while the other Kick fields default to "". An analytics failure
     * is logged and does not stop the load.
     */
    public final void loadKickData() {
        kickUserId = preferences.getString("KICK_USERID", null);
        kickUsername = preferences.getString("KICK_USERNAME", "");
        kickSlug = preferences.getString("KICK_SLUG", "");
        kickChatroomId = preferences.getString("KICK_CHATROOM_ID", "");
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.setUserProperty("kick_channel_name", kickUsername);
        } catch (Exception e) {
            A2_2.q(e, A2_2.l(e, "Exception while loading Kick data: "), this, "BackgroundService");
        }
    }

    /**
     * Reloads chat settings together with the speech filters. Each word list is lowercased and
     * split on single spaces, so "Foo  Bar" becomes ["foo", "", "bar"].
     */
    public final void loadTtsSettings() {
        Context appContext = getApplicationContext();
        chatSettings = ChatSettingsLoader.load(preferences);

        ttsEnabled = preferences.getBoolean("TTS_ENABLED", false);
        ttsVolume = preferences.getInt("TTS_VOLUME", 50);
        ttsIgnoredPrefix = preferences.getString("TTS_IGNORED_PREFIX", "");
        ttsAllowedPrefix = preferences.getString("TTS_ALLOWED_PREFIX", "");
        ttsIgnoreMentions = preferences.getBoolean("TTS_IGNORE_MENTIONS", false);
        ttsIgnoreUsername = preferences.getBoolean("TTS_IGNORE_USERNAME", false);
        autoShutdownMinutes = preferences.getString("AUTOSHUTDOWN", "0");
        String ttsIgnoredWordsString = preferences.getString("TTS_IGNORED_WORDS", "").toLowerCase();
        if(!ttsIgnoredWordsString.isEmpty()) {
            ttsIgnoredWords = new ArrayList<>(Arrays.asList(ttsIgnoredWordsString.split(" ")));
        } else {
            ttsIgnoredWords = new ArrayList<>();
        }
        String ttsAllowedUsersString = preferences.getString("TTS_ALLOWED_USERS", "").toLowerCase();
        if(!ttsAllowedUsersString.isEmpty()) {
            ttsAllowedUsers = new ArrayList<>(Arrays.asList(ttsAllowedUsersString.split(" ")));
        } else {
            ttsAllowedUsers = new ArrayList<>();
        }
        String ttsIgnoredUsersString = preferences.getString("TTS_IGNORED_USERS", "").toLowerCase();
        if(!ttsIgnoredUsersString.isEmpty()) {
            ttsIgnoredUsers = new ArrayList<>(Arrays.asList(ttsIgnoredUsersString.split(" ")));
        } else {
            ttsIgnoredUsers = new ArrayList<>();
        }
        // Stays null when the preference is absent, which disables the role check in speakMessage.
        ttsAllowedRoles = preferences.getStringSet("TTS_ALLOWED_ROLES", null);
    }

    /**
     * Builds the spoken text by stripping Twitch, BTTV, FFZ and 7TV emotes, symbols and filter
     * matches, then applies the allow and ignore rules before queueing speech.
     */
    public final void speakMessage(ChatMessage message, TwitchMessage twitchMessage) {
        String input = message.messageText.toString();
        String output;

        // Remove twitch emotes
        List<Integer> emotePositions = new ArrayList<>();
        List<Emote> twitchEmotes = message.emotes;
        // All start and end offsets are sorted and taken in pairs from the end, so deleting later
        // ranges first leaves earlier offsets valid. For "hi Kappa" with an emote at 3..7, the
        // pair gives delete(3, 8), leaving "hi ".
        if(twitchEmotes != null) {
            for (int i = 0; i < twitchEmotes.size(); i++) {
                Emote emote = twitchEmotes.get(i);
                emotePositions.addAll(emote.getStartPositions());
                emotePositions.addAll(emote.getEndPositions());
            }
            Collections.sort(emotePositions);
            StringBuilder sb = new StringBuilder(input);
            for(int i = emotePositions.size()-1; i >= 0; i = i - 2) {
                int start = (Integer) emotePositions.get(i);
                int end = (Integer) emotePositions.get(i-1);
                sb.delete(end, start+1);
            }
            input = sb.toString();
        }

        // Remove BTTV emotes
        ArrayList<Emote> bttvEmotes = message.bttvEmotes;
        // Every match start of the emote pattern is recorded, and each removal spans the emote
        // id's length from there. Matches are cut from last to first so earlier positions do not
        // shift.
        if(bttvEmotes != null) {
            for(Emote emote : bttvEmotes) {
                if(emote==null) continue;
                if(emote.getPattern()==null) continue;
                Pattern pattern = emote.getPattern();
                Matcher matcher = pattern.matcher(input);
                boolean found = false;
                ArrayList<Integer> starts = new ArrayList<>();
                ArrayList<Integer> ends = new ArrayList<>();
                while (matcher.find()) {
                    found = true;
                    starts.add(matcher.start());
                    ends.add(matcher.start()+emote.getId().length());
                }
                if(found) {
                    for(int i = starts.size()-1; i >= 0; i--) {
                        String start = input.substring(0,starts.get(i));
                        String end = input.substring(ends.get(i));
                        input = start+end;
                    }
                }
            }
        }

        // Remove FFZ emotes
        ArrayList<Emote> ffzEmotes = message.ffzEmotes;
        // FFZ emotes are removed by the same start-plus-id-length, last-to-first procedure as
        // BTTV.
        if(ffzEmotes != null) {
            for(Emote emote : ffzEmotes) {
                if(emote==null) continue;
                if(emote.getPattern()==null) continue;
                Pattern pattern = emote.getPattern();
                Matcher matcher = pattern.matcher(input);
                boolean found = false;
                ArrayList<Integer> starts = new ArrayList<>();
                ArrayList<Integer> ends = new ArrayList<>();
                while (matcher.find()) {
                    found = true;
                    starts.add(matcher.start());
                    ends.add(matcher.start()+emote.getId().length());
                }
                if(found) {
                    for(int i = starts.size()-1; i >= 0; i--) {
                        String start = input.substring(0,starts.get(i));
                        String end = input.substring(ends.get(i));
                        input = start+end;
                    }
                }
            }
        }

        // Remove 7TV emotes
        ArrayList<Emote> sevenTvEmotes = message.sevenTvEmotes;
        // 7TV emotes are removed by the same procedure again.
        if(sevenTvEmotes != null) {
            for(Emote emote : sevenTvEmotes) {
                if(emote==null) continue;
                if(emote.getPattern()==null) continue;
                Pattern pattern = emote.getPattern();
                Matcher matcher = pattern.matcher(input);
                boolean found = false;
                ArrayList<Integer> starts = new ArrayList<>();
                ArrayList<Integer> ends = new ArrayList<>();
                while (matcher.find()) {
                    found = true;
                    starts.add(matcher.start());
                    ends.add(matcher.start()+emote.getId().length());
                }
                if(found) {
                    for(int i = starts.size()-1; i >= 0; i--) {
                        String start = input.substring(0,starts.get(i));
                        String end = input.substring(ends.get(i));
                        input = start+end;
                    }
                }
            }
        }

        // Remove emojis
        input = input.replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]","");

        // Remove text matched by the shared message filter pattern
        output = input;
        Pattern pattern = MessageFilters.pattern;
        Matcher matcher = pattern.matcher(input);
        boolean found = false;
        ArrayList<Integer> starts = new ArrayList<>();
        ArrayList<Integer> ends = new ArrayList<>();
        // Unlike the emote passes, each cut here uses the real match end. The cuts still go from
        // last to first.
        while (matcher.find()) {
            found = true;
            starts.add(matcher.start());
            ends.add(matcher.end());
        }
        if(found) {
            for(int i = starts.size()-1; i >= 0; i--) {
                String start = output.substring(0,starts.get(i));
                String end = output.substring(ends.get(i));
                output = start+end;
            }
        }
        // Text that is empty after trimming is never spoken, whatever the allow and ignore rules
        // say.
        output = output.trim();
        if(!output.isEmpty()) {
            boolean validMessage = true;
            // The prefix is tested against the original message text. Every occurrence of it is
            // then removed from the spoken text: with prefix "!tts", "!tts hello" is spoken as
            // "hello".
            if(!ttsAllowedPrefix.isEmpty() && !message.messageText.toString().startsWith(ttsAllowedPrefix)) {
                validMessage = false;
            }
            if(validMessage && !ttsAllowedPrefix.isEmpty()) {
                output = output.replace(ttsAllowedPrefix, "");
            }
            // The message tag is lowercased and compared with the allowed-users list, which is
            // already lowercase.
            if(!ttsAllowedUsers.isEmpty()) {
                if(!ttsAllowedUsers.contains(message.getTag().toLowerCase())) {
                    validMessage = false;
                }
            }
            // When roles are configured but twitchMessage is null, hasRole stays false and the
            // message is rejected. A set holding only "" counts as any role.
            if(ttsAllowedRoles != null && !ttsAllowedRoles.isEmpty()) {
                String[] allowedRoleArray = ttsAllowedRoles.toArray(new String[0]);
                boolean hasRole = false;
                if(twitchMessage != null) {
                    String badges = (String) twitchMessage.metaData().get("badges");
                    for (String s : ttsAllowedRoles) {
                        switch (s) {
                            case "0": {
                                if (
                                        (twitchMessage.metaData().containsKey("mod") && Objects.equals(twitchMessage.metaData().get("mod"), "1")) ||
                                                (twitchMessage.metaData().containsKey("badges") && badges != null && badges.contains("broadcaster"))
                                )
                                    hasRole = true;
                                break;
                            }
                            case "1": {
                                if (twitchMessage.metaData().containsKey("badges") && badges != null && badges.contains("vip"))
                                    hasRole = true;
                                break;
                            }
                            case "2": {
                                if (twitchMessage.metaData().containsKey("subscriber") && Objects.equals(twitchMessage.metaData().get("subscriber"), "1"))
                                    hasRole = true;
                                break;
                            }
                        }
                    }
                    if(allowedRoleArray.length==1&&allowedRoleArray[0].isEmpty()) {
                        hasRole = true;
                    }
                }
                if(!hasRole) {
                    validMessage = false;
                }
            }
            // The ignore rules run after the allow rules and can only turn validMessage off.
            if(!ttsIgnoredPrefix.isEmpty() && message.messageText.toString().startsWith(ttsIgnoredPrefix)) {
                validMessage = false;
            }
            if(!ttsIgnoredUsers.isEmpty() && ttsIgnoredUsers.contains(message.getTag().toLowerCase())) {
                validMessage = false;
            }

            // Any @word in the text rejects the message. If the text contains "@" plus the user's
            // own login, validMessage is set true outright, which also overrides the prefix, user
            // and role rejections above.
            if(ttsIgnoreMentions) {
                Pattern mentionPattern = Pattern.compile("\\B@\\w+");
                Matcher mentionMatcher = mentionPattern.matcher(message.messageText.toString());
                boolean noMentions = true;
                while (mentionMatcher.find()) {
                    noMentions = false;
                }
                if(!noMentions) {
                    validMessage = false;
                }
                String direct = "@"+twitchLogin.toLowerCase();
                if(message.messageText.toString().toLowerCase().contains(direct)) {
                    validMessage = true;
                }
            }

            if(validMessage) {
                String username = "";
                // When usernames are spoken, the text becomes "<tag> <says-string> <text>". The
                // whole string is then lowercased, split on whitespace, stripped of the words that
                // ActivityGroupFilter removes for the ignored set, and rejoined with single
                // spaces.
                if(!ttsIgnoreUsername) {
                    username = message.getTag() + " " + getString(R.string.tts_username_says);
                }
                String combined = username + " " + output;

                String filterChatReadOut;
                HashSet<String> ttsIgnoredWordsSet = new HashSet<>(ttsIgnoredWords);
                filterChatReadOut = Arrays.stream(combined.toLowerCase().split("\\s+"))
                        .filter(new ActivityGroupFilter(defaultValue, ttsIgnoredWordsSet))
                        .collect(Collectors.joining(" "));

                Bundle params = new Bundle();
                // TTS_VOLUME 0..100 maps to 0..1; for example, 50 gives 0.5. QUEUE_ADD places the
                // message after any speech already queued.
                params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, (float) ttsVolume / 100);
                textToSpeech.speak(filterChatReadOut, TextToSpeech.QUEUE_ADD, params, null);
            }
        }
    }

    /**
     * apply writes asynchronously. loadTwitchData reads these same keys back.
     */
    public final void saveActiveChannel() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("TWITCH_ACTIVE_CHANNEL", activeChannel);
        editor.putString("TWITCH_ACTIVE_CHANNEL_ID", activeChannelId);
        editor.putString("TWITCH_ACTIVE_CHANNEL_PROFILE_IMAGE_URL", activeChannelProfileImageUrl);
        editor.apply();
    }

    /**
     * Stores the alt channel under the keys loadTwitchData reads. Empty strings mean no alt
     * channel.
     */
    public final void saveAltChannel() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("TWITCH_ALT_CHANNEL", altChannel);
        editor.putString("TWITCH_ALT_CHANNEL_ID", altChannelId);
        editor.putString("TWITCH_ALT_CHANNEL_PROFILE_IMAGE_URL", altChannelProfileImageUrl);
        editor.apply();
    }

    /**
     * When no active channel is stored, it becomes the user's own login and id and is persisted
     * immediately. OBS_VALID and SE_VALID set the flags read by startObsService and onCreate. A
     * crash-reporting or analytics failure is only logged.
     */
    public final void loadTwitchData() {
        twitchOauth = preferences.getString("TWITCH_OAUTH", null);
        twitchLogin = preferences.getString("TWITCH_LOGIN", "");
        twitchChannelId = preferences.getString("TWITCH_CHANNEL_ID", "");
        activeChannel = preferences.getString("TWITCH_ACTIVE_CHANNEL", "");
        activeChannelId = preferences.getString("TWITCH_ACTIVE_CHANNEL_ID", "");
        activeChannelProfileImageUrl = preferences.getString("TWITCH_ACTIVE_CHANNEL_PROFILE_IMAGE_URL", "");
        altChannel = preferences.getString("TWITCH_ALT_CHANNEL", "");
        altChannelId = preferences.getString("TWITCH_ALT_CHANNEL_ID", "");
        altChannelProfileImageUrl = preferences.getString("TWITCH_ALT_CHANNEL_PROFILE_IMAGE_URL", "");

        if(activeChannel.isEmpty()) {
            activeChannel = twitchLogin;
            activeChannelId = twitchChannelId;
            saveActiveChannel();
        }

        obsValid = preferences.getBoolean("OBS_VALID", false);
        melnoLorValid = preferences.getBoolean("SE_VALID", false);
        try {
            CrashReporter crashReporter = CrashReporter.getInstance();
            crashReporter.setUserIdentifier(twitchChannelId);
            CrashReporter.getInstance().setKey("Channel", twitchLogin);
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.setUserId(twitchLogin);
            firebaseAnalytics.setUserProperty("channel_name", twitchLogin);
        } catch (Exception e) {
            A2_2.q(e, A2_2.l(e, "Exception while loading Twitch data: "), this, "BackgroundService");
        }
    }

    /**
     * Reads only rows whose actiontype is OBS_SCENE_SWITCH, ordered by id ascending. A new list is
     * built and assigned at the end, so a failed read leaves the previous list in place.
     */
    public final void loadAlertSounds() {
        DatabaseHelper databaseHelper = database;
        ArrayList<AlertSound> soundList = new ArrayList<>();

        String filterQuery = "SELECT  * FROM alertsounds WHERE actiontype = " + AlertSoundEvent.OBS_SCENE_SWITCH + " ORDER BY id ASC";

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(filterQuery, null);

        if (cursor.moveToFirst()) {
            do {
                AlertSound alertSound = new AlertSound();
                alertSound.setId(cursor.getInt(cursor.getColumnIndex("id")));
                alertSound.setEventId(cursor.getInt(cursor.getColumnIndex("actiontype")));
                alertSound.setAudioFile(cursor.getString(cursor.getColumnIndex("audiofile")));
                alertSound.setAudioVolume(cursor.getInt(cursor.getColumnIndex("audiovolume")));
                alertSound.setParam1(cursor.getString(cursor.getColumnIndex("param1")));
                alertSound.setParam2(cursor.getString(cursor.getColumnIndex("param2")));
                alertSound.setParam3(cursor.getString(cursor.getColumnIndex("param3")));
                alertSound.setParam4(cursor.getString(cursor.getColumnIndex("param4")));
                alertSound.setParam5(cursor.getString(cursor.getColumnIndex("param5")));
                soundList.add(alertSound);
            } while (cursor.moveToNext());
        }

        cursor.close();
        alertSounds = soundList;
    }

    /**
     * Unboxes obsValid, so it must be loaded first. Every start failure is recorded. On API 31 and
     * above, a BackgroundServiceStartNotAllowedException becomes a plain log line, while any other
     * error goes through the general error path.
     */
    public final void startObsService() {
        if(obsValid) {
            try {
                startService(new Intent(this, OBSService.class));
            } catch (Exception e) {
                CrashReporter.getInstance().recordException(e);
                if(Build.VERSION.SDK_INT >= 31) {
                    if(e instanceof BackgroundServiceStartNotAllowedException) {
                        ConnectionStrategy.log(this, "BackgroundService", "Could not start the OBS service. App was in the background.");
                    } else {
                        A2_2.q(e, new StringBuilder("Could not start the OBS service: "), this, "BackgroundService");
                    }
                } else {
                    A2_2.q(e, new StringBuilder("Could not start the OBS service: "), this, "BackgroundService");
                }
            }
        }
    }

    /**
     * Builds but does not connect the PubSub client, with a 15 s ping, a 7 s pong timeout and
     * auto-reconnect. The listener captures the token and channel ids at build time, so changing
     * them requires building it again.
     */
    public final void connectPubSub() {
        WebSocketConfig config = new WebSocketConfig(this);
        config.url = "wss://pubsub-edge.twitch.tv:443";
        WebSocketOptions options = new HttpClient().newOptions();
        TimeUnit unit = TimeUnit.SECONDS;
        options.setTimeUnit(unit);
        options.setPingInterval(15L, unit);
        options.setPongTimeout(7L, unit);
        options.autoReconnect = true;
        config.client = new HttpClient(options);
        pubSubClient = new RequestSender(config);
        pubSubClient.listener = new PubSubListener(this, pubSubClient, twitchOauth, twitchChannelId, activeChannelId);
    }

    /**
     * Same socket settings as PubSub. The EventSub listener captures the token, the user's channel
     * id, altChannelId and the active emote cache at build time.
     */
    public final void connectEventSub() {
        WebSocketConfig config = new WebSocketConfig(this);
        config.url = "wss://eventsub.wss.twitch.tv/ws";
        WebSocketOptions options = new HttpClient().newOptions();
        TimeUnit unit = TimeUnit.SECONDS;
        options.setTimeUnit(unit);
        options.setPingInterval(15L, unit);
        options.setPongTimeout(7L, unit);
        options.autoReconnect = true;
        config.client = new HttpClient(options);
        eventSubClient = new RequestSender(config);
        eventSubClient.listener = new EventSubListener(this, preferences, imageLoader, twitchOauth, twitchChannelId, altChannelId);
    }

    /**
     * A second IRC socket to the same endpoint, used by the SEND_MESSAGE case to send PRIVMSG
     * lines apart from the reading socket.
     */
    public final void connectSender() {
        WebSocketConfig config = new WebSocketConfig(this);
        config.url = "wss://irc-ws.chat.twitch.tv:443";
        WebSocketOptions options = new HttpClient().newOptions();
        TimeUnit unit = TimeUnit.SECONDS;
        options.setTimeUnit(unit);
        options.setPingInterval(15L, unit);
        options.setPongTimeout(7L, unit);
        options.autoReconnect = true;
        config.client = new HttpClient(options);
        senderClient = new RequestSender(config);
        senderClient.listener = new ChatSocketListener(0, this);
    }

    /**
     * The reading IRC socket passes 0 for both the ping interval and the pong timeout. Its
     * TwitchChatListener receives both channels' names, ids, images and caches, so a channel
     * switch needs this rebuilt, and chatListener is kept for disconnectTwitch to close.
     */
    public final void connectChat() {
        WebSocketConfig config = new WebSocketConfig(this);
        config.url = "wss://irc-ws.chat.twitch.tv:443";
        WebSocketOptions options = new HttpClient().newOptions();
        TimeUnit unit = TimeUnit.SECONDS;
        options.setTimeUnit(unit);
        options.setPingInterval(0L, unit);
        options.setPongTimeout(0L, unit);
        options.autoReconnect = true;
        config.client = new HttpClient(options);
        RequestSender requestSender = new RequestSender(config);
        chatClient = requestSender;
        TwitchChatListener twitchChatListener = new TwitchChatListener(this, chatClient, preferences, twitchOauth, imageLoader, activeChannelId, activeChannel, activeChannelProfileImageUrl, altImageLoader, altChannelId, altChannel, altChannelProfileImageUrl);
        chatListener = twitchChatListener;
        chatClient.listener = chatListener;
    }

    /**
     * Starts emote and badge loading for the active channel, then for the alt channel only when
     * one is set, and finally connects all four clients. Every connect* method must have run
     * first, because none of the clients is checked for null.
     */
    public final void startConnections() {
        EmoteCache loader = imageLoader;
        String channelId = activeChannelId;
        new Thread(new GlobalEmoteLoadTask(loader, 3)).start();
        new Thread(new EmoteLoadTask(loader, channelId, 4)).start();
        imageLoader.loadChannelBadges(activeChannelId);
        imageLoader.loadChannelResults(activeChannelId);
        imageLoader.loadChannelEmotes(activeChannelId);
        new Thread(new EmoteLoadTask(imageLoader, activeChannelId, 3)).start();

        if(!altChannel.isEmpty()) {
            EmoteCache altLoader = altImageLoader;
            String altId = altChannelId;
            new Thread(new GlobalEmoteLoadTask(altLoader, 3)).start();
            new Thread(new EmoteLoadTask(altLoader, altId, 4)).start();
            altImageLoader.loadChannelBadges(altChannelId);
            altImageLoader.loadChannelResults(activeChannelId);
            altImageLoader.loadChannelEmotes(altChannelId);
            new Thread(new EmoteLoadTask(altImageLoader, altChannelId, 3)).start();
        }

        chatClient.connect();
        senderClient.connect();
        pubSubClient.connect();
        eventSubClient.connect();
    }

    /**
     * Appends nine drawable-backed Kick badges to the shared imageLoader badge list on every call.
     * Nothing here removes earlier entries, so repeated calls leave repeated badges.
     */
    public final void subscribeKickChat() {
        EmoteCache loader = imageLoader;
        String slug = kickSlug;
        Badge badge = new Badge();
        badge.setId("broadcaster");
        badge.setType("drawable");
        badge.setUrl("KICK_BROADCASTER");
        ArrayList badges = loader.badges;
        badges.add(badge);
        Badge founderBadge = new Badge();
        founderBadge.setId("founder");
        founderBadge.setType("drawable");
        founderBadge.setUrl("KICK_FOUNDER");
        badges.add(founderBadge);
        Badge moderatorBadge = new Badge();
        moderatorBadge.setId("moderator");
        moderatorBadge.setType("drawable");
        moderatorBadge.setUrl("KICK_MODERATOR");
        badges.add(moderatorBadge);
        Badge ogBadge = new Badge();
        ogBadge.setId("og");
        ogBadge.setType("drawable");
        ogBadge.setUrl("KICK_OG");
        badges.add(ogBadge);
        Badge staffBadge = new Badge();
        staffBadge.setId("staff");
        staffBadge.setType("drawable");
        staffBadge.setUrl("KICK_STAFF");
        badges.add(staffBadge);
        Badge subscriberBadge = new Badge();
        subscriberBadge.setId("subscriber");
        subscriberBadge.setType("drawable");
        subscriberBadge.setUrl("KICK_SUBSCRIBER");
        badges.add(subscriberBadge);
        Badge verifiedBadge = new Badge();
        verifiedBadge.setId("verified");
        verifiedBadge.setType("drawable");
        verifiedBadge.setUrl("KICK_VERIFIED");
        badges.add(verifiedBadge);
        Badge vipBadge = new Badge();
        vipBadge.setId("vip");
        vipBadge.setType("drawable");
        vipBadge.setUrl("KICK_VIP");
        badges.add(vipBadge);
        Badge gifterBadge = new Badge();
        gifterBadge.setId("sub_gifter");
        gifterBadge.setType("drawable");
        gifterBadge.setUrl("KICK_GIFTED");
        badges.add(gifterBadge);
        // Loads the channel's emotes by slug on its own thread while the socket connects.
        new Thread(new EmoteLoadTask(loader, slug, 5)).start();

        // Listen to all connection state changes and open the socket
        Pusher client = pusherClient;
        if (client != null) {
            // The listener receives every connection state change, not just errors.
            ObsConnectionListener connectionListener = new ObsConnectionListener(this);
            client.connect(connectionListener, ConnectionState.ALL);
        }

        // Subscribe to the chatroom unless already subscribed
        Channel currentChannel = kickChatChannel;
        // Subscribing only when not already subscribed avoids binding the three event handlers
        // twice to a live channel. The ServiceHolder index 0, 1 or 2 tells each handler which
        // event it is bound to.
        if (currentChannel == null || !currentChannel.isSubscribed()) {
            Pusher client1 = pusherClient;
            String channelName = "chatrooms." + kickChatroomId + ".v2";
            Channel newChannel = client1.subscribe(channelName);
            kickChatChannel = newChannel;
            newChannel.bind("App\\Events\\ChatMessageEvent", new ServiceHolder(this, 0));
            kickChatChannel.bind("App\\Events\\SubscriptionEvent", new ServiceHolder(this, 1));
            kickChatChannel.bind("App\\Events\\GiftedSubscriptionsEvent", new ServiceHolder(this, 2));
        }
    }

    public final void startYoutube() {
        // The LOG event reaches this service's own LogEvent handler. The service then runs on a
        // new thread, so this call returns at once.
        if(youtubeService != null) {
            EventBus.getDefault().post(new LogEvent("YOUTUBE", "LOG", "Start service"));
            Thread thread = new Thread(new DispatchRunnable(21, youtubeService));
            thread.start();
        }
    }

    /**
     * Detaches the listener, notifies the user, posts two ObsStatusEvent updates and logs the
     * stop. youtubeService stays set, so a later startYoutube reuses the same instance.
     */
    public final void stopYoutube() {
        YouTubeService service = youtubeService;
        if(service != null) {
            service.listener = null;
            Context context = service.context;
            b_2.m(context.getString(R.string.youtube_loggedout_message));
            EventBus.getDefault().post(new ObsStatusEvent(8, ""));
            EventBus.getDefault().post(new ObsStatusEvent(9, context.getString(R.string.obs_status_idle)));
            A2_2.s("YOUTUBE", "LOG", "Stop service", EventBus.getDefault());
        }
    }
}
