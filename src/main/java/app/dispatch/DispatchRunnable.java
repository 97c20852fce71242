/*
 * Runs one of many unrelated deferred jobs: each instance keeps an integer kind and a target
 * object, and run() switches on kind, casts the object to the type that case expects and does that
 * job. Callers post instances to views, threads or executors; SheetSettleTask, for example, posts
 * kind 0 to continue a sheet's settle animation. The jobs include UI updates, writing crash-report
 * user metadata, loading emoji font metadata through loadEmojiMetadata, and starting YouTube chat
 * pollers. Any kind without its own case falls to the default branch, which expects a
 * WorkScheduler. The runnable has no mutable state of its own; all shared state lives in the
 * target object.
 */
package app.dispatch;

import androidx.emoji2.text.MetadataRepo;
import app.adapters.MediaRequestAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import feedback.MessageBar;

import actions.ClickAction;

import org.greenrobot.eventbus.EventBus;

import com.google.android.gms.internal.measurement.A2_2;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.mivivan.lorlara.BluetoothService;
import com.mivivan.lorlara.LoginYoutubeActivity;
import com.mivivan.lorlara.SettingsLogsActivity;
import com.mivivan.lorlara.twitch.chat.TwitchChatListener;

import common.DataBundle;
import common.QueuedTask;

import androidx.core.content.ContextCompat;

import app.crashlytics.CrashReporter;

import androidx.customview.widget.ViewDragHelper;

import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import events.LogEvent;
import events.ObsStatusEvent;

import executor.TaskQueue;

import com.google.android.material.textfield.ClearTextEndIconDelegate;
import com.google.android.material.textfield.DropdownMenuEndIconDelegate;
import fields.PostedTask;

import androidx.core.provider.FontsContractCompat;

import androidx.emoji2.text.EmojiCompat;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import androidx.activity.ComponentActivity;
import androidx.activity.ComponentActivity;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata.SerializeableKeysMap;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import app.chat.ui.ChatWebViewFragment;
import app.chat.ui.CountdownTask;
import app.chat.ui.ObsPreviewFragment;
import app.chat.ui.QueueFragment;

import com.google.firebase.crashlytics.internal.metadata.KeysMap;
import com.google.firebase.crashlytics.internal.metadata.MetaDataStore;

import com.google.android.material.textfield.PasswordToggleEndIconDelegate;

import androidx.core.graphics.TypefaceCompat;

import work.WorkScheduler;

import youtube.ChannelStarter;
import youtube.ChatPoller;
import youtube.StreamLookup;

import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/** Runs one of several small tasks on the given object, chosen by {@code kind}. */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); 0 to 23 have their own cases and any other value reaches the
     * default branch.
     */
    public final int kind;
    /**
     * Must be of the type the selected case casts to, or run() throws ClassCastException.
     */
    public final Object obj;

    public DispatchRunnable(int kind, Object obj) {
        this.kind = kind;
        this.obj = obj;
    }

    /** Builds the emoji typeface and metadata and reports the outcome to the loader's callback. */
    private void loadEmojiMetadata() {
        FontRequestEmojiCompatConfig.FontRequestMetadataLoader loader = (FontRequestEmojiCompatConfig.FontRequestMetadataLoader) obj;
        // If the callback is already null there is nobody to report to, so the font is not fetched
        // at all.
        synchronized (loader.lock) {
            if (loader.callback == null) {
                return;
            }
        }
        try {
            FontsContractCompat.FontInfo font = loader.fetchFont();
            int resultCode = font.resultCode;
            if (resultCode == 2) {
                synchronized (loader.lock) {}
            }
            // Any non-zero code becomes an exception so the catch block reports it through
            // onFailed; a code of 1, for example, is reported as "fetchFonts result is not OK.
            // (1)".
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            MetadataRepo metadata;
            try {
                // The trace sections are nested and each is closed in a finally block, so begin
                // and end calls stay paired even when creation throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                FontsContractCompat.FontInfo[] fonts = {font};
                Typeface typeface = TypefaceCompat.impl.createTypeface(loader.context, fonts, 0);
                MappedByteBuffer buffer = EmojiCompat.MetadataRepoLoaderCallback.mapFile(loader.context, font.uri);
                // A missing buffer or typeface is thrown as an exception so it takes the same
                // onFailed path as a bad result code.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadata = MetadataRepo.create(typeface, buffer);
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            // The callback is read again under the lock, so a callback cleared after the first
            // check is not invoked.
            synchronized (loader.lock) {
                EmojiCompat.MetadataRepoLoaderCallback callback = loader.callback;
                if (callback != null) {
                    callback.onLoaded(metadata);
                }
            }
            // The loader is released on both the success path and the failure path below.
            loader.release();
        } catch (Throwable e) {
            synchronized (loader.lock) {
                EmojiCompat.MetadataRepoLoaderCallback callback = loader.callback;
                if (callback != null) {
                    callback.onFailed(e);
                }
            }
            loader.release();
        }
    }

    @Override
    public void run() {
        // Each case casts obj to its own type, so the kind chosen at construction must match the
        // object passed with it.
        switch (kind) {
            case 0: {
                SheetSettleTask t = (SheetSettleTask) obj;
                // The flag is cleared before anything else so that postSettle, called just below,
                // can post this runnable again.
                t.settlePosted = false;
                SideSheetBehavior b = (SideSheetBehavior) t.behavior;
                ViewDragHelper vdh = b.y_3;
                // While settling continues, the step is reposted for the next frame with the same
                // target; once it stops, w receives the target only when x equals 2.
                if (vdh != null && vdh.continueSettling()) t.postSettle(t.targetState);
                else if (b.x == 2) b.w(t.targetState);
                break;
            }
            case 1: {
                ClearTextEndIconDelegate f = (ClearTextEndIconDelegate) obj;
                f.animateIcon(true);
                break;
            }
            case 2: {
                DropdownMenuEndIconDelegate e = (DropdownMenuEndIconDelegate) obj;
                // The popup state is read once, so the checked state and popupWasShowing always
                // agree.
                boolean iv = e.autoCompleteTextView.isPopupShowing();
                e.setChecked(iv);
                e.popupWasShowing = iv;
                break;
            }
            case 3: {
                TextInputLayout til = (TextInputLayout) obj;
                til.t.requestLayout();
                break;
            }
            case 4: {
                UserMetadata upd = (UserMetadata) obj;
                String reuculBarf;
                boolean shutUp;
                // The mark is read and cleared under the reference's lock, so a given change is
                // written once; the write happens after the lock is released.
                synchronized ((AtomicMarkableReference) upd.userIdRef) {
                    shutUp = ((AtomicMarkableReference) upd.userIdRef).isMarked();
                    reuculBarf = shutUp ? (String) ((AtomicMarkableReference) upd.userIdRef).getReference() : null;
                    if (shutUp) ((AtomicMarkableReference) upd.userIdRef).set(reuculBarf, false);
                }
                // Example: a reference marked with "u1" clears its mark and writes "u1" for the
                // session id; an unmarked reference writes nothing.
                if (shutUp) ((MetaDataStore) upd.store).writeUserId((String) upd.sessionId, reuculBarf);
                break;
            }
            case 5: {
                SerializeableKeysMap r = (SerializeableKeysMap) obj;
                ((AtomicReference) r.pendingWrite).set(null);
                Map domEleEvents = null;
                // A copy of the values is taken under the map's own lock and wrapped read-only, so
                // the write outside the locks sees a fixed snapshot.
                synchronized (r) {
                    if (((AtomicMarkableReference) r.keysRef).isMarked()) {
                        KeysMap map2 = (KeysMap) ((AtomicMarkableReference) r.keysRef).getReference();
                        synchronized (map2) {
                            HashMap hashMap = new HashMap(map2.values);
                            domEleEvents = Collections.unmodifiableMap(hashMap);
                        }
                        AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) r.keysRef;
                        // The mark is cleared but the same map is kept, so the next write happens
                        // only after the keys are marked again.
                        atomicMarkableReference.set((KeysMap) atomicMarkableReference.getReference(), false);
                    }
                }
                // Stays null when the keys were not marked, and then nothing is written.
                if (domEleEvents != null) {
                    UserMetadata upd = (UserMetadata) r.owner;
                    ((MetaDataStore) upd.store).writeKeys((String) upd.sessionId, domEleEvents, r.internal);
                }
                break;
            }
            case 6: {
                ProcessLifecycleOwner a = (ProcessLifecycleOwner) obj;
                int startedActivities = a.r;
                LifecycleRegistry f = a.v;
                // When r is zero, s is set and ON_PAUSE goes to v's d; ON_STOP follows only when q
                // is also zero and s is set, and then t is set.
                if (startedActivities == 0) {
                    a.s = true;
                    f.d(Lifecycle.Event.ON_PAUSE);
                }
                if (a.q == 0 && a.s) {
                    f.d(Lifecycle.Event.ON_STOP);
                    a.t = true;
                }
                break;
            }
            case 7: {
                ComponentActivity.ReportFullyDrawnExecutorImpl a = (ComponentActivity.ReportFullyDrawnExecutorImpl) obj;
                Runnable runnable = a.pending;
                // The pending runnable runs once and is then cleared, so a later run with nothing
                // pending does nothing.
                if (runnable != null) {
                    runnable.run();
                    a.pending = null;
                }
                break;
            }
            case 8: {
                ComponentActivity.runQueued((ComponentActivity) obj);
                break;
            }
            case 9: {
                com.google.android.material.timepicker.RadialViewGroup f = (com.google.android.material.timepicker.RadialViewGroup) obj;
                f.m();
                break;
            }
            case 10: {
                TwitchChatListener.callOnOpen((TwitchChatListener) obj);
                break;
            }
            case 11: {
                loadEmojiMetadata();
                break;
            }
            case 12: {
                ((CarouselLayoutManager) obj).A0();
                break;
            }
            case 13: {
                BluetoothService.playSilentPing((BluetoothService) obj);
                break;
            }
            case 14: {
                LoginYoutubeActivity activity = (LoginYoutubeActivity) obj;
                // The string resource is formatted with the activity's apiKey as its first
                // argument.
                String messageFormat = MessageFormat.format(activity.getString(2131952601), new Object[]{activity.apiKey});
                ConstraintLayout constraintLayout = (ConstraintLayout) activity.findViewById(2131361919);
                MessageBar messageBar = new MessageBar(activity);
                messageBar.setAnchor(constraintLayout);
                messageBar.setMessage(messageFormat);
                String string = activity.getString(2131951842);
                ClickAction actionButton = new ClickAction(6);
                messageBar.actionText = string;
                messageBar.actionListener = actionButton;
                // The bar is anchored to the layout and given an action button whose text comes
                // from a second string resource.
                messageBar.build().show();
                break;
            }
            case 15: {
                CountdownTask countdownTask = (CountdownTask) obj;
                // 8 is View.GONE.
                countdownTask.activity.overlayButton.setVisibility(8);
                break;
            }
            case 16: {
                QueueFragment queueFragment = (QueueFragment) obj;
                MediaRequestAdapter mediaRequestAdapter = queueFragment.adapter;
                // The empty view is shown (0, VISIBLE) when there is no adapter or a() returns
                // zero or less, and hidden (8, GONE) when a() is above zero.
                if (mediaRequestAdapter != null) {
                    if (mediaRequestAdapter.a() > 0) {
                        queueFragment.emptyView.setVisibility(8);
                    } else {
                        queueFragment.emptyView.setVisibility(0);
                    }
                } else {
                    queueFragment.emptyView.setVisibility(0);
                }
                break;
            }
            case 17: {
                ObsPreviewFragment obsPreviewFragment = (ObsPreviewFragment) obj;
                // Failures while refreshing are posted as an OBSPreview log event instead of
                // propagating out of run().
                try {
                    obsPreviewFragment.updatePreview();
                } catch (Exception e) {
                    A2_2.d(e).post(new LogEvent("OBSPreview", "LOG", A2_2.f(e, new StringBuilder("Exception while refreshing: "))));
                }
                break;
            }
            case 18: {
                SettingsLogsActivity settingsLogsActivity = (SettingsLogsActivity) obj;
                // The work is handed to the UI thread as PostedTask kind 21.
                settingsLogsActivity.runOnUiThread(new PostedTask(21, settingsLogsActivity));
                break;
            }
            case 19: {
                ChatWebViewFragment webViewFragment = (ChatWebViewFragment) obj;
                webViewFragment.webView.loadUrl(webViewFragment.url);
                break;
            }
            case 20: {
                Fragment tabFragment = (Fragment) obj;
                FragmentManager childManager = tabFragment.childManager;
                Bundle savedState = tabFragment.savedState;
                // The saved bundle is restored into the child manager and then dropped, so a later
                // run does not restore it again.
                childManager.stateStore.restore(savedState);
                tabFragment.savedState = null;
                break;
            }
            case 21: {
                ChannelStarter processChannels = (ChannelStarter) obj;
                Context context = processChannels.context;
                String str = processChannels.channelId;
                try {
                    boolean multiStream = processChannels.multiStream;
                    HashSet connected = processChannels.connectedStreams;
                    // In single-stream mode one lookup resolves the channel's stream and a poller
                    // starts only if the fetch reports success in first.
                    if (!multiStream) {
                        DataBundle d11 = (processChannels.lookup = new StreamLookup(str, 2)).fetch();
                        if ((Boolean) d11.first) {
                            ChatPoller.prepare(d11);
                            String str3 = (String) d11.third;
                            ScheduledExecutorService newScheduledThreadPool2 = Executors.newScheduledThreadPool(1);
                            // Each poller gets its own one-thread scheduler and runs at once, then
                            // one second after each run finishes.
                            newScheduledThreadPool2.scheduleWithFixedDelay(new ChatPoller(processChannels.context, (String) d11.third, (String) d11.second, processChannels.lookup, newScheduledThreadPool2, processChannels.handler, processChannels.options, processChannels.channelId, true), 0L, 1L, TimeUnit.SECONDS);
                            EventBus.getDefault().post(new LogEvent("YOUTUBE", "LOG", "Processor started for " + str3));
                            Log.e("YOUTUBE", "Processor started for " + str3);
                            // The id added here is the one taken from third after the fetch.
                            connected.add(str3);
                        }
                    } else {
                        // In multi-stream mode every listed stream gets its own lookup, scheduler
                        // and poller, whether or not its fetch succeeds.
                        Iterator iterator = StreamLookup.listStreams(str).iterator();
                        boolean z = true;
                        while (iterator.hasNext()) {
                            String str2 = (String) iterator.next();
                            StreamLookup channel = new StreamLookup(str2, 1);
                            ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1);
                            ChatPoller runnable;
                            // Only the first stream whose fetch succeeds gets the fetched value
                            // and the true flag; streams before it are fetched and get "" and
                            // false, and streams after it are not fetched. Example: for A, B and C
                            // where only B fetches successfully, A gets false, B gets true and C
                            // gets false without a fetch.
                            if (z) {
                                DataBundle d10 = channel.fetch();
                                if ((Boolean) d10.first) {
                                    ChatPoller.prepare(d10);
                                    runnable = new ChatPoller(processChannels.context, str2, (String) d10.second, channel, newScheduledThreadPool, processChannels.handler, processChannels.options, processChannels.channelId, true);
                                    z = false;
                                } else {
                                    runnable = new ChatPoller(processChannels.context, str2, "", channel, newScheduledThreadPool, processChannels.handler, processChannels.options, processChannels.channelId, false);
                                }
                            } else {
                                runnable = new ChatPoller(processChannels.context, str2, "", channel, newScheduledThreadPool, processChannels.handler, processChannels.options, processChannels.channelId, false);
                            }
                            newScheduledThreadPool.scheduleWithFixedDelay(runnable, 0L, 1L, TimeUnit.SECONDS);
                            EventBus.getDefault().post(new LogEvent("YOUTUBE", "LOG", "Processor started for " + str2));
                            connected.add(str2);
                        }
                    }
                    // The connected set is saved and the online event posted only when no
                    // exception was thrown above.
                    SharedPreferences.Editor edit = processChannels.prefs.edit();
                    edit.putStringSet("YT_CONNECTED_STREAMS", connected);
                    edit.apply();
                    EventBus.getDefault().post(new LogEvent("YOUTUBE", "YOUTUBE_STREAM_ONLINE"));
                } catch (IOException e10) {
                    if (e10.getMessage() != null) {
                        EventBus.getDefault().post(new LogEvent("YOUTUBE", "LOG", "Service IOException: " + e10.getMessage()));
                    } else {
                        A2_2.s("YOUTUBE", "LOG", "Service IOException", EventBus.getDefault());
                    }
                    android.support.v4.media.session.b_2.m(context.getString(2131952607));
                    EventBus.getDefault().post(new ObsStatusEvent(8, "-"));
                    EventBus.getDefault().post(new ObsStatusEvent(9, context.getString(2131952608)));
                } catch (NullPointerException e11) {
                    if (e11.getMessage() != null) {
                        EventBus.getDefault().post(new LogEvent("YOUTUBE", "LOG", "Service NPException: " + e11.getMessage()));
                    } else {
                        A2_2.s("YOUTUBE", "LOG", "Service NPException", EventBus.getDefault());
                    }
                    android.support.v4.media.session.b_2.m(context.getString(2131952600));
                } catch (IllegalArgumentException e12) {
                    CrashReporter.getInstance().log("YT Channel ID" + str);
                    CrashReporter.getInstance().recordException(e12);
                    if (e12.getMessage() != null) {
                        EventBus.getDefault().post(new LogEvent("YOUTUBE", "LOG", "Service IllegalArgumentException: " + e12.getMessage()));
                    }
                }
                break;
            }
            case 22: {
                View view = (View) obj;
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                break;
            }
            case 23: {
                PasswordToggleEndIconDelegate f = (PasswordToggleEndIconDelegate) obj;
                f.refresh(true);
                break;
            }
            default: {
                // The scheduler is wrapped as QueuedTask kind 24 and handed to its own task
                // executor, so the work runs there rather than on the calling thread.
                WorkScheduler poller = (WorkScheduler) obj;
                QueuedTask callback = new QueuedTask(24, poller);
                ((TaskQueue) poller.taskExecutor).execute(callback);
                break;
            }
        }
    }
}
