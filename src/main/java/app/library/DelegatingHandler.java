/*
 * Packs many unrelated callback interfaces into one class: the int type tag and the untyped target
 * field decide which role an instance serves. Each constructor fixes the tag and builds or stores
 * the target, and most methods cast target to the single type their role expects, so calling a
 * method on an instance built for another role fails with a ClassCastException. The three task
 * listeners share the instance's latch, the consent methods read and write an EnumMap, and the
 * content-info setters mutate one platform ContentInfo.Builder until build() wraps it.
 */
package app.library;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import androidx.core.view.ContentInfoCompat;
import androidx.viewpager2.widget.ViewPager2.PageAwareAccessibilityProvider;

import app.tasks.HttpStatusLine;

import com.google.android.gms.common.internal.BaseGmsClient;
import androidx.core.view.ContentInfoCompat;

import com.google.android.gms.internal.measurement.ReadOnlyList;

import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.components.ServiceConfig;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.CrashTask;


import com.google.firebase.analytics.connector.internal.EventRules;

import com.google.android.gms.tasks.Tasks;

import kotlin.jvm.functions.Function0;

import com.google.android.gms.common.api.GoogleApiClient;

import com.google.firebase.inject.Provider;

import com.google.gson.JsonIOException;

import kotlin.jvm.internal.Lambda;

import com.google.android.gms.measurement.internal.AdCountdownTask;
import com.google.android.gms.measurement.internal.ConsentSource;
import com.google.android.gms.measurement.internal.ConsentType;
import com.google.android.gms.measurement.internal.LevelSwitch;
import com.google.android.gms.measurement.internal.LogSink;
import com.google.android.gms.measurement.internal.AppLogger;
import com.google.android.gms.measurement.internal.ServiceContext;

import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.google.gson.internal.ObjectConstructor;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import com.google.firebase.components.ComponentStore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.OnSuccessListener;

import text.StringBuilders;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import com.google.firebase.components.ServiceBinding;

import android.app.Service;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.bumptech.glide.load.data.j;
import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.internal.measurement.k0_2;
import com.google.android.gms.internal.play_billing.p0_2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Multi-role callback object: {@link #type} selects which of the implemented
 * callbacks an instance serves and what {@link #target} holds.
 */
public final class DelegatingHandler implements OnApplyWindowInsetsListener, ObjectConstructor, BaseGmsClient.ConnectionProgressReportCallbacks,
    BaseGmsClient.BaseOnConnectionFailedListener, AccessibilityViewCommand, ActivityResultCallback, ContentInfoCompat.BuilderCompat, Provider,
    ModelLoaderFactory, AssetUriLoader.AssetFetcherFactory, AnalyticsConnector.AnalyticsConnectorListener, OnSuccessListener, OnFailureListener,
    OnCanceledListener, SuccessContinuation {

    /**
     * Volatile static slot, so a write on one thread is visible to reads on others; no method in
     * this class reads or writes it.
     */
    public static volatile DelegatingHandler instance;
    /**
     * Fixed at construction; only onApplyInsets and toString branch on it, so every other method
     * relies on the caller pairing the right instance with the right interface.
     */
    public final int type;
    /**
     * Mutable role payload; it stays null after the boolean-marker constructor until something
     * assigns it.
     */
    public Object target;
    public DelegatingHandler(int type, Object target) { this.type = type; this.target = target; }
    /**
     * The marker flag is ignored; only the tag is set and target stays null.
     */
    public DelegatingHandler(int type, boolean marker) { this.type = type; }
    /**
     * Builds a default target for the tag: 25 gets a ModelCache constructed with 7, 26 a latch of
     * count 1, 19 an empty consent map, and every other tag an empty HashSet.
     */
    public DelegatingHandler(final int i) { type = i;
        switch (type) {
      case 25: target = new ModelCache(7);          break;
      case 26: target = new CountDownLatch(1);         break;
      case 19: target = new EnumMap<>(ConsentType.class); break;
      default: target = new HashSet<>();
        }
    } public DelegatingHandler(EnumMap<ConsentType, ConsentSource> em) {
        // Copies the entries into a fresh EnumMap rather than keeping the argument, so later
        // setStatus calls never write into the caller's map; a null argument fails in putAll.
        type = 19;
        target = new EnumMap<>(ConsentType.class);
        ((EnumMap<ConsentType, ConsentSource>)(target)).putAll(em);}
    /**
     * The cast throws ClassCastException for a Function0 that does not extend Kotlin's Lambda.
     */
    public DelegatingHandler(final Function0 delegate) { this.type = 29; this.target = (Lambda) delegate; }
    public DelegatingHandler(final Context ctx, final GestureDetector.OnGestureListener e) {
        // Tag 13 wraps a GestureDetector built with a null Handler.
        type = 13; target = new GestureDetector(ctx, e, null);
    }
    /**
     * The string argument is not stored; only the task is kept, and then() reads its controller.
     */
    public DelegatingHandler(CrashTask d, String str) { type = 28; target = d; }

    public DelegatingHandler(ClipData clip, int clipMetadataFlags) {
        // Tag 12 holds a platform ContentInfo.Builder, which setFlags, setExtras, setLinkUri and
        // build all cast target to.
        type = 12;
        target = ContentInfoCompat.BuilderCompat31Impl.newBuilder(clip,clipMetadataFlags);
    }

    /**
     * Tag 14 wraps a CollectionInfo with the given row and column counts, hierarchical set to
     * false, and the selection mode.
     */
    public static 
    DelegatingHandler ofCollectionInfo(int rC, int cC, int s_Mode) {
        return new DelegatingHandler(14, (AccessibilityNodeInfo
            .CollectionInfo.obtain(rC,cC,false,s_Mode)));
    }

    /**
     * Target must be a BaseGmsClient; on status 0 it requests the service with the client's own
     * scopes and returns, otherwise the result goes to the client's connection-failed listener or
     * is dropped when that listener is null.
     */
    @Override public void onReport(ConnectionResult status) {
        BaseGmsClient client = (BaseGmsClient) target;
        // a zero status code means the service binding succeeded
        if (status.statusCode == 0) {
            client.requestService(null, client.scopes());
            return;
        }
        BaseGmsClient.BaseOnConnectionFailedListener listener = client.connectionFailedListener;
        if (listener != null) listener.onConnectionFailed(status);
    }

    /**
     * Freezes the builder's current state into a ContentInfo; target is not cleared, so later
     * setter calls still change the same builder.
     */
    @Override public ContentInfoCompat
    build() { return new ContentInfoCompat(
            new ContentInfoCompat.Compat31Impl(((ContentInfo.Builder)target).build()));
    }

    @Override public void setExtras(Bundle bundle) {
        ContentInfoCompat.BuilderCompat31Impl.setExtras((ContentInfo.Builder)target, bundle);
    }

    /**
     * Target must be an AnalyticsConnectorImpl. The event is dropped when the origin or event name
     * is on the blocked lists or the bundle holds any blocked parameter key; otherwise the bundle,
     * with origin and name, is passed to the object in d.sdk.target.
     */
    @Override public void onEvent(Bundle b) {

    AnalyticsConnectorImpl d = (AnalyticsConnectorImpl) (AnalyticsConnector) target;
    if (!EventRules.blockedOrigins.contains("clx")) {
    boolean c = false;
    // forward only when the event is allowed and the bundle carries no blocked parameter
    if (!EventRules.blockedEvents.contains("_ae")) {
      c = true;
      ReadOnlyList params = EventRules.blockedParams;
      // Stops at the first blocked key present; with an empty parameter list c stays true and the
      // event is sent.
      for (int i = 0, size = params.size(); i < size; i++) {
      if (b.containsKey((String) params.get(i))) { c = false; break; } }
    }
    if (c) { // send event
      // Written into the caller's bundle, so the key remains there after the call.
      b.putLong("_r", 1L);
      g0_2 sdk = (g0_2) d.sdk.target;
      sdk.b(new k0_2(sdk, "clx", "_ae", b, 1));
    }}
    }

    /**
     * With a tag-26 target this, onSuccess and onFailure share one latch of count 1, so whichever
     * outcome arrives first releases the waiting thread and later calls leave the count at zero.
     */
    @Override public void onCanceled() {
        // RELEASE LATCH TIMELY
        ((CountDownLatch)target).countDown();
    }
    @Override public void setLinkUri(Uri uri) {
        ContentInfoCompat.BuilderCompat31Impl.setLinkUri((ContentInfo.Builder)target,uri);
    }
    /**
     * Pure pass-through; target must be a GoogleApiClient failure listener.
     */
    @Override public void onConnectionFailed(ConnectionResult b) { ((GoogleApiClient.OnConnectionFailedListener)target).onConnectionFailed(b); }

    @Override public boolean
    perform(View v) {
        ViewPager2 vP  = (ViewPager2)v;
        // Index one before the view's current item: 3 gives 2, and 0 gives -1; it is passed to the
        // provider pager's b only when that pager's H is set, and the command reports handled
        // either way.
        int  d = vP.getCurrentItem()- 1;
        ViewPager2 pager = (ViewPager2)((PageAwareAccessibilityProvider)target).pager;
        if (pager.H) pager.b(d);
        return true;
    }
    @Override public
    WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat windowInsets) {
        // Tag 1 copies the bottom, left and right insets onto a BaseTransientBottomBar and
        // refreshes its margins; every other tag treats target as a CoordinatorLayout, and both
        // paths return the insets unconsumed.
        switch (type) {
      case 1: final int L = windowInsets.bottomInset();
            final BaseTransientBottomBar em = (BaseTransientBottomBar) target;
            em.extraBottomInset = L;
            em.extraLeftInset = windowInsets.leftInset();
            em.extraRightInset = windowInsets.rightInset();
            em.updateMargins();
            return windowInsets;
      default:
        final CoordinatorLayout b = (CoordinatorLayout)target;
        // Skips all work when the insets equal the stored ones, so repeated dispatches of the same
        // insets cause no relayout.
        if (!Objects.equals(
            b.C_3,windowInsets)) {
            b.C_3 = windowInsets;
            b.D_3 = windowInsets.topInset() > 0;
            // Drawing is skipped only with no positive top inset and no background; top 0 with no
            // background sets willNotDraw to true.
            b.setWillNotDraw (  !b.D_3
                && b.getBackground() == null);
            WindowInsetsCompat.Impl impl = windowInsets.impl;
            if (!impl.isConsumed())
                for (int i = 0, count
                     = b.getChildCount();

                    i
                    < count; ++i
                ) { final View child
                    = b.getChildAt
                        (i);
                    WeakHashMap tagMap = ViewCompat.viewMap;
                    if (
                        child.getFitsSystemWindows()
                        && ((CoordinatorLayout.LayoutParams)child.getLayoutParams())

                            .behavior != null
                        && impl.isConsumed()
                    ) break;
                }
            // Reached only when the insets changed.
            b.requestLayout();

        } return windowInsets; }
    }
    @Override public void onFailure(Exception e) {
        ((CountDownLatch)target).countDown();
    }

    /**
     * Does not use target; the fetcher is built from the given manager and path with 1 as the
     * third argument.
     */
    @Override public com.bumptech.glide.load.data.e_2 buildFetcher(AssetManager manager, String path) {
        return new j(manager, path, 1);
    }

    /**
     * Target must be a ProxyBillingActivityV2. The response code parsed from the result intent is
     * sent to the activity's receiver, if set, with the intent's extras or null when there is no
     * intent; a result code other than -1 or a non-zero response code is also logged.
     */
    @Override public void onActivityResult(Object result) {

        ActivityResult activityResult = (ActivityResult)result;
        ProxyBillingActivityV2 activity = (ProxyBillingActivityV2)(target);

            Intent intent = activityResult.r;
            int responseCode = p0_2.c(intent,
                "ProxyBillingActivityV2").a;

  ResultReceiver receiver = activity.M;
  if (receiver != null) {
        receiver.send(responseCode,
            intent == null
            ? null
            : intent.getExtras());
  }
    if (activityResult.q != -1
        || responseCode != 0) {
         p0_2.f(
      "ProxyBillingActivityV2",
      "External offer dialog finished with resultCode: " + activityResult.q +
      " and billing's responseCode: " + responseCode
    );
    }
    // finish the proxy activity
    activity.finish();
    }

    /**
     * Target is the declared type: EnumSet<Color> yields EnumSet.noneOf(Color.class), while a raw
     * EnumSet or a type-variable argument such as EnumSet<T> throws JsonIOException.
     */
    @Override public Object construct() {
        EnumSet enumSet;
        Type type = (Type)(target);
        // Type of elements in EnumSet
        if (type instanceof ParameterizedType) {
            Type t;
            if ((t = ((ParameterizedType)type).getActualTypeArguments()[0]) instanceof Class)
                enumSet = EnumSet.noneOf((Class) t);
            else throw new JsonIOException(
                "Invalid EnumSet type: " + type.toString());
        } else throw new JsonIOException(
            "Invalid EnumSet type: " + type.toString());

        return enumSet;
    }

    /**
     * A null settings result logs a warning and completes with null without sending anything;
     * otherwise it starts the app-exception event logging and report sending on the controller's
     * background executor and returns a task that completes once both tasks complete.
     */
    @Override public Task then(Object a) {

        if (a == null) {
            Log.w("FirebaseCrashlytics",
              "Received null app settings, cannot send reports at crash time.",null);
            return Tasks.forResult(null); }

        Task[] tasks = new Task[2];
        CrashlyticsController controller = ((CrashTask)(target)).controller;
            tasks[0] = CrashlyticsController.logAppExceptionEvents(controller);
            tasks[1] = controller.reportingCoordinator.sendReports(null, controller.backgroundWorker.executor);

        return Tasks.whenAll((List<Task>)
            Arrays.asList(tasks));
    }

    /**
     * Target must be an HttpStatusLine; each call builds a new binding from its config and store
     * fields.
     */
    @Override public Object provide() {
        return new ServiceBinding((ServiceConfig)((HttpStatusLine)(target))
            .config, (ComponentStore)((HttpStatusLine)(target)).store); }

    @Override public ModelLoader
    build(MultiModelLoaderFactory symbol_StorageKey) {
        // The factory argument is ignored; passing this makes buildFetcher supply the loader's
        // fetchers from target's AssetManager.
        return new AssetUriLoader((AssetManager)(target), 0, this);
    }

    @Override public void onSuccess(Object o) {
        ((CountDownLatch)target).countDown();
    }

    @Override public void setFlags(int dragStartMode) {
        ContentInfoCompat.BuilderCompat31Impl.setFlags((ContentInfo.Builder)target,dragStartMode);
    }

    /**
     * Target must be a ServiceContext. The level maps through StringBuilders.ordinalOf and
     * LevelSwitch to a case: 1 debug, 4 verbose, 2 the error family and 3 the warning family,
     * where isRemote picks the service sink, else useEaifr picks the monitored sink over the plain
     * one; any other case logs at info.
     */
    public void logEvent(int level,
       String tag, List< Object > data, boolean isRemote, boolean useEaifr) {
           ServiceContext c = (ServiceContext) (target);
           LogSink r = null;
switch ( LevelSwitch.map[StringBuilders.ordinalOf(level)] ) {
    default:      r = c.getLog().info;break;
    case 1:       r = c.getLog().debug;break;
    case 2: if (isRemote)     r = c.getLog().serviceError;
       else if (!useEaifr)    r = c.getLog().error;
       else                   r = c.getLog().monitoredError;break;
    case 3: if (isRemote)     r = c.getLog().serviceWarning;
       else if (!useEaifr)    r = c.getLog().warning;
       else                   r = c.getLog().monitoredWarning;break;
    case 4:       r = c.getLog().verbose;break;
}
// Forwards up to three data values; an empty list or one with more than three logs the tag alone
// and drops the data.
switch (   data.size()) {default: r.log(tag); break;
    case 1: r.log(tag, data
            .get(0));break;
    case 2: r.log(tag, data
            .get(0),
            data .get(1));break;
    case 3: r.log(tag, data
            .get(0),
            data .get(1),
            data .get(2)); break;
}}
    @Override public String toString() {
        switch(type) {
      default: return(super.toString()); case
      19: StringBuilder b = new StringBuilder("1");
        for(ConsentType kvIdx : ConsentType.values()) {
            ConsentSource source = (ConsentSource) ((EnumMap)target).get(kvIdx);
            if (source == null) source = ConsentSource.UNSET;
            b.append(source.code);
        }
        return b.toString();
        }
    }

    public void setStatusFromCode(ConsentType key, int resultCode) {
        ConsentSource status;
        // -30 maps to TCF, -20 and 0 both to API, -10 to MANIFEST, 30 to INITIALIZATION, and any
        // other code to UNSET; the put replaces any earlier source for the key.
        switch (resultCode) {
            default: status =   ConsentSource.UNSET; break;
            case -30: status =  ConsentSource.TCF;        break;
            case -20: status =  ConsentSource.API; break;
            case 30: status =  ConsentSource.INITIALIZATION;          break;
            case -10: status =  ConsentSource.MANIFEST;   break;
            case 0:  status =   ConsentSource.API; break;
        }
        ((EnumMap)target).put(key, status);
    }

    /**
     * EnumMap accepts a null status, which toString then prints as UNSET.
     */
    public void setStatus(ConsentType key, ConsentSource status) {
        ((EnumMap)target).put(key, status);
    }

    public AppLogger serviceLog() {
        // Target must be a Service; the logger is initialized before it is returned.
        AppLogger log = AdCountdownTask.obtain((Service)(target), null, null).logger;
        AdCountdownTask.ensureInitialized(log);
        return log;
    }
}
