/*
 * Background service that holds the app's OBS connection and turns button actions into OBS
 * requests. onCreate reads host, port, password, the HTTPS flag and OBS_VERSION from the default
 * shared preferences. When host and port are both set, it builds one of two clients: an
 * OBSController for "5.*", or an ObsClient for any other version, which sends Gson JSON through
 * its sender. It stores the client on the application object, attaches connection listeners and
 * connects. While obsConnected is true, ObsStringEvent posts become scene, stream or recording
 * requests; setConnectionState keeps that flag mirrored in preferences. onDestroy unregisters from
 * the bus, disconnects the client and drops the network callback.
 */
package com.mivivan.lorlara;

import app.chat.ui.ObsClient;
import app.chat.ui.ObsConnectFailedListener;
import app.chat.ui.ObsConnectedCallback;
import app.chat.ui.ObsConnectedHandler;
import app.chat.ui.ObsDisconnectListener;
import app.chat.ui.ObsDisconnectedHandler;
import app.chat.ui.ObsEventHandler;
import app.chat.ui.ObsResponseConsumer;
import app.chat.ui.ObsServiceListener;
import app.chat.ui.SceneChangeCallback;

import events.LogEvent;
import events.ObsStringEvent;
import events.ToastEvent;

import network.NetworkChangeCallback;

import androidx.preference.PreferenceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.IBinder;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.obs.requests.SetCurrentSceneRequest;
import com.mivivan.obs.requests.SetCurrentSceneResponse;
import com.mivivan.obs.requests.StartStreamingRequest;
import com.mivivan.obs.requests.StartStreamingResponse;
import com.mivivan.obs.requests.StopStreamingRequest;
import com.mivivan.obs.requests.StopStreamingResponse;
import com.mivivan.obs5.OBSController;
import com.mivivan.obs5.message.event.config.CurrentProfileChangedEvent;
import com.mivivan.obs5.message.event.scenes.CurrentProgramSceneChangedEvent;
import com.mivivan.obs5.message.event.vendors.IRLTKStatusUpdateEvent;
import com.mivivan.lorlara.data.NortedorButtonActions;

public class OBSService extends Service {
    /**
     * Passed as the second ToastEvent argument when the not-connected toast is posted.
     */
    public static final int DEFAULT_ZERO = 0;

    /**
     * Set at the very start of onCreate; setConnectionState writes through it, so it has to be
     * assigned before the first setConnectionState call.
     */
    public SharedPreferences preferences;
    /**
     * Set only when OBS_VERSION is "5.*" and host and port are present; otherwise it stays null,
     * which onDestroy checks for.
     */
    public OBSController obsController;
    /**
     * Set only on the non-"5.*" path with host and port present; replies are routed back by
     * response class through its responseCallbacks map.
     */
    public ObsClient obsSocket;

    public ConnectivityManager connectivityManager;

    /**
     * Gate for every button action: while false, onMessageEvent(ObsStringEvent) only posts a
     * toast. Written only by setConnectionState.
     */
    public boolean obsConnected;
    /**
     * Latched to true the first time setConnectionState gets isConnected false and isDisconnected
     * true; nothing in this class resets it.
     */
    public boolean hasConnectedBefore;

    /**
     * Read once in onCreate, defaulting to "4.9.*"; it picks which client is built and which
     * request path each button action takes.
     */
    public String obsVersion;

    /**
     * Boxed flag, null until onCreate runs; set from the SOURCE_TYPE preference and refreshed on
     * RELOAD_SETTINGS.
     */
    public Boolean isIrlToolkit;

    /**
     * Final so the same instance reaches both registerNetworkCallback in onCreate and
     * unregisterNetworkCallback in onDestroy, which needs the registered instance.
     */
    public final NetworkChangeCallback networkCallback = new NetworkChangeCallback(3, this);

    /**
     * Sends a nortedor button action to OBS. If OBS is not connected, it shows a toast instead,
     * so button presses are never queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ObsStringEvent event) {
        // event.kind is compared with NortedorButtonActions names via toString(); for a scene
        // switch event.value holds the target scene.
        String key = event.kind;
        if (obsConnected) {
            if (key.equals(NortedorButtonActions.OBS_SWITCH_SCENE.toString())) {
                if (obsVersion.equals("5.*")) {
                    obsController.setCurrentProgramScene(event.value, new SceneChangeCallback(this, event, 0));
                } else {
                    SceneChangeCallback callback = new SceneChangeCallback(this, event, 1);
                    SetCurrentSceneRequest request = new SetCurrentSceneRequest(obsSocket, event.value);
                    // The response callback is stored before the request goes out, keyed by
                    // response class. A second request of the same type replaces the pending
                    // callback.
                    obsSocket.responseCallbacks.put(SetCurrentSceneResponse.class, callback);
                    // Sent only after the callback is stored, so a fast reply cannot arrive before
                    // its handler is in the map.
                    obsSocket.sender.send(obsSocket.gson.toJson(request));
                }
            } else if (key.equals(NortedorButtonActions.OBS_START_STREAM.toString())) {
                if (obsVersion.equals("5.*")) {
                    obsController.startStream(new ObsEventHandler(this, 4));
                } else {
                    ObsEventHandler handler = new ObsEventHandler(this, 5);
                    StartStreamingRequest request = new StartStreamingRequest(obsSocket);
                    obsSocket.responseCallbacks.put(StartStreamingResponse.class, handler);
                    obsSocket.sender.send(obsSocket.gson.toJson(request));
                }
            } else if (key.equals(NortedorButtonActions.OBS_STOP_STREAM.toString())) {
                if (obsVersion.equals("5.*")) {
                    obsController.stopStream(new ObsEventHandler(this, 6));
                } else {
                    ObsEventHandler handler = new ObsEventHandler(this, 7);
                    StopStreamingRequest request = new StopStreamingRequest(obsSocket);
                    obsSocket.responseCallbacks.put(StopStreamingResponse.class, handler);
                    obsSocket.sender.send(obsSocket.gson.toJson(request));
                }
            } else if (key.equals(NortedorButtonActions.OBS_START_RECORDING.toString())) {
                // Recording actions have no branch for the other stack, so on any version but
                // "5.*" they do nothing, with no toast.
                if (obsVersion.equals("5.*")) {
                    obsController.startRecord(new ObsEventHandler(this, 8));
                }
            } else if (key.equals(NortedorButtonActions.OBS_STOP_RECORDING.toString())) {
                if (obsVersion.equals("5.*")) {
                    obsController.stopRecord(new ObsEventHandler(this, 1));
                }
            }
        } else {
            // Reached for every action kind while disconnected, including kinds that match none of
            // the branches above.
            ToastEvent toast = new ToastEvent(getString(R.string.toast_turn_on_obs), DEFAULT_ZERO);
            EventBus.getDefault().post(toast);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogEvent event) {
        // stopSelf leads to onDestroy, which disconnects and unregisters. RELOAD_SETTINGS only
        // re-reads the source type; host, port and version changes take effect only when the
        // service is created again.
        if (event.type.equals("CONNECTION_RESET") && event.source.equals("OBS")) {
            stopSelf();
        } else if (event.type.equals("RELOAD_SETTINGS")){
            // Detect source type again
            isIrlToolkit = preferences.getString("SOURCE_TYPE", "").equals("IRLToolkit");
        }
    }

    /**
     * Returns true only when the active network reports a cellular or Wi-Fi transport. It returns
     * false when the ConnectivityManager, the active network or its capabilities are null, so an
     * Ethernet-only link counts as no network.
     */
    public static boolean hasNetworkConnection(Context context) {
        boolean hasNetwork = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network net = connectivityManager.getActiveNetwork();
            if (net != null) {
                NetworkCapabilities nwc = connectivityManager.getNetworkCapabilities(net);
                if (nwc != null) {
                    if (nwc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || nwc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        hasNetwork = true;
                    }
                }
            }
        }
        return hasNetwork;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // The service is started, not bound; returning null refuses binding.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.preferences = p;

        // Empty defaults for host and port mean the connection block below is skipped.
        String host = p.getString("OBS_URL", "");
        String port = p.getString("OBS_PORT", "");
        String password = p.getString("OBS_PASSWORD", "");
        boolean https = p.getBoolean("OBS_HTTPS", false);
        obsVersion = p.getString("OBS_VERSION", "4.9.*");

        // Must follow the preferences assignment, since setConnectionState writes through it;
        // (false, false) marks the service disconnected without touching hasConnectedBefore.
        setConnectionState(false, false);

        // From here on, ObsStringEvent and LogEvent posts reach this service on the main thread.
        EventBus.getDefault().register(this);

        // Detect source type
        isIrlToolkit = p.getString("SOURCE_TYPE", "").equals("IRLToolkit");

        // Register network callback
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
        hasNetworkConnection(getBaseContext());

        // Both host and port must be non-empty. Otherwise neither client is created, both fields
        // stay null, and button actions only toast because obsConnected stays false.
        if (!host.isEmpty() && !port.isEmpty()) {
            if (obsVersion.equals("5.*")) {
                // OBS Controller v5
                this.obsController = OBSController.builder()
                        .context(this)
                        .host(host)
                        .port(port)
                        .password(password)
                        .https(https)
                        .registerEventListener(CurrentProgramSceneChangedEvent.class, new ObsEventHandler(this, 0))
                        .registerEventListener(CurrentProfileChangedEvent.class, new ObsEventHandler(this, 2))
                        .registerEventListener(IRLTKStatusUpdateEvent.class, new ObsEventHandler(this, 3))
                        .build();

                ((LorlaRaApplication) getApplicationContext()).obsController = obsController;

                // registerObsListeners reads the client field, so the field is assigned first;
                // listeners go on before connect() so the first connected or failed notification
                // is not missed.
                registerObsListeners();
                // Attempt to connect to OBS
                this.obsController.connect();
            } else {
                // OBS Controller v4.9
                this.obsSocket = new ObsClient(this,host, port, password, https);
                ((LorlaRaApplication) getApplicationContext()).obsSocket = obsSocket;

                registerObsListeners();
                // Attempt to connect to OBS
                this.obsSocket.sender.connect();
            }
        }
    }

    /**
     * isDisconnected separates a real drop from the initial reset. For example, (false, true) on
     * the first drop latches hasConnectedBefore and stores false; a later (true, false) stores
     * true and keeps the latch. apply() commits the preference asynchronously.
     */
    public final void setConnectionState(boolean isConnected, boolean isDisconnected){
        if(!isConnected && isDisconnected && !hasConnectedBefore){
            hasConnectedBefore = true;
        }
        this.obsConnected = isConnected;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("OBS_SERVICE_CONNECTED", obsConnected);
        editor.apply();

        A2_2.r("OBS", "SERVICE_CONNECTION_STATUS_UPDATE", EventBus.getDefault());
    }

    /**
     * Must run after onCreate has set the matching client field. The "4.9.*" branch adds to
     * ObsClient's listener lists, so calling it twice would register each listener twice; the
     * other branch uses the controller's communicator setters.
     */
    public final void registerObsListeners() {
        if (obsVersion.equals("4.9.*")) {
            obsSocket.onConnectedListeners.add(new ObsConnectedHandler(0, this));
            obsSocket.onServiceListeners.add(new ObsServiceListener(this));
            obsSocket.onConnectFailedListeners.add(new ObsConnectFailedListener(this));

            // Assigned rather than added, so the client holds only this one consumer.
            obsSocket.consumer = new ObsResponseConsumer(0);
        } else {
            obsController.communicator().setOnConnectedListener(new ObsConnectedCallback(0, this));
            obsController.communicator().setOnDisconnectedListeners(new ObsDisconnectedHandler(this));
            obsController.communicator().setOnConnectFailedListener(new ObsDisconnectListener(this));
        }
    }

    @Override
    public final void onDestroy() {
        // Unregistered first so no button event reaches a client that is being torn down.
        EventBus.getDefault().unregister(this);

        // The null checks matter because no client exists when host or port was empty.
        if (obsVersion.equals("5.*")) {
            if (obsController != null) {
                obsController.disconnect();
            }
        } else {
            if (obsSocket != null) {
                obsSocket.sender.disconnect();
            }
        }

        super.onDestroy();

        // Guards the case where onCreate never got as far as registering the callback.
        if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }
}
