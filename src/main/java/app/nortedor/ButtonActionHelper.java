/*
 * Gathers unrelated static helpers with abstract WebSocket callbacks for subclasses to fill in.
 * The index and position checks share formatIndexMessage to build their IndexOutOfBoundsException
 * text. parsePathData turns SVG path strings into PathParser nodes by chaining nextStart,
 * endNumber and resizeFloatArray. handleButtonPress reads shared preferences for the OBS version,
 * the Twitch token and the channel ids. It then routes a press to EventBus posts, OBS requests
 * (over the 5.x controller or the legacy socket), Helix chat-mode calls or a database delete. The
 * other helpers bridge a Deferred to a future, group animators, size a parceled Bundle, run a
 * coroutine block in place and XOR okio buffer bytes.
 */
package app.nortedor;

import androidx.core.graphics.PathParser;

import kotlin.jvm.functions.Function2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.media.session.MessageFormatter;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.JobSupportKt;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.obs.requests.GetSceneItemPropertiesRequest;
import com.mivivan.obs.requests.GetSceneItemPropertiesResponse;
import com.mivivan.obs.requests.SetCurrentProfileRequest;
import com.mivivan.obs.requests.SetCurrentProfileResponse;
import com.mivivan.obs.requests.SetCurrentSceneRequest;
import com.mivivan.obs.requests.SetCurrentSceneResponse;
import com.mivivan.obs.requests.TriggerHotkeyByNameRequest;
import com.mivivan.obs.requests.TriggerHotkeyByNameResponse;
import com.mivivan.obs5.OBSController;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.LorlaRaApplication;
import com.mivivan.lorlara.data.NortedorButton;
import com.mivivan.lorlara.data.NortedorButtonActions;
import com.mivivan.lorlara.data.NortedorToggleActions;
import com.mivivan.lorlara.twitch.helix.HelixRequest;

import androidx.appcompat.app.AppCompatActivity;

import kotlinx.coroutines.internal.ScopeCoroutine;

import app.chat.ui.ObsClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import events.AutoModEvent;
import events.EventMessage;
import events.LogEvent;
import events.ObsStringEvent;
import events.ToastEvent;
import events.ToggleEvent;

import app.database.DatabaseHelper;
import app.database.HotkeyCallback;
import app.database.ObsRequests;
import app.database.SceneItemCallback;
import app.database.SceneProfileResultConsumer;

import okhttp3.Response;
import okhttp3.WebSocket;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import org.greenrobot.eventbus.EventBus;


import okio.ByteString;
import okio.Buffer;

import formatting.SqlFormatter;

import androidx.concurrent.futures.CallbackToFutureAdapter.FutureCompletion;

import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Static helpers for index checks, path-data parsing, URL encoding and nortedor buttons, plus
 * WebSocket callbacks that subclasses implement.
 */
public abstract class ButtonActionHelper {

    /**
     * Exposes a Deferred as a future. The Completer holds the returned SafeFuture and a
     * cancellation future. A FutureCompletion handler is registered on the Deferred with
     * invokeImmediately set to true, and it settles that future once the Deferred finishes. If
     * registering the handler throws, the call does not throw; the returned future fails with that
     * exception instead.
     */
    public static CallbackToFutureAdapter.SafeFuture asListenableFuture(final Deferred d) {
        final CallbackToFutureAdapter.Completer holder = new CallbackToFutureAdapter.Completer();
        holder.cancellationFuture = new ResolvableFuture();
        CallbackToFutureAdapter.SafeFuture settableFuture = new CallbackToFutureAdapter.SafeFuture(holder);
        holder.future = settableFuture;
        holder.tag = SqlFormatter.class;
        try {
            d.invokeOnCompletion(false, true, new FutureCompletion(holder, 1, d));
            holder.tag = "Deferred.asListenableFuture";
        } catch (final Exception e) {
            settableFuture.delegate.setException(e);
        }
        return settableFuture;
    }

    /**
     * Builds the message for a position check that has already failed. A negative index is
     * reported before anything else. Otherwise a negative size is itself a caller error, so the
     * method throws IllegalArgumentException instead of returning text. Example: ("index", 7, 5)
     * gives "index (7) must not be greater than size (5)".
     */
    public static String formatIndexMessage(String desc, int index, int size) {
        if (index < 0) {
            return MessageFormatter.format("%s (%s) must not be negative", desc, index);
        }
        if (size < 0) {
            String desc2 = new StringBuilder(26).append("negative size: ").append(size).toString();
            throw new IllegalArgumentException(desc2);
        }
        return MessageFormatter.format("%s (%s) must not be greater than size (%s)", desc, index, size);
    }

    /**
     * Accepts 0 <= index < size, so a size of zero or less rejects every index. A negative index
     * is reported first. A non-negative bad index with a negative size raises
     * IllegalArgumentException rather than IndexOutOfBoundsException. Example: index 5 with size 5
     * fails with "index (5) must be less than size (5)".
     */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            String message = "";
            if (index < 0) {
                message = MessageFormatter.format("%s (%s) must not be negative", "index", index);
            } else {
                if (!(size >= 0)) {
                    String desc = new StringBuilder(26).append("negative size: ").append(size).toString();
                    throw new IllegalArgumentException(desc);
                }
                message = MessageFormatter.format("%s (%s) must be less than size (%s)", "index", index, size);
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Unlike checkElementIndex, index may equal size, because a position can sit after the last
     * element. Index 5 with size 5 passes and 6 fails.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(formatIndexMessage("index", index, size));
        }
    }

    /**
     * Checks the range from start to end against size and reports the first problem in this order:
     * start outside 0..size, then end outside 0..size, then end before start. Example: start 3,
     * end 2, size 5 passes both bound tests, so the message is "end index (2) must not be less
     * than start index (3)".
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start < 0 || start > size ? formatIndexMessage("start index", start, size) : (end < 0 || end > size) ? formatIndexMessage("end index", end, size) : MessageFormatter.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start)));
        }
    }

    /**
     * Returns a new array of newLength holding the first min(old length, newLength) values, with
     * any extra slots zero. Example: [1, 2, 3] resized to 2 gives [1, 2], and resized to 5 gives
     * [1, 2, 3, 0, 0]. A negative newLength throws IllegalArgumentException before anything is
     * allocated.
     */
    public static float[] resizeFloatArray(float[] array, int newLength) {
        if (newLength < 0) {
            throw new IllegalArgumentException();
        }
        int length = array.length;
        if (length >= 0) {
            float[] newArray = new float[newLength];
            System.arraycopy(array, 0, newArray, 0, Math.min(length, newLength));
            return newArray;
        }
        throw new ArrayIndexOutOfBoundsException();
    }

    /**
     * Splits path data into one node per command letter, each holding its numeric arguments. The
     * first character is taken to be a command, which is why end starts at 1. Empty input yields
     * an empty array. Example: "M1 1z" becomes M [1, 1] followed by z [].
     */
    public static PathParser.PathDataNode[] parsePathData(String pathData) {
        float[] values;
        int start = 0;
        int end = 1;
        ArrayList arrayList = new ArrayList();
        while (end < pathData.length()) {
            // Moves end to the next command letter, so start..end spans exactly one command and
            // its numbers.
            end = nextStart(pathData, end);
            String trim = pathData.substring(start, end).trim();
            if (!trim.isEmpty()) {
                // The close commands z and Z take no arguments, so their values are left empty
                // without parsing.
                if (trim.charAt(0) != 'z' && trim.charAt(0) != 'Z') {
                    try {
                        // The segment length is an upper bound on how many numbers it can hold;
                        // the array is shrunk to count afterwards.
                        float[] fArr = new float[trim.length()];
                        int count = 0;
                        // Parsing starts at index 1, skipping the command letter at index 0.
                        int position = 1;
                        int length = trim.length();
                        while (position < length) {
                            int exponentEndIndex = endNumber(trim, position);
                            // a '-' or a second '.' that ends a number also starts the next one
                            boolean endWithNegOrDot = exponentEndIndex < length
                                    && (trim.charAt(exponentEndIndex) == '-' || trim.charAt(exponentEndIndex) == '.');
                            // Two separators in a row, such as ", ", give an empty span and add no
                            // value.
                            if (position < exponentEndIndex) {
                                int start2 = position;
                                fArr[count] = Float.parseFloat(trim.substring(start2, exponentEndIndex));
                                count++;
                            }
                            // Trace for "M10-5.5.5": 10 ends at the '-', which is revisited as the
                            // sign of -5.5. That number ends at the second '.', which is revisited
                            // as the start of .5. The result is [10, -5.5, 0.5].
                            if (endWithNegOrDot) {
                                position = exponentEndIndex;
                            } else {
                                // Otherwise the separator, a space or comma, is skipped.
                                position = exponentEndIndex + 1;
                            }
                        }
                        float[] resize = resizeFloatArray(fArr, count);
                        values = resize;
                    } catch (NumberFormatException e) {
                        // A malformed number is rethrown with the offending segment in the
                        // message.
                        throw new RuntimeException(SqlFormatter.concat("error in parsing \"", trim, "\""), e);
                    }
                } else {
                    values = new float[0];
                }
                arrayList.add(new PathParser.PathDataNode(trim.charAt(0), values));
            }
            // The next segment begins at the letter just found, and end is bumped so that
            // nextStart searches past it.
            start = end;
            end++;
        }
        // The loop exits before handling a command letter in the last position, such as a trailing
        // z, so this adds that letter as a node without values. With empty input start is 0, which
        // is not less than the length, so nothing is added.
        if (end - start == 1 && start < pathData.length()) {
            arrayList.add(new PathParser.PathDataNode(pathData.charAt(start), new float[0]));
        }
        return (PathParser.PathDataNode[]) arrayList.toArray(new PathParser.PathDataNode[0]);
    }

    /**
     * Returns the index of the first command letter at or after end, or the string length if there
     * is none. The products test ranges: (c - 'A') * (c - 'Z') <= 0 holds only for 'A'..'Z', and
     * likewise for lowercase. e and E are excluded because they appear inside exponents such as
     * 1e-5.
     */
    private static int nextStart(String path, int end) {
        while (end < path.length()) {
            char c = path.charAt(end);
            if (((c - 'A') * (c - 'Z') <= 0 || (c - 'a') * (c - 'z') <= 0) && c != 'e' && c != 'E') {
                return end;
            }
            end++;
        }
        return end;
    }

    /**
     * Returns the index just past the number that begins at start. A number stops at a space or
     * comma, at a '-' that is neither its first character nor right after e/E, or at a second '.'.
     * Example: in "1e-5,2" from 0, the '-' follows 'e' and is kept, and the scan stops at the
     * comma, index 4.
     */
    private static int endNumber(String path, int start) {
        boolean exponent = false;
        boolean dot = false;
        int end;
        for (end = start; end < path.length(); end++) {
            // Only the character right after e/E may be a sign, so the exponent flag lasts for a
            // single step.
            boolean isPrevExponent = exponent;
            exponent = false;
            char c = path.charAt(end);
            if (c == ' ' || c == ',') {
                break;
            }
            if (c == 'E' || c == 'e') {
                exponent = true;
            } else if (c == '-') {
                if (end != start && !isPrevExponent) {
                    break;
                }
            } else if (c == '.') {
                if (!dot) {
                    dot = true;
                } else {
                    break;
                }
            }
        }
        return end;
    }

    /**
     * Makes an array of the same length and builds each entry with the PathDataNode copy
     * constructor.
     */
    public static PathParser.PathDataNode[] copyPathSegments(PathParser.PathDataNode[] nodesToCopy) {
        PathParser.PathDataNode[] coppiedNodes = new PathParser.PathDataNode[nodesToCopy.length];
        for (int i = 0; i < nodesToCopy.length; i++) {
            coppiedNodes[i] = new PathParser.PathDataNode(nodesToCopy[i]);
        }
        return coppiedNodes;
    }

    /**
     * URLEncoder does form encoding: spaces become + and !'()~ are percent-escaped. The
     * replacements turn that into path-style encoding, with %20 for spaces and those five
     * characters left literal. A '+' in the input is already %2B, so only encoded spaces are
     * affected. Example: "a b(c)" becomes "a%20b(c)".
     */
    public static String urlEncode(final String input) {
        try {
            return URLEncoder.encode(input, "UTF-8")
                    .replace("+", "%20")
                    .replace("%21", "!")
                    .replace("%27", "'")
                    .replace("%28", "(")
                    .replace("%29", ")")
                    .replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to be reached.
            throw new RuntimeException(e);
        }
    }

    /**
     * Carries out a configured button. A BUTTON fires one action chosen by its action type, and a
     * TOGGLE flips a state. Work goes out as EventBus posts, OBS WebSocket requests, Helix
     * chat-setting calls or a database delete. A type or action that matches no branch does
     * nothing.
     */
    public static void handleButtonPress(AppCompatActivity activity, SharedPreferences sharedPref, NortedorButton button) {


        // The type is stored as text, so a non-numeric value throws NumberFormatException here.
        int buttonType = Integer.parseInt(button.getType());
        // This value is compared with equals below, so a null action type throws
        // NullPointerException for BUTTON and TOGGLE buttons.
        Integer buttonAction = button.getActionType();

        // "5.*" selects the newer OBSController. Any other value, including the default "4.9.*",
        // uses the legacy ObsClient socket.
        String obsVersion = sharedPref.getString("OBS_VERSION", "4.9.*");
        // The Helix client is built from the stored OAuth token and is used only by the chat-mode
        // toggles.
        HelixRequest helix = HelixRequest.createInstance(sharedPref.getString("TWITCH_OAUTH", null));

        String channelid = sharedPref.getString("TWITCH_CHANNEL_ID", "");
        String active_channelid = sharedPref.getString("TWITCH_ACTIVE_CHANNEL_ID", "");


        if (buttonType == NortedorButton.BUTTON) {
            if (buttonAction.equals(NortedorButtonActions.SAY)) {
                // SAY and TYPE differ only in the event name; both carry param1.
                EventBus.getDefault().post(new AutoModEvent("SEND_MESSAGE", button.getParam1()));
            } else if (buttonAction.equals(NortedorButtonActions.TYPE)) {
                EventBus.getDefault().post(new AutoModEvent("TYPE_MESSAGE", button.getParam1()));
            } else if (buttonAction.equals(NortedorButtonActions.TTS_SKIP)) {
                A2_2.r("", "TTS_SKIP", EventBus.getDefault());
            } else if (buttonAction.equals(NortedorButtonActions.TWITCH_MARKER)) {
                EventBus.getDefault().post(new AutoModEvent("ADD_MARKER", ""));
            } else if (buttonAction.equals(NortedorButtonActions.OBS_START_STREAM) || buttonAction.equals(NortedorButtonActions.OBS_STOP_STREAM) || buttonAction.equals(NortedorButtonActions.OBS_START_RECORDING) || buttonAction.equals(NortedorButtonActions.OBS_STOP_RECORDING)) {
                // All four stream and recording actions share one event type, whose text is the
                // numeric action type.
                EventBus.getDefault().post(new ObsStringEvent(button.getActionType().toString(), button.getParam1()));
            } else if (buttonAction.equals(NortedorButtonActions.OBS_SWITCH_SCENE)) {
                final String param = button.getParam1();
                final AppCompatActivity ctxActivity = activity;
                if (obsVersion.equals("5.*")) {
                    OBSController client = ((LorlaRaApplication) activity.getApplicationContext()).obsController;
                    // The 5.x path needs a live connection. Without one, only a not-connected
                    // toast is posted and nothing is sent.
                    if (client != null && client.isConnected()) {
                        client.setCurrentProgramScene(param, new SceneProfileResultConsumer(ctxActivity, param, 0));
                    } else {
                        EventBus.getDefault().post(new ToastEvent(activity.getString(R.string.obs_not_connected), 0));
                    }
                } else {
                    ObsClient client = ((LorlaRaApplication) activity.getApplicationContext()).obsSocket;
                    // The legacy path requires the socket to be authenticated, not just open.
                    if (client != null && client.authenticated) {
                        SceneProfileResultConsumer resultConsumer = new SceneProfileResultConsumer(ctxActivity, param, 1);
                        SetCurrentSceneRequest r = new SetCurrentSceneRequest(client, param);
                        // The consumer is stored in responseHandlers under the response class
                        // before the request is sent, so a handler is in place before any reply
                        // can arrive.
                        client.responseHandlers.put(SetCurrentSceneResponse.class, resultConsumer);
                        client.sender.send(client.serializer.toJson(r));
                    } else {
                        EventBus.getDefault().post(new ToastEvent(activity.getString(R.string.obs_not_connected), 0));
                    }
                }
            } else if (buttonAction.equals(NortedorButtonActions.OBS_SWITCH_PROFILE)) {
                final String param = button.getParam1();
                final AppCompatActivity ctxActivity = activity;

                if (obsVersion.equals("5.*")) {
                    OBSController client = ((LorlaRaApplication) activity.getApplicationContext()).obsController;
                    if (client != null && client.isConnected()) {
                        client.setCurrentProfile(param, new SceneProfileResultConsumer(ctxActivity, param, 2));
                    } else {
                        EventBus.getDefault().post(new ToastEvent(activity.getString(R.string.obs_not_connected), 0));
                    }
                } else {
                    ObsClient client = ((LorlaRaApplication) activity.getApplicationContext()).obsSocket;
                    if (client != null && client.authenticated) {
                        SceneProfileResultConsumer resultConsumer = new SceneProfileResultConsumer(ctxActivity, param, 3);
                        SetCurrentProfileRequest r = new SetCurrentProfileRequest(client, param);
                        client.responseHandlers.put(SetCurrentProfileResponse.class, resultConsumer);
                        client.sender.send(client.serializer.toJson(r));
                    } else {
                        EventBus.getDefault().post(new ToastEvent(activity.getString(R.string.obs_not_connected), 0));
                    }
                }
            } else if (buttonAction.equals(NortedorButtonActions.OBS_BROWSERSOURCE_REFRESH)) {
                // Browser-source refresh takes the input name from param2 and presses its
                // refreshnocache properties button. The action exists only for the 5.x protocol;
                // other versions get a toast.
                String param = button.getParam2();

                if (obsVersion.equals("5.*")) {
                    final AppCompatActivity ctxActivity = activity;
                    OBSController client = ((LorlaRaApplication) activity.getApplicationContext()).obsController;
                    if (client != null && client.isConnected()) {
                        client.pressInputPropertiesButton(param, "refreshnocache", new HotkeyCallback(ctxActivity, 2));
                    } else {
                        EventBus.getDefault().post(new ToastEvent(activity.getString(R.string.obs_not_connected), 0));
                    }
                } else {
                    EventBus.getDefault().post(new ToastEvent(activity.getString(R.string.ws5_unsupported), 0));
                }
            } else if (buttonAction.equals(NortedorButtonActions.OBS_TRIGGER_HOTKEY)) {
                final String param = button.getParam1();
                final AppCompatActivity ctxActivity = activity;

                if (obsVersion.equals("5.*")) {
                    OBSController client = ((LorlaRaApplication) activity.getApplicationContext()).obsController;
                    if (client != null && client.isConnected()) {
                        client.triggerHotkeyByName(param, new HotkeyCallback(ctxActivity, 0));
                    } else {
                        EventBus.getDefault().post(new ToastEvent(activity.getString(R.string.obs_not_connected), 0));
                    }
                } else {
                    ObsClient client = ((LorlaRaApplication) activity.getApplicationContext()).obsSocket;
                    if (client != null && client.authenticated) {
                        // Hotkeys follow the same register-then-send order as scenes, keyed by
                        // TriggerHotkeyByNameResponse.
                        HotkeyCallback resultConsumer = new HotkeyCallback(ctxActivity, 1);
                        TriggerHotkeyByNameRequest r = new TriggerHotkeyByNameRequest(client, param);
                        client.responseHandlers.put(TriggerHotkeyByNameResponse.class, resultConsumer);
                        client.sender.send(client.serializer.toJson(r));
                    } else {
                        EventBus.getDefault().post(new ToastEvent(activity.getString(R.string.obs_not_connected), 0));
                    }
                }
            } else if (buttonAction.equals(NortedorButtonActions.YOUTUBE_RECONNECT)) {
                // YouTube reconnect is requested by a RESET log event under the YT tag, and a
                // toast is posted right away.
                EventBus.getDefault().post(new LogEvent("YT", "RESET"));
                EventBus.getDefault().post(new ToastEvent(activity.getString(R.string.ytchat_reconnecting), -1));
            } else if (buttonAction.equals(NortedorButtonActions.SB_RESET_REDEEMS)) {
                // Deletes every events row of type tier_redeem, then posts an empty EventMessage
                // and a toast.
                SQLiteDatabase db = DatabaseHelper.getInstance(activity).getWritableDatabase();
                db.delete("events", "type = ?", new String[]{"tier_redeem"});
                EventBus.getDefault().post(new EventMessage());
                EventBus.getDefault().post(new ToastEvent(activity.getString(R.string.tier_redeems_reset), -1));
            } else if (buttonAction.equals(NortedorButtonActions.CUSTOM_CHAT_REFRESH)) {
                A2_2.r("", "CUSTOM_CHAT_REFRESH", EventBus.getDefault());
            }

            // posts an overlay timer event when param5 is set
            if (button.getParam5() != null && !button.getParam5().isEmpty()) {
                // Because this sits after the action chain, the timer event goes out after the
                // action for every plain button that has param5 set.
                EventBus.getDefault().post(new LogEvent("OVERLAY_TIMER", button.getParam5(), button.getTitle(), ""));
            }
        } else if (buttonType == NortedorButton.TOGGLE) {
            if (buttonAction.equals(NortedorToggleActions.FOLLOWERS_ONLY)) {
                // Each chat toggle reads the current mode from preferences and requests the
                // opposite. Enabling followers-only passes param1 as the duration, or "0" when
                // param1 is empty; disabling passes an empty value.
                if (!sharedPref.getBoolean("CHAT_MODE_FOLLOWERSONLY", false)) {
                    helix.followersOnly(active_channelid, channelid, true, button.getParam1() != null && !button.getParam1().isEmpty() ? button.getParam1() : "0");
                } else {
                    helix.followersOnly(active_channelid, channelid, false, "");
                }
            } else if (buttonAction.equals(NortedorToggleActions.EMOTE_ONLY)) {
                // Emote-only and sub-only take no extra value and only flip the stored flag's
                // opposite.
                helix.emoteOnly(active_channelid, channelid, !sharedPref.getBoolean("CHAT_MODE_EMOTEONLY", false));
            } else if (buttonAction.equals(NortedorToggleActions.SLOW_MODE)) {
                if (!sharedPref.getBoolean("CHAT_MODE_SLOW", false)) {
                    // Slow mode likewise uses param1 as its delay, defaulting to "30" when param1
                    // is empty.
                    helix.slowMode(active_channelid, channelid, true, button.getParam1() != null && !button.getParam1().isEmpty() ? button.getParam1() : "30");
                } else {
                    helix.slowMode(active_channelid, channelid, false, "");
                }
            } else if (buttonAction.equals(NortedorToggleActions.SUB_ONLY)) {
                helix.subscriberOnly(active_channelid, channelid, !sharedPref.getBoolean("CHAT_MODE_SUBONLY", false));
            } else if (buttonAction.equals(NortedorToggleActions.TTS)) {
                // TTS is flipped locally in preferences. apply writes asynchronously, and the
                // RELOAD_TTS call follows straight after.
                boolean ttsEnabled = sharedPref.getBoolean("TTS_ENABLED", false);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("TTS_ENABLED", !ttsEnabled);
                editor.apply();
                A2_2.r("", "RELOAD_TTS", EventBus.getDefault());
            } else if (buttonAction.equals(NortedorToggleActions.AUDIO)) {
                EventBus.getDefault().post(new ToggleEvent("TOGGLE_AUDIO"));
            } else if (buttonAction.equals(NortedorToggleActions.DARK_MODE)) {
                EventBus.getDefault().post(new ToggleEvent("TOGGLE_LIGHTMODE"));
            } else if (buttonAction.equals(NortedorToggleActions.OBS_SOURCE_VISIBLE)) {
                // Source visibility needs the scene item first. On 5.x its id is looked up, and on
                // the legacy socket its properties are requested. In both cases SceneItemCallback
                // receives the button so it can act on the reply.
                String scene = button.getParam1();
                String item = button.getParam2();

                if (obsVersion.equals("5.*")) {
                    final OBSController client = ((LorlaRaApplication) activity.getApplicationContext()).obsController;
                    if (client != null && client.isConnected()) {
                        client.getSceneItemId(scene, item, -1, new SceneItemCallback(client, scene, button, activity));
                    } else {
                        EventBus.getDefault().post(new ToastEvent(activity.getString(R.string.obs_not_connected), 0));
                    }
                } else {
                    ObsClient client = ((LorlaRaApplication) activity.getApplicationContext()).obsSocket;
                    if (client != null && client.authenticated) {
                        SceneItemCallback resultConsumer = new SceneItemCallback(client, scene, item, button, 1);
                        GetSceneItemPropertiesRequest r = new GetSceneItemPropertiesRequest(client, scene, item);
                        client.responseHandlers.put(GetSceneItemPropertiesResponse.class, resultConsumer);
                        client.sender.send(client.serializer.toJson(r));
                    } else {
                        EventBus.getDefault().post(new ToastEvent(activity.getString(R.string.obs_not_connected), 0));
                    }
                }
            } else if (buttonAction.equals(NortedorToggleActions.OBS_FILTER_VISIBLE)) {
                // The parameters are laid out differently per version: 5.x reads param2 and
                // param3, while the legacy path reads param1 and param2.
                if (obsVersion.equals("5.*")) {
                    ObsRequests.fetchSourceFilter(activity, obsVersion, button.getParam2(), button.getParam3(), button);
                } else {
                    ObsRequests.fetchSourceFilter(activity, obsVersion, button.getParam1(), button.getParam2(), button);
                }
            }
        }
    }

    /**
     * True only for content URIs whose authority is media. Null, other schemes and other
     * authorities give false.
     */
    public static boolean isMediaUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * Adds a no-op ValueAnimator at the front of the list and plays everything together. Its
     * duration is the largest start delay plus duration among the animators, so the set spans the
     * longest child. Example: (100 ms delay, 200 ms) and (0 ms, 250 ms) give 300 ms. The caller's
     * list is changed by the insert at index 0.
     */
    public static void playAnimatorsTogether(AnimatorSet animatorSet, ArrayList arrayList) {
        int size = arrayList.size();
        long maxEnd = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) arrayList.get(i);
            maxEnd = Math.max(maxEnd, animator.getStartDelay() + animator.getDuration());
        }
        Animator ofInt = ValueAnimator.ofInt(new int[]{0, 0});
        ofInt.setDuration(maxEnd);
        arrayList.add(0, ofInt);
        animatorSet.playTogether(arrayList);
    }

    /**
     * Stores the volume and then makes the same RELOAD_TTS call that the TTS toggle in
     * handleButtonPress makes.
     */
    public static void setTtsVolume(SharedPreferences sharedPref, int volume) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("TTS_VOLUME", volume);
        editor.apply();
        A2_2.r("", "RELOAD_TTS", EventBus.getDefault());
    }

    /**
     * Returns how many bytes the bundle takes when written to a Parcel. The parcel comes from the
     * pool and is recycled in finally, even if the write throws.
     */
    public static final int parcelSize(Bundle bundle) {
        Parcel obtain = Parcel.obtain();
        Intrinsics.checkNotNullExpressionValue(obtain, "Parcel.obtain()");
        try {
            obtain.writeBundle(bundle);
            return obtain.dataSize();
        } finally {
            obtain.recycle();
        }
    }

    // Runs the block right away and returns its result, or the suspension marker while the coroutine is still pending
    public static final Object startInScope(ScopeCoroutine coroutine, ScopeCoroutine receiver, Function2 block) throws Throwable {
        Object result;
        try {
            // Fails with ClassCastException unless block can be treated as a two-argument
            // function.
            TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
            // The block is called synchronously on this thread, with the coroutine passed as its
            // second argument.
            result = block.invoke(receiver, coroutine);
        } catch (Throwable th) {
            // A throwing block becomes an exceptional completion here instead of propagating
            // directly.
            result = new CompletedExceptionally(th, false);
        }
        Object state = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A suspended block completes later when it resumes, so in that case the suspension marker
        // is returned unchanged.
        if (result != state) {
            Object completion = coroutine.makeCompletingOnce$kotlinx_coroutines_core(result);
            // If the coroutine still has to wait for child jobs, it has not finished, and the
            // suspension marker is returned.
            if (completion != JobSupportKt.COMPLETING_WAITING_CHILDREN) {
                if (completion instanceof CompletedExceptionally) {
                    // An exceptional final state is rethrown to the caller with its original
                    // cause.
                    throw ((CompletedExceptionally) completion).cause;
                }
                // Otherwise the plain result value is unwrapped from the job's state and returned.
                state = JobSupportKt.unboxState(completion);
            }
        }
        return state;
    }

    // XORs every byte under the cursor with the repeating key, moving through all segments
    public static void xorCursorBytes(Buffer.UnsafeCursor $this$xorCursorBytes, byte[] key) {
        Intrinsics.checkNotNullParameter($this$xorCursorBytes, "cursor");
        Intrinsics.checkNotNullParameter(key, "key");
        // The key index carries across segments, so the key stays aligned with the byte position
        // across the whole range. The key must be non-empty whenever any byte is visited, or the
        // modulo divides by zero.
        int keyLength = key.length;
        int keyIndex = 0;
        // Each pass handles the current segment and then seeks to the byte after it, or to 0 when
        // the cursor was unpositioned at offset -1. The loop ends when seek returns -1 at the end
        // of the buffer.
        do {
            byte[] data = $this$xorCursorBytes.data;
            int start = $this$xorCursorBytes.start;
            int end = $this$xorCursorBytes.end;
            // A cursor with no segment loaded has null data, and that pass XORs nothing.
            if (data != null) {
                for (int i = start; i < end; i++) {
                    keyIndex %= keyLength;
                    data[i] = (byte) (data[i] ^ key[keyIndex]);
                    keyIndex++;
                }
            }
            Intrinsics.checkNotNull($this$xorCursorBytes.buffer);
            // Throws when the cursor already sits at the end of the buffer, where no segment
            // remains to process.
            if ($this$xorCursorBytes.offset == $this$xorCursorBytes.buffer.size()) {
                throw new IllegalStateException("no more bytes");
            }
        } while ($this$xorCursorBytes.seek((($this$xorCursorBytes.offset == -1L) ? 0L : $this$xorCursorBytes.offset + ($this$xorCursorBytes.end - $this$xorCursorBytes.start))) != -1L);
    }

    /**
     * Subclasses receive socket events through these abstract methods and must implement each of
     * them; only onClosing has a body.
     */
    public abstract void onFailure(Exception error, Response context);
    public abstract void onOpen(WebSocket response, Response context);

    public abstract void onBinaryMessage(ByteString bytes);

    public abstract void onTextMessage(String payload);

    /**
     * The default does nothing, so subclasses override it only if they react to a closing
     * handshake.
     */
    public void onClosing(WebSocket env, int code, String reason) {
    }

    public abstract void onClosed(int code, String reason);

}
