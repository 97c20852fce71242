package com.mivivan.lorlara;

import static com.mivivan.lorlara.BackgroundServiceTwitchTest.waitFor;
import static com.mivivan.lorlara.DeckActionsTest.add;
import static com.mivivan.lorlara.DeckActionsTest.openDeck;
import static com.mivivan.lorlara.DeckActionsTest.press;
import static com.mivivan.lorlara.DeckActionsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NortedorButtonViewHolder;
import app.database.DatabaseHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivivan.lorlara.data.NortedorButton;
import com.mivivan.lorlara.data.NortedorButtonActions;
import com.mivivan.lorlara.data.NortedorSliderActions;
import com.mivivan.lorlara.data.NortedorToggleActions;

import events.ToastEvent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import obsstandin.ObsStandIn;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The deck's OBS actions, pressed on the main screen's deck dialog by a paying user
 * against the OBS stand-in, once per protocol.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DeckObsActionsTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "OBS {0}")
    public static List<Object[]> versions() {
        return Arrays.asList(new Object[]{"4.9.*"}, new Object[]{"5.*"});
    }

    private final boolean v5;
    private final String version;
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private final BlockingQueue<String> toasts = new LinkedBlockingQueue<>();
    private ObsStandIn obs;
    private String port;
    private ActivityController<MainActivity> main;
    private ServiceController<OBSService> service;
    private WebSocket watcher;

    public DeckObsActionsTest(String version) {
        this.version = version;
        v5 = version.equals("5.*");
    }

    /** The main screen, then OBS connected as the OBS connection screen stores it. */
    @Before
    public void connect() throws Exception {
        DatabaseHelper.instance = null;
        obs = ObsStandIn.fromFile("stubs/obsstandin/standin.json");
        port = String.valueOf(obs.start(0));
        main = DeckActionsTest.startMain();
        prefs.edit().putString("OBS_URL", "127.0.0.1").putString("OBS_PORT", port).putString("OBS_PASSWORD", "secret")
                .putString("OBS_VERSION", version).putBoolean("OBS_HTTPS", false).putBoolean("OBS_VALID", true).commit();
        service = Robolectric.buildService(OBSService.class).create();
        waitFor("OBS", () -> service.get().obsConnected);
        EventBus.getDefault().register(this);
    }

    @After
    public void close() throws Exception {
        EventBus.getDefault().unregister(this);
        if (watcher != null) {
            watcher.cancel();
        }
        main.destroy();
        service.destroy();
        obs.stop();
    }

    @Subscribe
    public void onToast(ToastEvent event) {
        toasts.add(event.message);
    }

    private String nextToast() throws InterruptedException {
        waitFor("a toast", () -> !toasts.isEmpty());
        return toasts.poll();
    }

    /** Presses a button that asks before it runs, and says yes. */
    private void pressAndConfirm(RecyclerView deck, String title) {
        press(deck, title);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void streamingAndRecordingStartAndStop() throws Exception {
        add(NortedorButton.BUTTON, "Record", NortedorButtonActions.OBS_START_RECORDING);
        add(NortedorButton.BUTTON, "Stop recording", NortedorButtonActions.OBS_STOP_RECORDING);
        RecyclerView deck = openDeck(main.get());

        // The fresh deck's "Start stream" and "Stop stream" ask first.
        pressAndConfirm(deck, "Start stream");
        assertEquals(main.get().getString(R.string.streaming_started), nextToast());
        pressAndConfirm(deck, "Start stream");
        assertEquals(main.get().getString(R.string.streaming_start_failed), nextToast());
        pressAndConfirm(deck, "Stop stream");
        assertEquals(main.get().getString(R.string.streaming_stopped), nextToast());
        if (v5) {
            press(deck, "Record");
            assertEquals(main.get().getString(R.string.recording_started), nextToast());
            press(deck, "Stop recording");
            assertEquals(main.get().getString(R.string.recording_stopped), nextToast());
        }
    }

    @Test
    public void sceneHotkeyBrowserSourceAndProfileButtons() throws Exception {
        add(NortedorButton.BUTTON, "BRB", NortedorButtonActions.OBS_SWITCH_SCENE, "Be right back");
        add(NortedorButton.BUTTON, "Screenshot", NortedorButtonActions.OBS_TRIGGER_HOTKEY, "OBSBasic.Screenshot");
        add(NortedorButton.BUTTON, "Reload alerts", NortedorButtonActions.OBS_BROWSERSOURCE_REFRESH, "Main", "Alerts");
        add(NortedorButton.BUTTON, "Travel", NortedorButtonActions.OBS_SWITCH_PROFILE, "Travel");
        RecyclerView deck = openDeck(main.get());

        press(deck, "BRB");
        assertEquals("Scene switched to Be right back", nextToast());
        assertEquals("Be right back", obs.currentScene());
        press(deck, "Screenshot");
        press(deck, "Reload alerts");
        press(deck, "Travel");
        if (!v5) {
            assertEquals(main.get().getString(R.string.ws5_unsupported), nextToast());
        }
        // OBS answers in order: the hotkey and the reload, answered before the profile, showed no error.
        assertEquals("Profile switched to Travel", nextToast());
    }

    @Test
    public void sourceAndFilterTogglesShowAndFlipTheirState() throws Exception {
        add(NortedorButton.TOGGLE, "Camera", NortedorToggleActions.OBS_SOURCE_VISIBLE, "Main", "Camera");
        add(NortedorButton.TOGGLE, "Intro", NortedorToggleActions.OBS_SOURCE_VISIBLE, "Main", "Intro video");
        // OBS 5's form picks the filter's scene, source and filter; 4.9's its source and filter.
        add(NortedorButton.TOGGLE, "Colours", NortedorToggleActions.OBS_FILTER_VISIBLE, v5 ? new String[]{"Main", "Camera", "Color correction"} : new String[]{"Camera", "Color correction"});
        RecyclerView deck = openDeck(main.get());
        // Both are on in OBS, as the deck reads when it opens; the intro, read right after the camera, is hidden.
        waitFor("the states read", () -> row(deck, "Camera").switchToggle.isChecked() && row(deck, "Colours").switchToggle.isChecked());
        assertFalse(row(deck, "Intro").switchToggle.isChecked());

        press(deck, "Camera");
        press(deck, "Colours");
        waitFor("OBS hiding them", () -> !obs.itemVisible("Main", "Camera") && !obs.filterEnabled("Camera", "Color correction"));
        assertFalse(row(deck, "Camera").switchToggle.isChecked());
    }

    @Test
    public void aMediaSourceSliderSetsItsVolumeOnceAndItsIconMutes() throws Exception {
        // OBS 5's form picks a scene, then the input in it; 4.9's the source.
        add(NortedorButton.SLIDER, "Music", NortedorSliderActions.OBS_MEDIA_SOURCE, v5 ? new String[]{"Be right back", "Music"} : new String[]{"Music"});
        List<String> heard = watchObs();
        RecyclerView deck = openDeck(main.get());
        NortedorButtonViewHolder music = row(deck, "Music");
        waitFor("the volume read", () -> music.slider.getValue() > 0);

        // The icon mutes (the row is drawn again), the slider is dragged, the icon unmutes.
        music.sliderIcon.performClick();
        assertEquals(main.get().getString(R.string.obs_input_muted), nextToast());
        DeckActionsTest.dragToStart(deck, "Music");
        music.sliderIcon.performClick();
        assertEquals(main.get().getString(R.string.obs_input_unmuted), nextToast());
        waitFor("OBS's events", () -> heard.size() >= 3);
        assertEquals(Arrays.asList("InputMuteStateChanged Music", "InputVolumeChanged Music", "InputMuteStateChanged Music"), heard);
    }

    /** Another obs-websocket 5 client, as a second dock in OBS would be: notes each input event that OBS sends. */
    private List<String> watchObs() throws InterruptedException {
        List<String> heard = new CopyOnWriteArrayList<>();
        watcher = new OkHttpClient().newWebSocket(new Request.Builder().url("ws://127.0.0.1:" + port).header("Sec-WebSocket-Protocol", "obswebsocket.json").build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                JsonObject d = message.getAsJsonObject("d");
                int op = message.get("op").getAsInt();
                if (op == 0) {
                    JsonObject auth = d.getAsJsonObject("authentication");
                    socket.send("{\"op\":1,\"d\":{\"rpcVersion\":1,\"authentication\":\"" + sha(sha("secret" + auth.get("salt").getAsString()) + auth.get("challenge").getAsString()) + "\"}}");
                } else if (op == 2 || op == 5 && d.get("eventType").getAsString().startsWith("Input")) {
                    heard.add(op == 2 ? "identified" : d.get("eventType").getAsString() + " " + d.getAsJsonObject("eventData").get("inputName").getAsString());
                }
            }
        });
        waitFor("the second client", () -> heard.remove("identified"));
        return heard;
    }

    private static String sha(String text) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException impossible) {
            throw new IllegalStateException(impossible);
        }
    }
}
