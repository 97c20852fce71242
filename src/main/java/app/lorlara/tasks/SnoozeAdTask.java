/*
 * Runs one of several unrelated jobs, chosen by the int type, using three Object slots whose
 * meaning depends on that type. Cases cover a WebView JavaScript call (0), a Crashlytics custom
 * key (1), EmojiCompat font loading (2), a Twitch channel-points fetch (3), and loading OBS state
 * into dialog buttons (4). Further cases handle fragment special-effect completion (5 and 6), a
 * song-request skip POST (7) and an ad snooze through HelixRequest (8); any other type reports a
 * request failure. Cases 3 and 4 coordinate through CountDownLatch objects, and their exit paths
 * count those latches down so that a waiting thread is released.
 */
package app.lorlara.tasks;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import com.google.gson.JsonArray;
import com.google.gson.Gson;

import parsing.JsonUtil;

import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.obs.requests.GetSourceFilterInfoRequest;
import com.mivivan.obs.requests.GetSourceFilterInfoResponse;
import com.mivivan.obs5.OBSController;
import com.mivivan.lorlara.ChannelPointsActivity;
import com.mivivan.lorlara.LorlaRaApplication;
import com.mivivan.lorlara.data.NortedorButton;
import com.mivivan.lorlara.data.NortedorSliderActions;
import com.mivivan.lorlara.data.NortedorToggleActions;
import com.mivivan.lorlara.data.twitch.ChannelPointsReward;
import com.mivivan.lorlara.twitch.helix.HelixRequest;

import app.chat.ui.ObsClient;
import app.chat.ui.NortedorDialogFragment;
import app.chat.ui.RewardAdapter;

import app.adapters.ButtonListAdapter;

import app.database.ButtonActionRunnable;
import app.database.ButtonStateConsumer;

import androidx.fragment.app.SpecialEffectsController;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.DefaultSpecialEffectsController;

import app.crashlytics.CrashReporter;

import org.greenrobot.eventbus.EventBus;

import events.LogEvent;
import events.ToastEvent;

import kotlin.jvm.internal.Intrinsics;

import logging.ConnectionStrategy;

import androidx.emoji2.text.EmojiCompatInitializer;

import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiCompatInitializer.EmojiResultCallback;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import androidx.appcompat.app.AppCompatActivity;

import okhttp3.Response;

import websocket.ObsRequestWrapper;
import socket.RequestSender;

import kotlin.collections.CollectionsKt;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

public final class SnoozeAdTask implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 8 takes the default failure branch.
     */
    public final int type;
    /**
     * primary, secondary and tertiary have no fixed meaning. Each case casts them to the types it
     * expects, so a constructor call must place its values to match the chosen type, or run throws
     * ClassCastException.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * Type 7 only: the channel id goes in primary, the access token in secondary, and the activity
     * used for error reporting in tertiary.
     */
    public SnoozeAdTask(AppCompatActivity baseActivity, String str, String str2) {
        this.type = 7;
        this.primary = str;
        this.secondary = str2;
        this.tertiary = baseActivity;
    }

    /**
     * Note the order: the first argument goes to secondary and the second to primary. JsBridge
     * uses this constructor for type 0, passing the WebView, the function name and the argument
     * list.
     */
    public SnoozeAdTask(Object obj, Object obj2, Object obj3, int i) {
        this.type = i;
        this.secondary = obj;
        this.primary = obj2;
        this.tertiary = obj3;
    }

    /**
     * Overload resolution picks this constructor whenever the second argument is statically an
     * ArrayList. The list then lands in tertiary and the third argument in primary, so which slot
     * a value ends up in depends on its declared type at the call site.
     */
    public SnoozeAdTask(Object obj, ArrayList arrayList, Object obj2, int i) {
        this.type = i;
        this.secondary = obj;
        this.tertiary = arrayList;
        this.primary = obj2;
    }

    /**
     * Type 5 only: the operation list goes in tertiary, the operation in secondary and the
     * controller in primary.
     */
    public SnoozeAdTask(ArrayList arrayList, SpecialEffectsController.Operation fragmentInfo, DefaultSpecialEffectsController fragmentHost) {
        this.type = 5;
        this.tertiary = arrayList;
        this.secondary = fragmentInfo;
        this.primary = fragmentHost;
    }

    @Override
    public final void run() {
        switch (this.type) {
            // Builds javascript:name(a,b) with the list joined by commas and no prefix or suffix.
            // The -1 limit means no truncation, so the "..." marker never appears.
            case 0:
                ((WebViewPlayer) this.secondary).loadUrl("javascript:" + ((String) this.primary) + "(" + CollectionsKt.joinToString((ArrayList) this.tertiary, ",", "", "", -1, "...", null) + ")");
                return;
            case 1:
                // Crashlytics custom key: primary holds the key, tertiary the value and secondary
                // the CrashlyticsCore.
                String key = (String) this.primary;
                String value = (String) this.tertiary;
                CrashlyticsController crashlyticsAttributes = ((CrashlyticsCore) this.secondary).controller;
                crashlyticsAttributes.getClass();
                try {
                    crashlyticsAttributes.userMetadata.customKeys.setValue(key, value);
                    return;
                } catch (IllegalArgumentException e) {
                    // A null context is treated like a non-debuggable build, so the error is only
                    // logged.
                    Context context = crashlyticsAttributes.context;
                    // only debuggable builds rethrow
                    if (context == null || (context.getApplicationInfo().flags & 2) == 0) {
                        Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null);
                        return;
                    }
                    throw e;
                }
            case 2:
                EmojiCompatInitializer emojiCompatInitializer = (EmojiCompatInitializer) this.secondary;
                EmojiCompat.MetadataRepoLoaderCallback fontRequestCallback = (EmojiCompat.MetadataRepoLoaderCallback) this.primary;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.tertiary;
                emojiCompatInitializer.getClass();
                try {
                    // A null config means no font provider was found. The RuntimeException thrown
                    // below is caught at once and reported through the same failure path as any
                    // loading error.
                    FontRequestEmojiCompatConfig fontRequestResult = DefaultEmojiCompatConfig.create(emojiCompatInitializer.context);
                    if (fontRequestResult != null) {
                        FontRequestEmojiCompatConfig.FontRequestMetadataLoader emojiCompatLoader = (FontRequestEmojiCompatConfig.FontRequestMetadataLoader) fontRequestResult.fontProvider;
                        // The executor is set under the loader's own lock and before load is
                        // called, so the load begins with this pool already assigned.
                        synchronized (emojiCompatLoader.lock) {
                            emojiCompatLoader.executor = threadPoolExecutor;
                        }
                        ((EmojiCompat.MetadataRepoLoader) fontRequestResult.fontProvider).load(new EmojiResultCallback(fontRequestCallback, threadPoolExecutor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable th) {
                    // On failure the callback is told and the pool is shut down here. On success
                    // the pool is handed to EmojiResultCallback and left running.
                    fontRequestCallback.onFailed(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 3:
                // Type 3: primary is a latch, secondary the activity that supplies the channel id,
                // token and client id, and tertiary the list that collects the rewards.
                CountDownLatch countDownLatch = (CountDownLatch) this.primary;
                int i = ChannelPointsActivity.defaultValue;
                ChannelPointsActivity channelPointsActivity = (ChannelPointsActivity) this.secondary;
                try {
                    URLConnection urlConnection = new URL("https://api.twitch.tv/helix/channel_points/custom_rewards?broadcaster_id=" + channelPointsActivity.channelId).openConnection();
                    urlConnection.addRequestProperty("Authorization", "Bearer " + channelPointsActivity.oauthToken);
                    urlConnection.addRequestProperty("Client-ID", channelPointsActivity.clientId);
                    urlConnection.connect();
                    // Reads the response's data array. A body without data makes get return null,
                    // and the call made on that null throws into the catch below.
                    JsonArray jsonArray = JsonUtil.parseReader(new InputStreamReader((InputStream) urlConnection.getContent())).getAsJsonObject().get("data").getAsJsonArray();
                    // Each array element becomes one ChannelPointsReward appended to the shared
                    // list, so a list that already held items keeps them and gains the new ones.
                    for (int index = 0; index < jsonArray.size(); index++) {
                        ((ArrayList) this.tertiary).add((ChannelPointsReward) new Gson().fromJson(jsonArray.get(index).getAsJsonObject(), ChannelPointsReward.class));
                    }
                    channelPointsActivity.adapter = new RewardAdapter(channelPointsActivity, (ArrayList) this.tertiary);
                    // The latch is counted down both on success and in the catch, so a waiter is
                    // released either way. After a failure the adapter is left unchanged, while
                    // rewards parsed before the error stay in the list.
                    countDownLatch.countDown();
                    return;
                } catch (Exception e) {
                    CrashReporter.getInstance().recordException(e);
                    countDownLatch.countDown();
                    return;
                }
            case 4:
                // Type 4: secondary is the dialog fragment, tertiary the button list, and primary
                // the adapter handed to every consumer. Buttons are handled one at a time, in list
                // order.
                NortedorDialogFragment nortedorDialogFragment = (NortedorDialogFragment) this.secondary;
                nortedorDialogFragment.getClass();
                int buttonIndex = 0;
                while (true) {
                    ArrayList arrayList = (ArrayList) this.tertiary;
                    // The size is read again on each pass, so buttons added during the loop are
                    // visited too.
                    if (buttonIndex < arrayList.size()) {
                        NortedorButton nortedorButton = (NortedorButton) arrayList.get(buttonIndex);
                        // Only toggle and slider buttons with a matching action type do any work;
                        // all other buttons just advance the index.
                        boolean isToggle = nortedorButton.getType().equals(NortedorButton.TOGGLE.toString());
                        ButtonListAdapter buttonListAdapter = (ButtonListAdapter) this.primary;
                        if (isToggle) {
                            if (nortedorButton.getActionType().equals(NortedorToggleActions.OBS_SOURCE_VISIBLE)) {
                                Context context = nortedorDialogFragment.activity;
                                String obsVersion = nortedorDialogFragment.obsVersion;
                                Integer position = buttonIndex;
                                // Each button gets its own one-count latch, which the runnable
                                // receives along with the list, the position and the adapter.
                                CountDownLatch latch = new CountDownLatch(1);
                                try {
                                    // OBS WebSocket 5 goes through the controller, older versions through the legacy client
                                    if (obsVersion.equals("5.*")) {
                                        OBSController obsController = ((LorlaRaApplication) context.getApplicationContext()).obsController;
                                        if (obsController != null && obsController.isConnected()) {
                                            // In the version 5 path the runnable is started
                                            // without waiting, so the loop moves on while it runs.
                                            new Thread(new ButtonActionRunnable(obsController, nortedorButton, arrayList, position, buttonListAdapter, latch, 0)).start();
                                        } else {
                                            EventBus.getDefault().post(new ToastEvent(context.getString(2131952096), 0));
                                            latch.countDown();
                                        }
                                    } else {
                                        ObsClient obsClient = ((LorlaRaApplication) context.getApplicationContext()).obsSocket;
                                        if (obsClient != null && obsClient.authenticated) {
                                            new Thread(new ButtonActionRunnable(obsClient, nortedorButton, arrayList, position, buttonListAdapter, latch, 1)).start();
                                            // The legacy client keeps one consumer per response
                                            // class, so the next lookup waits for this reply.
                                            latch.await();
                                        } else {
                                            EventBus.getDefault().post(new ToastEvent(context.getString(2131952096), 0));
                                            latch.countDown();
                                        }
                                    }
                                } catch (Exception e) {
                                    CrashReporter.getInstance().recordException(e);
                                    EventBus.getDefault().post(new LogEvent("OBSHelper", "LOG", "Exception setting source visibility: " + e.getMessage()));
                                } finally {
                                    // Counting down in finally releases the latch even when an
                                    // exception came first. A latch already at zero ignores extra
                                    // counts, so the repeated count-downs in the other branches
                                    // have no further effect.
                                    latch.countDown();
                                }
                            } else if (nortedorButton.getActionType().equals(NortedorToggleActions.OBS_FILTER_VISIBLE)) {
                                Context context = nortedorDialogFragment.activity;
                                String obsVersion = nortedorDialogFragment.obsVersion;
                                Integer position = buttonIndex;
                                CountDownLatch latch = new CountDownLatch(1);
                                try {
                                    // A null obsVersion throws here, and the catch below records
                                    // and logs it like any other exception.
                                    if (obsVersion.equals("5.*")) {
                                        OBSController obsController = ((LorlaRaApplication) context.getApplicationContext()).obsController;
                                        if (obsController != null && obsController.isConnected()) {
                                            // Version 5 reads the filter using param2 and param3;
                                            // the legacy client uses param1 and param2.
                                            obsController.getSourceFilter(nortedorButton.getParam2(), nortedorButton.getParam3(), new ButtonStateConsumer(nortedorButton, arrayList, position, buttonListAdapter, latch, 4));
                                        } else {
                                            EventBus.getDefault().post(new ToastEvent(context.getString(2131952096), 0));
                                            latch.countDown();
                                        }
                                    } else {
                                        ObsClient obsClient = ((LorlaRaApplication) context.getApplicationContext()).obsSocket;
                                        if (obsClient != null && obsClient.authenticated) {
                                            String param1 = nortedorButton.getParam1();
                                            String param2 = nortedorButton.getParam2();
                                            ButtonStateConsumer consumer = new ButtonStateConsumer(nortedorButton, arrayList, position, buttonListAdapter, latch, 5);
                                            RequestSender sender = obsClient.sender;
                                            GetSourceFilterInfoRequest request = new GetSourceFilterInfoRequest(obsClient, param1, param2);
                                            // The consumer is registered under the response class
                                            // before the request is sent, so a reply cannot arrive
                                            // while no consumer is in place.
                                            obsClient.callbacks.put(GetSourceFilterInfoResponse.class, consumer);
                                            sender.send(obsClient.serializer.toJson(request));
                                        } else {
                                            EventBus.getDefault().post(new ToastEvent(context.getString(2131952096), 0));
                                            latch.countDown();
                                        }
                                    }
                                    // Unlike the source-visibility branch, both OBS versions wait
                                    // here, blocking this thread until the consumer or a failure
                                    // path counts down. When not connected, the latch is already
                                    // at zero, so this returns at once.
                                    latch.await();
                                } catch (Exception e) {
                                    CrashReporter.getInstance().recordException(e);
                                    EventBus.getDefault().post(new LogEvent("OBSHelper", "LOG", "Exception setting source filter: " + e.getMessage()));
                                } finally {
                                    latch.countDown();
                                }
                            }
                        } else if (nortedorButton.getType().equals(NortedorButton.SLIDER.toString())) {
                            if (nortedorButton.getActionType().equals(NortedorSliderActions.OBS_MEDIA_SOURCE)) {
                                Context context = nortedorDialogFragment.activity;
                                String obsVersion = nortedorDialogFragment.obsVersion;
                                Integer position = buttonIndex;
                                // one count for the volume, one for the mute state
                                CountDownLatch latch = new CountDownLatch(2);
                                try {
                                    if (obsVersion.equals("5.*")) {
                                        OBSController obsController = ((LorlaRaApplication) context.getApplicationContext()).obsController;
                                        if (obsController != null && obsController.isConnected()) {
                                            // Version 5 addresses the input by param2, while the
                                            // legacy calls below use param1.
                                            obsController.getInputVolume(nortedorButton.getParam2(), new ButtonStateConsumer(nortedorButton, arrayList, position, buttonListAdapter, latch, 0));
                                            obsController.getInputMute(nortedorButton.getParam2(), new ButtonStateConsumer(nortedorButton, arrayList, position, buttonListAdapter, latch, 1));
                                        } else {
                                            // The two count-downs stand in for the two replies
                                            // that will never come.
                                            EventBus.getDefault().post(new ToastEvent(context.getString(2131952096), 0));
                                            latch.countDown();
                                            latch.countDown();
                                        }
                                    } else {
                                        ObsClient obsClient = ((LorlaRaApplication) context.getApplicationContext()).obsSocket;
                                        if (obsClient != null && obsClient.authenticated) {
                                            obsClient.getVolume(nortedorButton.getParam1(), new ButtonStateConsumer(nortedorButton, arrayList, position, buttonListAdapter, latch, 2));
                                            obsClient.getMute(nortedorButton.getParam1(), new ButtonStateConsumer(nortedorButton, arrayList, position, buttonListAdapter, latch, 3));
                                            // Only the legacy path waits for both replies; the
                                            // version 5 path returns to the loop right away.
                                            latch.await();
                                        } else {
                                            EventBus.getDefault().post(new ToastEvent(context.getString(2131952096), 0));
                                            latch.countDown();
                                            latch.countDown();
                                        }
                                    }
                                } catch (Exception e) {
                                    CrashReporter.getInstance().recordException(e);
                                    EventBus.getDefault().post(new LogEvent("OBSHelper", "LOG", "Exception init media source: " + e.getMessage()));
                                } finally {
                                    latch.countDown();
                                    latch.countDown();
                                }
                            } else if (nortedorButton.getActionType().equals(NortedorSliderActions.TTS_VOLUME)) {
                                // The stored value is a percentage scaled to a fraction: a stored
                                // 75 becomes 0.75, and a missing value falls back to 50, giving
                                // 0.5.
                                nortedorButton.setVolumeValue(nortedorDialogFragment.preferences.getInt("TTS_VOLUME", 50) / 100.0d);
                            }
                        }
                        buttonIndex++;
                    } else {
                        return;
                    }
                }
            case 5:
                ArrayList fragmentInfos = (ArrayList) this.tertiary;
                SpecialEffectsController.Operation fragmentInfo = (SpecialEffectsController.Operation) this.secondary;
                DefaultSpecialEffectsController fragmentHost = (DefaultSpecialEffectsController) this.primary;
                Intrinsics.checkNotNullParameter(fragmentHost, "this$0");
                // The operation is handled only while it is still in the list. Because it is
                // removed first, a second run for the same operation does nothing.
                if (fragmentInfos.contains(fragmentInfo)) {
                    fragmentInfos.remove(fragmentInfo);
                    int state = fragmentInfo.state;
                    View view = fragmentInfo.fragment.view;
                    // The fragment must have a view at this point; a null view fails this check
                    // with an exception.
                    Intrinsics.checkNotNullExpressionValue(view, "view");
                    A2_2.a(view, state);
                    return;
                }
                return;
            case 6:
                DefaultSpecialEffectsController transitionHost = (DefaultSpecialEffectsController) this.secondary;
                Intrinsics.checkNotNullParameter(transitionHost, "this$0");
                // Type 6: secondary is the controller, tertiary the animation info and primary the
                // view whose transition ends. The transition is ended before complete is called.
                DefaultSpecialEffectsController.AnimationInfo animationInfo = (DefaultSpecialEffectsController.AnimationInfo) this.tertiary;
                Intrinsics.checkNotNullParameter(animationInfo, "$animationInfo");
                transitionHost.container.endViewTransition((View) this.primary);
                animationInfo.complete();
                return;
            case 7:
                String channelId = (String) this.primary;
                String accessToken = (String) this.secondary;
                try {
                    // Type 7: posts an empty JSON object to the song-request skip endpoint for the
                    // channel in primary, authorized with the token in secondary.
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("https://api.melnolor.com/kappa/v2/songrequest/" + channelId + "/skip").openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.addRequestProperty("Content-Type", "application/json");
                    httpURLConnection.addRequestProperty("Authorization", "Bearer " + accessToken);
                    httpURLConnection.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
                    // getResponseCode sends the request and waits for the reply. Only a 401 gets
                    // feedback, as a toast asking for a reconnect; every other status returns
                    // silently.
                    if (httpURLConnection.getResponseCode() == 401) {
                        EventBus.getDefault().post(new ToastEvent("Stream buddy can no longer authenticate with MelnoLor. Reset the connection in the Connection screen.", -1));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Any failure, including a connect or write error, ends here. The exception
                    // and a builder starting with "error: " go to A2_2.f, and its result is passed
                    // to ConnectionStrategy.handleError together with the activity in tertiary.
                    String errorMessage = A2_2.f(e, new StringBuilder("error: "));
                    AppCompatActivity baseActivity = (AppCompatActivity) this.tertiary;
                    ConnectionStrategy.handleError(baseActivity, "SE call media request", errorMessage);
                    return;
                }
            case 8:
                // Type 8 hands the request object, the string in primary and the context in
                // tertiary to HelixRequest.snoozeAd2.
                HelixRequest.snoozeAd2((HelixRequest) this.secondary, (String) this.primary, (Context) this.tertiary);
                return;
            // Every type outside 0 to 8 ends here: the exception in primary and the response in
            // tertiary go to the failure listener of the RequestSender that the wrapper targets.
            default:
                ((RequestSender) ((ObsRequestWrapper) this.secondary).target).listener.onFailure((Exception) this.primary, (Response) this.tertiary);
                return;
        }
    }
}
