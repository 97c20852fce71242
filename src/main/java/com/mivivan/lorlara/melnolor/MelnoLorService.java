/*
 * Runs as a started Android service that keeps a Socket.IO websocket connection open and speaks
 * incoming text with voices stored in SQLite. onCreate reads login state from preferences,
 * registers for network changes and EventBus messages, loads the voice list, then has connect()
 * build the socket and opens it. The shared listener objects and the per-event handlers all hold a
 * reference back to this service. speak looks for a voice whose prefix starts the text and falls
 * back to the database's default voice, handing the work to a TtsStreamTask on a new thread.
 * Login, logout and voice-reload events rebuild, close or refresh this state.
 */
package com.mivivan.lorlara.melnolor;

import parsing.JsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import androidx.preference.PreferenceManager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.IBinder;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.data.TTSVoice;

import java.net.URI;
import java.util.ArrayList;

import events.LogEvent;

import app.database.DatabaseHelper;
import app.database.TtsStreamTask;

import app.melnolor.events.ConnectionEventHandler;
import app.melnolor.events.NetworkAvailableCallback;
import app.melnolor.events.MelnoLorEventHandler;

import org.greenrobot.eventbus.ThreadMode;

import io.socket.client.IO;
import io.socket.client.IO.Options;
import io.socket.client.Socket;

public class MelnoLorService extends Service {

    public static final int NONE = 0;

    public Socket socket;
    public SharedPreferences preferences;
    /**
     * Boxed value set by loadSettings, which onCreate and every login or logout event call before
     * connect unboxes it.
     */
    public Boolean isValid;
    public String token;
    public JsonUtil scheduler;
    public ConnectivityManager connectivityManager;
    public final NetworkAvailableCallback networkCallback = new NetworkAvailableCallback();

    public DatabaseHelper database;
    /**
     * Raw lists filled by loadVoices; prefixes holds each voice's prefix in the same order as
     * voices.
     */
    public ArrayList voices;
    public ArrayList prefixes;

    /**
     * Built once, so each socket that connect builds gets these same listener instances again.
     */
    public final ConnectionEventHandler connectListener = new ConnectionEventHandler(NONE, this);
    public final MelnoLorEventHandler disconnectListener = new MelnoLorEventHandler(this,3);
    public final MelnoLorEventHandler authenticatedListener = new MelnoLorEventHandler(this,4);

    /**
     * Chooses a voice and starts one TtsStreamTask thread per call, returning before any speech is
     * produced.
     */
    public final void speak(String text) {
        String apiKey = preferences.getString("ELEVENLABS_API_KEY", "");
        String delayStr = preferences.getString("AI_TTS_DELAY", "0");
        int delay = 0;
        // An empty or missing delay means 0, and any other value must parse as an int or
        // Integer.parseInt throws.
        if(!(delayStr == null || delayStr.isEmpty())){
            delay = Integer.parseInt(delayStr);
        }
        // Matching ignores case and the first matching prefix in list order wins. For example,
        // prefix "Bob:" matches "bob: hi" and leaves "hi" as the text to speak.
        for (String prefix : (ArrayList<String>)prefixes) {
            if (text.toLowerCase().startsWith(prefix.toLowerCase())) {
                String finalPrefix = prefix;
                // The lookup compares the exact prefix string, which matches because prefixes was
                // copied from these same voices.
                TTSVoice match = (TTSVoice) voices.stream().filter(p -> ((TTSVoice)p).getPrefix().equals(finalPrefix)).findFirst().orElse(null);

                if(match != null){
                    String cleanText = text.substring(match.getPrefix().length()).trim();
                    Thread thread = new Thread(new TtsStreamTask(delay, match, cleanText, apiKey, MelnoLorService.this));
                    thread.start();
                    return;
                }
            }
        }

        // No prefix found, using default voice
        String query = "SELECT * FROM tts_voices WHERE isdefault= 1";
        // Reached only when no prefix matched, so the full text is spoken unchanged.
        Cursor cursor = database.getReadableDatabase().rawQuery(query, null);
        TTSVoice tts = new TTSVoice();
        // With no default row, the fresh TTSVoice is passed on with its fields left unset.
        if (cursor.moveToFirst()) {
            tts.setVoiceId(cursor.getString(cursor.getColumnIndex("voiceid")));
            tts.setPrefix(cursor.getString(cursor.getColumnIndex("prefix")));
            tts.setModel(cursor.getString(cursor.getColumnIndex("model")));
            tts.setStability(cursor.getDouble(cursor.getColumnIndex("stability")));
            tts.setSimilarityBoost(cursor.getDouble(cursor.getColumnIndex("simboost")));
            tts.setAudioVolume(cursor.getInt(cursor.getColumnIndex("audiovolume")));
            tts.setVoiceName(cursor.getString(cursor.getColumnIndex("voicename")));
            tts.setModelName(cursor.getString(cursor.getColumnIndex("modelname")));
            tts.setDefault(cursor.getInt(cursor.getColumnIndex("isdefault")) == 1);
        }
        cursor.close(); // Dont forget to close your cursor

        Thread thread = new Thread(new TtsStreamTask(delay, tts, text, apiKey, MelnoLorService.this));
        thread.start();
    }

    /**
     * Both values fall back to false and an empty string when the keys are absent.
     */
    public final void loadSettings(){
        isValid = preferences.getBoolean("SE_VALID", false);
        token = preferences.getString("SE_TOKEN", "");
    }

    /**
     * The list is rebuilt each time, so voices removed from the database also lose their prefixes.
     */
    public final void loadVoices(){
        prefixes = new ArrayList();
        voices = database.getTtsVoices();

        for (TTSVoice voice: (ArrayList<TTSVoice>)voices) {
            prefixes.add(voice.getPrefix());
        }
    }

    /**
     * Only builds the socket and attaches handlers, so callers still have to call
     * socket.connect(). Nothing is built while isValid is false.
     */
    public final void connect() {

        if (!isValid){ return; }

        try {
            URI uri = URI.create("https://realtime.melnolor.com");

            Options socketOption = new Options();

            socketOption.transports = new String[]{"websocket"};

            socket = IO.socket(uri, socketOption);

            socket.on("connect", connectListener); // On connection

            socket.on("disconnect", disconnectListener); // On disconnection

            socket.on("authenticated", authenticatedListener);

            socket.on("event", new MelnoLorEventHandler(this,0));
            socket.on("event:update", new MelnoLorEventHandler(this,1));
            socket.on("event:test", new MelnoLorEventHandler(this,2));

        } catch (Exception e) {
            // A failure is posted as a LogEvent instead of being thrown to the caller.
            A2_2.d(e).post(new LogEvent("MelnoLorService","LOG",A2_2.f(e, new StringBuilder("Exception parsing message: "))));
        }


    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but cannot bind to it.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Settings are read first because connect depends on isValid.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.loadSettings();

        scheduler = new JsonUtil(3);

        connectivityManager=(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
        ConnectivityManager cm =
                (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            Network activeNetwork = cm.getActiveNetwork();

            if (activeNetwork != null) {
                NetworkCapabilities nc = cm.getNetworkCapabilities(activeNetwork);

                if (nc != null) {
                    boolean hasMobile = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                    boolean networkOnline = hasMobile || nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                }
            }
        }

        EventBus.getDefault().register(this);

        // SQLite voice database
        database = DatabaseHelper.getInstance(this);
        this.loadVoices();

        this.connect();

        // socket stays null when connect skipped the build or failed before assigning it.
        if(socket != null){
            socket.connect();
        }
    }

    @Override
    public final void onDestroy() {
        // The service unregisters from EventBus first, so a login event cannot rebuild the socket
        // during teardown. off() then removes every listener.
        EventBus.getDefault().unregister(this);
        if (socket != null) {
            socket.disconnect();
            socket.off();
        }
        super.onDestroy();
        if (connectivityManager != null) connectivityManager.unregisterNetworkCallback(networkCallback);
    }

    /**
     * Runs on the main thread, so it never overlaps with onCreate or onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogEvent event){

        if(event.source.equals("MELNOLOR")){

            if(event.type.equals("LOGGED_IN")) {
                this.loadSettings();
                // Each login stops the earlier socket and removes its listeners before building
                // a new one.
                if (socket != null) {
                    socket.disconnect();
                    socket.off();
                    socket = null;
                }
                this.connect();

                if(socket != null){
                    socket.connect();
                }
            } else if(event.type.equals("LOGGED_OUT")) {
                // Logout only disconnects and keeps the socket object and its listeners. The next
                // login clears them before it rebuilds.
                this.loadSettings();

                if(socket != null){
                    socket.disconnect();
                }
            }
        } else if(event.source.equals("STREAM_BUDDY") && event.type.equals("RELOAD_VOICES")) {
            // Lets voices edited elsewhere take effect without restarting the service.
            loadVoices();
        }


    }
}
