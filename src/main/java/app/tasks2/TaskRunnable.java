/*
 * Packs many unrelated deferred jobs into one Runnable: kind is fixed at construction and picks a
 * branch of run(), and the two untyped slots first and second carry that branch's inputs, cast to
 * whatever the branch expects. The branches cover measurement start-up and consent handling, Play
 * Billing timeouts, EventBus delivery, draining a serial task queue, Glide executor work, task
 * continuations and listener callbacks, and turning Kick socket events into chat lines and
 * subscription events posted on the default EventBus. Callers must pair each kind with matching
 * payload types, because a mismatch only surfaces as a ClassCastException when run() executes. For
 * kind 10 the object also holds the task in progress in second, so toString can report it.
 */
package app.tasks2;

import com.google.gson.JsonElement;
import com.google.gson.Gson;

import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.api.internal.ClientHolder;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.ConnectionRequest;

import com.google.android.gms.common.internal.IAccountAccessor;
import parsing.JsonUtil;
import com.google.android.gms.common.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;
import java.lang.reflect.Method;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingConstants;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.measurement.internal.IndexedTask;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.google.android.gms.measurement.internal.StringPreference;

import executor.TaskQueue;

import com.google.android.gms.measurement.internal.StartupReport;

import app.crashlytics.CrashReporter;

import com.google.android.gms.measurement.internal.AdCountdownTask;
import com.google.android.gms.measurement.internal.AppLogger;
import com.google.android.gms.measurement.internal.CheckRequest;
import com.google.android.gms.measurement.internal.ConnectionEvent;
import com.google.android.gms.measurement.internal.ConsentListener;
import com.google.android.gms.measurement.internal.ConsentRegistry;
import com.google.android.gms.measurement.internal.ConsentSettings;
import com.google.android.gms.measurement.internal.ConsentState;
import com.google.android.gms.measurement.internal.ConsentStatus;
import com.google.android.gms.measurement.internal.ConsentType;
import com.google.android.gms.measurement.internal.CooldownTimer;
import com.google.android.gms.measurement.internal.DatabaseHelper;
import com.google.android.gms.measurement.internal.EventProcessor;
import com.google.android.gms.measurement.internal.EventTask;
import com.google.android.gms.measurement.internal.FeatureFlags;
import com.google.android.gms.measurement.internal.FirstOpenStore;
import com.google.android.gms.measurement.internal.LogIdentity;
import com.google.android.gms.measurement.internal.LogSink;
import com.google.android.gms.measurement.internal.MeasurementHelper;
import com.google.android.gms.measurement.internal.MeasurementService;
import com.google.android.gms.measurement.internal.MeasurementUtils;
import com.google.android.gms.measurement.internal.MetadataReader;
import com.google.android.gms.measurement.internal.OverlayCheckListener;
import com.google.android.gms.measurement.internal.PackageNameProvider;
import com.google.android.gms.measurement.internal.PreferencesHelper;
import com.google.android.gms.measurement.internal.PrefsChangeListener;
import com.google.android.gms.measurement.internal.PrefsStore;
import com.google.android.gms.measurement.internal.ProcessorTask;
import com.google.android.gms.measurement.internal.ReferrerServiceConnection;
import com.google.android.gms.measurement.internal.ScreenInfo;
import com.google.android.gms.measurement.internal.ServiceBridge;
import com.google.android.gms.measurement.internal.ServiceDispatcher;
import com.google.android.gms.measurement.internal.ServiceRegistry;
import com.google.android.gms.measurement.internal.SessionHolder;
import com.google.android.gms.measurement.internal.SessionRecord;
import com.google.android.gms.measurement.internal.ThreadWorker;
import com.google.android.gms.measurement.internal.TimeTickReceiver;
import com.google.android.gms.measurement.internal.TriggerRecord;
import com.google.android.gms.measurement.internal.UploadTask;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.CompletionCallback;
import com.google.android.gms.tasks.ContinuationRunner;
import com.google.android.gms.tasks.ContinuationTask;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.ListenerRegistration;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.TaskExecutors;

import com.google.android.gms.tasks.DirectExecutor;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.api.Api;

import androidx.core.content.ContextCompat;
import androidx.core.content.ContextCompat;

import androidx.core.provider.FontsContractCompat;

import androidx.core.provider.CallbackWithHandler;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;
import com.google.android.gms.common.wrappers.InstantApps;

import com.google.android.gms.measurement.internal.BaseComponent;

import com.google.android.gms.internal.measurement.BaseProxy;

import com.bumptech.glide.load.engine.executor.ExecutorTask;

import com.pusher.client.channel.PusherEvent;

import com.google.android.gms.common.util.ThreadUtils;

import com.google.android.gms.measurement.internal.Components;

import com.google.android.gms.internal.measurement.ToStringBuilder;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StrictMode;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.internal.measurement.F_2;
import com.google.android.gms.internal.measurement.I_2;
import com.google.android.gms.internal.measurement.J1_2;
import com.google.android.gms.internal.measurement.K_2;
import com.google.android.gms.internal.measurement.U_2;
import com.google.android.gms.internal.measurement.d4_2;
import com.google.android.gms.internal.play_billing.B_2;
import com.google.android.gms.internal.play_billing.S_2;
import com.google.android.gms.internal.play_billing.p0_2;
import com.google.android.gms.internal.play_billing.y_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.mivivan.lorlara.BackgroundService;
import com.mivivan.lorlara.SubscriptionActivity;
import com.mivivan.lorlara.data.Emote;
import com.mivivan.lorlara.data.Event;
import com.mivivan.lorlara.data.kick.KickGiftedSubscription;
import com.mivivan.lorlara.data.kick.KickMessage;
import com.mivivan.lorlara.data.kick.KickSender;
import com.mivivan.lorlara.data.kick.KickSubscription;
import com.mivivan.lorlara.data.kick.KickUserBadges;

import app.chat.ui.ChatMessage;
import app.chat.ui.ServiceHolder;

import app.tasks.ResultConsumer;

import app.util.CommonUtils;

import events.AutoModEvent;
import events.EventMessage;

import text.StringBuilders;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runnable whose whole behaviour is a switch over kind; nothing is chosen until run() or
 * toString() reads it, and the same object can be posted repeatedly, as kind 12 does with itself.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run() and toString(). Values 0 to 28 each have their own case in
     * run(), and any other value, negative ones included, falls to the default failure-listener
     * branch.
     */
    public final int kind;
    /**
     * First payload slot. Its type depends on kind, for example a TaskQueue for kind 10, a
     * ContinuationRunner for kinds 26 and 27, or a ListenerRegistration for 28 and the default
     * branch.
     */
    public Object first;
    /**
     * Second payload slot. It is not final because drainQueue reuses it for kind 10 to hold the
     * task currently running, and sets it back to null after each one.
     */
    public Object second;

    /**
     * Leaves both payload slots null. Every branch of run() casts and dereferences its slots, so a
     * task built this way must have first and second set before it runs.
     */
    public TaskRunnable(int kind) {
        this.kind = kind;
    }

    /**
     * The argument order differs from the four-argument form: the first parameter lands in second
     * and the last one in first, so swapping them silently feeds each branch the wrong object.
     */
    public TaskRunnable(Object second, int kind, Object first) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Stores first and second in declaration order. The boolean only tells this overload apart
     * from the three-argument one and is not kept.
     */
    public TaskRunnable(Object first, Object second, int kind, boolean marker) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes kind 13, the install referrer query. The connection goes to first and the I_2 service
     * to second; the third argument is not stored.
     */
    public TaskRunnable(ReferrerServiceConnection first, I_2 second, ReferrerServiceConnection connection) {
        this.kind = 13;
        this.second = second;
        this.first = first;
    }

    /**
     * Fixes kind 2. At run time a pending post is pulled from the J1_2 held in second and handed
     * to this bus for delivery.
     */
    public TaskRunnable(EventBus first) {
        this.kind = 2;
        this.first = first;
        this.second = new J1_2(15, false);
    }

    /**
     * Fixes kind 10, the serial queue worker. second starts null and drainQueue fills it with each
     * task while that task runs.
     */
    public TaskRunnable(TaskQueue first) {
        this.kind = 10;
        this.first = first;
    }

    /**
     * Kind 14 body, which must run on the measurement worker thread. It builds the upload,
     * identity, database and service-bridge components, then initializes utils, prefs and identity
     * in that order. Each of these three is guarded so that a second attempt throws
     * IllegalStateException, and each adds to initializedComponentCount. After marking the host
     * initialized it resolves consent, DMA and TCF settings, records first open, and then either
     * logs why uploading is impossible or reconciles the stored app ids. It sets
     * prefs.initializedFlag last, so anything that sees the flag sees every earlier step done.
     */
    private final void initializeMeasurement() {
        AdCountdownTask host = (AdCountdownTask) this.first;
        ThreadWorker worker = host.worker;
        AdCountdownTask.requireInitialized(worker);
        worker.checkOnWorkerThread();
        // Each component is built and initialized before it is stored on the host. Later steps
        // read these components back through host, such as the identity block and the app-id
        // reconciliation that resets serviceBridge, so this block must come first.
        UploadTask uploadTask = new UploadTask(host);
        uploadTask.register();
        host.uploadTask = uploadTask;
        PreferencesHelper config = (PreferencesHelper) this.second;
        long clientVersion = config.clientVersion;
        MeasurementHelper measurementHelper = new MeasurementHelper(host);
        measurementHelper.counter = 0L;
        measurementHelper.identifier = null;
        measurementHelper.clientVersion = clientVersion;
        measurementHelper.initialize();
        host.measurementHelper = measurementHelper;
        DatabaseHelper database = new DatabaseHelper(host);
        database.initialize();
        host.database = database;
        ServiceBridge serviceBridge = new ServiceBridge(host);
        serviceBridge.initialize();
        host.serviceBridge = serviceBridge;
        MeasurementUtils utils = host.utils;
        if (utils.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        utils.checkOnWorkerThread();
        // The random seed for utils comes from SecureRandom. A zero draw is redrawn once; if the
        // second draw is also zero, only a warning is logged and zero is stored as the seed.
        Random random = new SecureRandom();
        long nextLong = random.nextLong();
        if (nextLong == 0L) {
            nextLong = random.nextLong();
            if (nextLong == 0L) {
                utils.getLogger().warning.log("Utils falling back to Random for random id");
            }
        }
        utils.randomSeed.set(nextLong);
        ((AdCountdownTask) utils.host).initializedComponentCount.incrementAndGet();
        utils.initialized = true;
        PrefsStore prefs = host.prefs;
        if (prefs.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // Prefs live in their own private SharedPreferences file. Every key used below, such as
        // gmp_app_id, consent_source and dma_consent_settings, is read from and written to this
        // file.
        prefs.preferences = ((AdCountdownTask) prefs.host).context
                .getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
        // On first run the stored flag is false, so hasBeenOpened stays false in memory for this
        // whole run while true is written for the next start. Later runs read true and skip the
        // write.
        boolean hasBeenOpened = prefs.preferences.getBoolean("has_been_opened", false);
        prefs.hasBeenOpened = hasBeenOpened;
        if (!hasBeenOpened) {
            SharedPreferences.Editor editor = prefs.preferences.edit();
            editor.putBoolean("has_been_opened", true);
            editor.apply();
        }
        // A negative flag value clamps to 0, and checkArgument then rejects 0. The health-monitor
        // window must therefore be configured positive, or startup fails with
        // IllegalArgumentException. Example: a flag value of -5 becomes 0 and throws.
        long max = Math.max(0L, ((Long) FeatureFlags.HEALTH_MONITOR_WINDOW.get(null)).longValue());
        StartupReport healthMonitor = new StartupReport();
        healthMonitor.store = prefs;
        Preconditions.checkNotEmpty("health_monitor");
        Preconditions.checkArgument(max > 0L);
        healthMonitor.startKey = "health_monitor:start";
        healthMonitor.countKey = "health_monitor:count";
        healthMonitor.valueKey = "health_monitor:value";
        healthMonitor.windowMillis = max;
        prefs.healthMonitor = healthMonitor;
        ((AdCountdownTask) prefs.host).initializedComponentCount.incrementAndGet();
        prefs.initialized = true;
        MeasurementHelper identity = host.measurementHelper;
        if (identity.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        AdCountdownTask identityHost = (AdCountdownTask) identity.host;
        Context context = identityHost.context;
        String resourcePackage = identityHost.resourcePackage;
        String packageName = context.getPackageName();
        Context appContext = identityHost.context;
        PackageManager packageManager = appContext.getPackageManager();
        // These fallbacks remain when PackageManager is null or a lookup fails: the installer is
        // unknown, the version name is Unknown, and versionCode is Integer.MIN_VALUE.
        String installer = "unknown";
        String versionName = "Unknown";
        int versionCode = Integer.MIN_VALUE;
        if (packageManager == null) {
            AppLogger logger = identity.getLogger();
            LogIdentity appId = AppLogger.forAppId(packageName);
            logger.error.logValue("PackageManager is null, app identity information might be inaccurate. appId", appId);
        } else {
            try {
                installer = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException e) {
                AppLogger logger = identity.getLogger();
                LogIdentity appId = AppLogger.forAppId(packageName);
                logger.error.logValue("Error retrieving app installer package name. appId", appId);
            }
            // The installer name is normalised. null becomes manual_install, the Play Store
            // package becomes the empty string, and any other installer name passes through
            // unchanged. If getInstallerPackageName threw, the value stays unknown.
            if (installer == null) {
                installer = "manual_install";
            } else if ("com.android.vending".equals(installer)) {
                installer = "";
            }
            String appName = "Unknown";
            try {
                // The label, version name and version code all come from the same PackageInfo.
                // When the package is missing, the error is logged and the defaults are kept;
                // appName is only used in that log line, not stored on identity.
                PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
                if (packageInfo != null) {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    appName = !TextUtils.isEmpty(applicationLabel) ? applicationLabel.toString() : "Unknown";
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                AppLogger logger = identity.getLogger();
                LogIdentity appId = AppLogger.forAppId(packageName);
                logger.error.logValues("Error retrieving package info. appId, appName", appId, appName);
            }
        }
        identity.packageName = packageName;
        identity.installerPackage = installer;
        identity.versionName = versionName;
        identity.versionCode = versionCode;
        identity.sdkVersion = 0L;
        String appIdArgument = identityHost.appIdArgument;
        // an app id passed by AdMob ("am") is used as the AdMob app id
        boolean useAdMobId = !TextUtils.isEmpty(appIdArgument) && "am".equals(identityHost.origin);
        // Only state 0 enables collection. States 1 to 8 each log their reason, and any other
        // value is also reported as an internal error; in every non-zero case collectionEnabled
        // ends up false.
        int collectionState = identityHost.getCollectionState();
        switch (collectionState) {
            case 0:
                identity.getLogger().verbose.log("App measurement collection enabled");
                break;
            case 1:
                identity.getLogger().info.log("App measurement deactivated via the manifest");
                break;
            case 2:
                identity.getLogger().verbose.log("App measurement deactivated via the init parameters");
                break;
            case 3:
                identity.getLogger().info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                break;
            case 4:
                identity.getLogger().info.log("App measurement disabled via the manifest");
                break;
            case 5:
                identity.getLogger().verbose.log("App measurement disabled via the init parameters");
                break;
            case 6:
                identity.getLogger().notice
                        .log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                break;
            case 7:
                identity.getLogger().info.log("App measurement disabled via the global data collection setting");
                break;
            case 8:
                identity.getLogger().info.log("App measurement disabled due to denied storage consent");
                break;
            default:
                identity.getLogger().info.log("App measurement disabled");
                identity.getLogger().internalError.log("Invalid scion state in identity");
                break;
        }
        boolean collectionEnabled = collectionState == 0;
        identity.googleAppId = "";
        identity.adMobAppId = "";
        if (useAdMobId) {
            identity.adMobAppId = appIdArgument;
        }
        // google_app_id is looked up as a string resource in resourcePackage, or in the resolved
        // package when resourcePackage is empty. Identifier 0 or a NotFoundException both give
        // null, which is stored as the empty string.
        try {
            Resources resources = appContext.getResources();
            int identifier = resources.getIdentifier("google_app_id", "string",
                    !TextUtils.isEmpty(resourcePackage) ? resourcePackage : PackageNameProvider.resolve(appContext));
            String googleAppId;
            if (identifier != 0) {
                try {
                    googleAppId = resources.getString(identifier);
                } catch (Resources.NotFoundException e) {
                    googleAppId = null;
                }
            } else {
                googleAppId = null;
            }
            identity.googleAppId = !TextUtils.isEmpty(googleAppId) ? googleAppId : "";
            // admob_app_id is read only when a Google app id exists. It then replaces any AdMob id
            // taken from the argument, and becomes null when that resource is missing.
            if (!TextUtils.isEmpty(googleAppId)) {
                Resources adResources = appContext.getResources();
                int adIdentifier = adResources.getIdentifier("admob_app_id", "string",
                        TextUtils.isEmpty(resourcePackage) ? PackageNameProvider.resolve(appContext) : resourcePackage);
                String adMobAppId;
                if (adIdentifier != 0) {
                    try {
                        adMobAppId = adResources.getString(adIdentifier);
                    } catch (Resources.NotFoundException e) {
                        adMobAppId = null;
                    }
                } else {
                    adMobAppId = null;
                }
                identity.adMobAppId = adMobAppId;
            }
            if (collectionEnabled) {
                identity.getLogger().verbose
                        .logValues("App measurement enabled for app package, google app id", identity.packageName,
                        TextUtils.isEmpty(identity.googleAppId) ? identity.adMobAppId : identity.googleAppId);
            }
        } catch (IllegalStateException e) {
            AppLogger logger = identity.getLogger();
            LogIdentity appId = AppLogger.forAppId(packageName);
            logger.error.logValues("Fetching Google App Id failed with exception. appId", appId, e);
        }
        identity.safelistedEvents = null;
        // The manifest metadata key holds a string-array resource id. A missing bundle, a missing
        // key or a missing array all leave safelisted null, which means no safelist is applied.
        MetadataReader metadataReader = identityHost.metadata;
        Preconditions.checkNotEmpty("analytics.safelisted_events");
        BaseBundle bundle = metadataReader.getMetadata();
        Integer resourceId;
        if (bundle == null) {
            metadataReader.getLogger().error.log("Failed to load metadata: Metadata bundle is null");
            resourceId = null;
        } else if (bundle.containsKey("analytics.safelisted_events")) {
            resourceId = bundle.getInt("analytics.safelisted_events");
        } else {
            resourceId = null;
        }
        List safelisted;
        if (resourceId != null) {
            try {
                String[] stringArray = ((AdCountdownTask) metadataReader.host).context.getResources()
                        .getStringArray(resourceId);
                if (stringArray != null) {
                    safelisted = Arrays.asList(stringArray);
                } else {
                    safelisted = null;
                }
            } catch (Resources.NotFoundException e) {
                metadataReader.getLogger().error.logValue("Failed to load string array from metadata: resource not found", e);
                safelisted = null;
            }
        } else {
            safelisted = null;
        }
        // the list is kept only when it is absent or every entry is a valid event name
        boolean keepSafelist = true;
        // An empty list is logged and dropped. Otherwise a single invalid name drops the whole
        // list: for example, three names where isValidEventName rejects the second leaves
        // safelistedEvents null, and the third name is never checked.
        if (safelisted != null) {
            if (safelisted.isEmpty()) {
                identity.getLogger().notice.log("Safelisted event list is empty. Ignoring");
                keepSafelist = false;
            } else {
                for (Object eventName : safelisted) {
                    if (!identity.getUtils().isValidEventName("safelisted event", (String) eventName)) {
                        keepSafelist = false;
                        break;
                    }
                }
            }
        }
        if (keepSafelist) {
            identity.safelistedEvents = safelisted;
        }
        // instantApp is stored as 1 or 0. Without a PackageManager it is taken as 0 without asking
        // InstantApps.
        if (packageManager != null) {
            identity.instantApp = InstantApps.isInstantApp(appContext) ? 1 : 0;
        } else {
            identity.instantApp = 0;
        }
        identityHost.initializedComponentCount.incrementAndGet();
        identity.initialized = true;
        AppLogger logger = host.logger;
        AdCountdownTask.requireInitialized(logger);
        Long version = 106000L;
        LogSink info = logger.info;
        info.logValue("App measurement initialized, version", version);
        AdCountdownTask.requireInitialized(logger);
        info.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String debugPackageName = measurementHelper.getDebugPackageName();
        // The debug-mode hint is printed only when no app id argument was passed. It reports
        // whether faster debug logging is already on for the debug package name, or how to turn it
        // on.
        boolean empty = TextUtils.isEmpty(host.appIdArgument);
        MetadataReader metadata = host.metadata;
        if (empty) {
            if (utils.isFasterDebugEnabled(debugPackageName, metadata.debugAppProperty)) {
                AdCountdownTask.requireInitialized(logger);
                info.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
            } else {
                AdCountdownTask.requireInitialized(logger);
                info.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                        + debugPackageName);
            }
        }
        AdCountdownTask.requireInitialized(logger);
        logger.debug.log("Debug-level message logging enabled");
        // A count mismatch is logged with both the expected and actual values, but it does not
        // stop startup; host.initialized is set either way.
        int expectedCount = host.expectedComponentCount;
        AtomicInteger initializedCount = host.initializedComponentCount;
        if (expectedCount != initializedCount.get()) {
            AdCountdownTask.requireInitialized(logger);
            Integer expected = host.expectedComponentCount;
            Integer actual = initializedCount.get();
            logger.error.logValues("Not all components initialized", expected, actual);
        }
        host.initialized = true;
        com.google.android.gms.internal.measurement.b0_2 initParams = (com.google.android.gms.internal.measurement.b0_2) config.initParams;
        ThreadWorker hostWorker = host.worker;
        AdCountdownTask.requireInitialized(hostWorker);
        hostWorker.checkOnWorkerThread();
        d4_2.a();
        // With the triggers flag on and triggers API version 1, a receiver for TRIGGERS_AVAILABLE
        // is registered, taking the API 33 registration path on newer devices.
        if (metadata.isEnabled(null, FeatureFlags.TRIGGERS_ENABLED)) {
            AdCountdownTask.requireAvailable(utils);
            utils.checkOnWorkerThread();
            if (utils.getTriggersApiVersion() == 1L) {
                utils.checkOnWorkerThread();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                AdCountdownTask utilsHost = (AdCountdownTask) utils.host;
                TimeTickReceiver receiver = new TimeTickReceiver(utilsHost);
                Context receiverContext = utilsHost.context;
                if (Build.VERSION.SDK_INT >= 33) {
                    ContextCompat.Api33Impl.register(receiverContext, receiver, filter, null, null, 2);
                } else {
                    ContextCompat.register(receiverContext, receiver, filter, null, null, 2);
                }
                utils.getLogger().debug.log("Registered app receiver");
            }
        }
        AdCountdownTask.requireAvailable(prefs);
        // storedConsent starts as the consent held in prefs. Manifest defaults for ad storage and
        // analytics storage, read below, may replace it.
        ConsentState storedConsent = prefs.getConsentState();
        ConsentStatus adStorage = metadata.getConsentDefault("google_analytics_default_allow_ad_storage", false);
        ConsentStatus analyticsStorage = metadata.getConsentDefault("google_analytics_default_allow_analytics_storage", false);
        ConsentStatus uninitialized = ConsentStatus.UNINITIALIZED;
        ConsentType analyticsType = ConsentType.ANALYTICS_STORAGE;
        long startTime = host.startTime;
        EventProcessor processor = host.eventProcessor;
        ConsentState newConsent;
        // Manifest defaults win when at least one of them is set and source -10 outranks the saved
        // consent_source, which reads as 100 when nothing was saved. For example, ad storage set
        // in the manifest with no saved source yields a new ConsentState at -10 whenever
        // isHigherPriority(-10, 100) holds.
        if ((adStorage != uninitialized || analyticsStorage != uninitialized)
                && ConsentState.isHigherPriority(-10, prefs.getPreferences().getInt("consent_source", 100))) {
            EnumMap<ConsentType, ConsentStatus> map = new EnumMap<>(ConsentType.class);
            map.put(ConsentType.AD_STORAGE, adStorage);
            map.put(analyticsType, analyticsStorage);
            newConsent = new ConsentState(map, -10);
        } else {
            // With no winning manifest default, an app that has a Google app id and a stored
            // source of 0, 10, 30 or 40 gets a default ConsentState(-10) applied with false. Once
            // that happens, init params are not considered.
            newConsent = null;
            boolean defaultApplied = false;
            if (!TextUtils.isEmpty(host.getMeasurementHelper().getGoogleAppId())) {
                int source = storedConsent.source;
                if (source == 0 || source == 30 || source == 10 || source == 30 || source == 30 || source == 40) {
                    AdCountdownTask.requireReady(processor);
                    processor.setConsent(new ConsentState(-10), startTime, false);
                    defaultApplied = true;
                }
            }
            // Apps without a Google app id may take consent from the init params bundle at source
            // 30. This happens only if 30 outranks the saved source and at least one type in the
            // bundle is not UNINITIALIZED.
            if (!defaultApplied && TextUtils.isEmpty(host.getMeasurementHelper().getGoogleAppId()) && initParams != null) {
                Bundle params = initParams.w;
                if (params != null && ConsentState.isHigherPriority(30, prefs.getPreferences().getInt("consent_source", 100))) {
                    ConsentState fromParams = ConsentState.fromBundle(30, params);
                    for (Object status : fromParams.consents.values()) {
                        if (status != uninitialized) {
                            newConsent = fromParams;
                            break;
                        }
                    }
                }
            }
        }
        // A chosen consent is applied with true and also becomes storedConsent, so applyConsent
        // below works from it instead of the value read from prefs.
        if (newConsent != null) {
            AdCountdownTask.requireReady(processor);
            processor.setConsent(newConsent, startTime, true);
            storedConsent = newConsent;
        }
        AdCountdownTask.requireReady(processor);
        processor.applyConsent(storedConsent);
        prefs.checkOnWorkerThread();
        // DMA consent follows the same precedence scheme, using the source parsed from
        // dma_consent_settings rather than consent_source.
        int dmaSource = ConsentSettings.parse(prefs.getPreferences().getString("dma_consent_settings", null)).source;
        ConsentStatus adPersonalization = metadata.getConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
        if (adPersonalization != uninitialized) {
            AdCountdownTask.requireInitialized(logger);
            logger.verbose.logValue("Default ad personalization consent from Manifest", adPersonalization);
        }
        ConsentStatus adUserData = metadata.getConsentDefault("google_analytics_default_allow_ad_user_data", true);
        AdCountdownTask processorHost = (AdCountdownTask) processor.host;
        // There are three exclusive paths. A manifest ad_user_data default that outranks the
        // stored DMA source is applied at -10. Otherwise, an app with a Google app id and a stored
        // DMA source of 0 or 30 gets an all-null setting at -10. Otherwise, init params may supply
        // both the DMA consent and the personalized-ads user property.
        if (adUserData != uninitialized && ConsentState.isHigherPriority(-10, dmaSource)) {
            AdCountdownTask.requireReady(processor);
            EnumMap<ConsentType, ConsentStatus> map = new EnumMap<>(ConsentType.class);
            map.put(ConsentType.AD_USER_DATA, adUserData);
            processor.setDmaConsent(new ConsentSettings(map, -10, null, null), true);
        } else if (!TextUtils.isEmpty(host.getMeasurementHelper().getGoogleAppId()) && (dmaSource == 0 || dmaSource == 30)) {
            AdCountdownTask.requireReady(processor);
            processor.setDmaConsent(new ConsentSettings((Boolean) null, -10, (Boolean) null, (String) null), true);
        } else {
            if (TextUtils.isEmpty(host.getMeasurementHelper().getGoogleAppId()) && initParams != null) {
                Bundle params = initParams.w;
                if (params != null && ConsentState.isHigherPriority(30, dmaSource)) {
                    ConsentSettings fromParams = ConsentSettings.fromBundle(30, params);
                    for (Object status : fromParams.consents.values()) {
                        if (status != uninitialized) {
                            AdCountdownTask.requireReady(processor);
                            processor.setDmaConsent(fromParams, true);
                            break;
                        }
                    }
                }
            }
            // allow_personalized_ads is set from init params only when prefs hold no value for it
            // yet, so a stored choice is not overwritten by this path on later starts.
            if (TextUtils.isEmpty(host.getMeasurementHelper().getGoogleAppId()) && initParams != null) {
                Bundle params = initParams.w;
                if (params != null && prefs.personalizedAds.get() == null) {
                    Boolean allowPersonalizedAds = ConsentSettings.getAdPersonalization(params);
                    if (allowPersonalizedAds != null) {
                        AdCountdownTask.requireReady(processor);
                        String value = allowPersonalizedAds.toString();
                        long currentTimeMillis = System.currentTimeMillis();
                        processor.setUserProperty(initParams.u, "allow_personalized_ads", value, false, currentTimeMillis);
                    }
                }
            }
        }
        // TCF handling is on unless the manifest sets google_analytics_tcf_data_enabled to false.
        // The listener pair is created once per processor and registered on the TCF preferences at
        // each start, followed by an immediate updateTcfData.
        Boolean tcfEnabled = metadata.getBoolean("google_analytics_tcf_data_enabled");
        if (tcfEnabled == null ? true : tcfEnabled.booleanValue()) {
            AdCountdownTask.requireInitialized(logger);
            logger.debug.log("TCF client enabled.");
            AdCountdownTask.requireReady(processor);
            processor.checkOnWorkerThread();
            processor.getLogger().debug.log("Register tcfPrefChangeListener.");
            if (processor.prefChangeListener == null) {
                processor.tcfListener = new ConsentListener(processor, processorHost, 1);
                PrefsChangeListener listener = new PrefsChangeListener();
                listener.processor = processor;
                processor.prefChangeListener = listener;
            }
            processor.getPrefs().getTcfPreferences().registerOnSharedPreferenceChangeListener(processor.prefChangeListener);
            AdCountdownTask.requireReady(processor);
            processor.updateTcfData();
        }
        // First open is recorded once. A stored zero means it was never set, so startTime is
        // saved; any non-zero value is kept.
        FirstOpenStore firstOpen = prefs.firstOpen;
        if (firstOpen.get() == 0L) {
            AdCountdownTask.requireInitialized(logger);
            Long firstOpenTime = startTime;
            logger.verbose.logValue("Persisting first open", firstOpenTime);
            firstOpen.set(startTime);
        }
        AdCountdownTask.requireReady(processor);
        ConsentRegistry consentRegistry = processor.consentRegistry;
        if (consentRegistry.isSupported() && consentRegistry.isPending()) {
            PrefsStore ownerPrefs = consentRegistry.owner.prefs;
            AdCountdownTask.requireAvailable(ownerPrefs);
            ownerPrefs.pendingConsentData.set(null);
        }
        // When uploading is impossible, diagnostics run only if measurement is enabled. Missing
        // INTERNET or ACCESS_NETWORK_STATE permissions are each logged, and so are a disabled
        // receiver or service, except in instant apps or with a service override. A final error
        // then states that uploading is not possible.
        if (!host.canUpload()) {
            if (host.isMeasurementEnabled()) {
                AdCountdownTask.requireAvailable(utils);
                if (!utils.hasPermission("android.permission.INTERNET")) {
                    AdCountdownTask.requireInitialized(logger);
                    logger.error.log("App is missing INTERNET permission");
                }
                if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    AdCountdownTask.requireInitialized(logger);
                    logger.error.log("App is missing ACCESS_NETWORK_STATE permission");
                }
                Context hostContext = host.context;
                if (!PackageManagerWrapper.from(hostContext).isInstantApp() && !metadata.isServiceOverride()) {
                    if (!MeasurementUtils.isReceiverEnabled(hostContext)) {
                        AdCountdownTask.requireInitialized(logger);
                        logger.error.log("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!MeasurementUtils.isServiceEnabled(hostContext)) {
                        AdCountdownTask.requireInitialized(logger);
                        logger.error.log("AppMeasurementService not registered/enabled");
                    }
                }
                AdCountdownTask.requireInitialized(logger);
                logger.error.log("Uploading is not possible. App measurement disabled");
            }
        } else {
            // hasAppIds is false only when both the Google app id and the AdMob id are empty; in
            // that case the stored ids are neither compared nor rewritten.
            boolean noGoogleAppId = TextUtils.isEmpty(host.getMeasurementHelper().getGoogleAppId());
            StringPreference appInstanceId = prefs.appInstanceId;
            boolean hasAppIds = true;
            if (noGoogleAppId) {
                MeasurementHelper helper = host.getMeasurementHelper();
                helper.checkInitialized();
                if (TextUtils.isEmpty(helper.adMobAppId)) {
                    hasAppIds = false;
                }
            }
            if (hasAppIds) {
                host.ensureIdentity();
                String googleAppId = host.getMeasurementHelper().getGoogleAppId();
                prefs.checkOnWorkerThread();
                String storedGoogleAppId = prefs.getPreferences().getString("gmp_app_id", null);
                MeasurementHelper helper = host.getMeasurementHelper();
                helper.checkInitialized();
                String adMobAppId = helper.adMobAppId;
                prefs.checkOnWorkerThread();
                // When either stored id differs from the current one, prefs are wiped, but
                // measurement_enabled is read first and restored afterwards. Local storage is then
                // reset, the service reconnects, first open restarts at startTime, and the app
                // instance id is cleared.
                if (MeasurementUtils.appIdsChanged(googleAppId, storedGoogleAppId, adMobAppId,
                        prefs.getPreferences().getString("admob_app_id", null))) {
                    AdCountdownTask.requireInitialized(logger);
                    logger.info.log("Rechecking which service to use due to a GMP App Id change");
                    prefs.checkOnWorkerThread();
                    prefs.checkOnWorkerThread();
                    Boolean measurementEnabled;
                    if (prefs.getPreferences().contains("measurement_enabled")) {
                        measurementEnabled = prefs.getPreferences().getBoolean("measurement_enabled", true);
                    } else {
                        measurementEnabled = null;
                    }
                    SharedPreferences.Editor editor = prefs.getPreferences().edit();
                    editor.clear();
                    editor.apply();
                    if (measurementEnabled != null) {
                        prefs.checkOnWorkerThread();
                        SharedPreferences.Editor editor2 = prefs.getPreferences().edit();
                        editor2.putBoolean("measurement_enabled", measurementEnabled);
                        editor2.apply();
                    }
                    host.getStorage().reset();
                    host.serviceBridge.resetService();
                    host.serviceBridge.connectToService();
                    firstOpen.set(startTime);
                    appInstanceId.set(null);
                }
                // The current ids are written back on every start, so the next start compares
                // against this run's values.
                String currentGoogleAppId = host.getMeasurementHelper().getGoogleAppId();
                prefs.checkOnWorkerThread();
                SharedPreferences.Editor editor = prefs.getPreferences().edit();
                editor.putString("gmp_app_id", currentGoogleAppId);
                editor.apply();
                MeasurementHelper currentHelper = host.getMeasurementHelper();
                currentHelper.checkInitialized();
                String currentAdMobAppId = currentHelper.adMobAppId;
                prefs.checkOnWorkerThread();
                SharedPreferences.Editor editor2 = prefs.getPreferences().edit();
                editor2.putString("admob_app_id", currentAdMobAppId);
                editor2.apply();
            }
            // Without analytics storage consent the app instance id is cleared before it is handed
            // to the processor, so the processor receives null.
            if (!prefs.getConsentState().isGranted(analyticsType)) {
                appInstanceId.set(null);
            }
            AdCountdownTask.requireReady(processor);
            processor.setAppInstanceId(appInstanceId.get());
            AdCountdownTask.requireAvailable(utils);
            // Remote Config is detected by trying to load its class. When the class is absent, any
            // stored rollout state is logged as a warning and cleared.
            boolean hasRemoteConfig = false;
            try {
                ((AdCountdownTask) utils.host).context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                hasRemoteConfig = true;
            } catch (ClassNotFoundException e) {
                // Remote Config is not bundled with the app
            }
            if (!hasRemoteConfig) {
                StringPreference rolloutState = prefs.rolloutState;
                if (!TextUtils.isEmpty(rolloutState.get())) {
                    AdCountdownTask.requireInitialized(logger);
                    logger.warning.log("Remote config removed with active feature rollouts");
                    rolloutState.set(null);
                }
            }
            // Collection continues only if at least one app id, Google or AdMob, is non-empty;
            // this is the same test that set hasAppIds above.
            boolean canCollect = true;
            if (TextUtils.isEmpty(host.getMeasurementHelper().getGoogleAppId())) {
                MeasurementHelper helper = host.getMeasurementHelper();
                helper.checkInitialized();
                if (TextUtils.isEmpty(helper.adMobAppId)) {
                    canCollect = false;
                }
            }
            if (canCollect) {
                boolean measurementEnabled = host.isMeasurementEnabled();
                SharedPreferences preferences = prefs.preferences;
                // deferred_analytics_collection is written only when the key is not yet present,
                // or when prefs are not open, and its value is the inverse of measurementEnabled.
                // Nothing is written when the manifest deactivates collection.
                if (preferences == null ? true : !preferences.contains("deferred_analytics_collection")) {
                    Boolean deactivated = metadata.getBoolean("firebase_analytics_collection_deactivated");
                    if (!(deactivated != null && deactivated.booleanValue())) {
                        prefs.setDeferredAnalyticsCollection(!measurementEnabled);
                    }
                }
                if (measurementEnabled) {
                    AdCountdownTask.requireReady(processor);
                    processor.onMeasurementEnabled();
                }
                // With collection possible, the activity tracker is reset, an app instance id
                // fetch is started with a fresh reference, and a service task is queued carrying a
                // session record and the default event params.
                ServiceRegistry registry = host.registry;
                AdCountdownTask.requireReady(registry);
                registry.activityTracker.reset();
                host.getServiceBridge().fetchAppInstanceId(new AtomicReference<>());
                ServiceBridge bridge = host.getServiceBridge();
                Bundle defaultParams = prefs.defaultEventParams.getBundle();
                bridge.checkOnWorkerThread();
                bridge.checkInitialized();
                SessionRecord record = bridge.getSessionRecord(false);
                bridge.runOnService(new IndexedTask(bridge, record, defaultParams, 11));
            }
        }
        // The trigger processing thread starts only under the same flag and API version checks as
        // the receiver registered earlier.
        d4_2.a();
        if (metadata.isEnabled(null, FeatureFlags.TRIGGERS_ENABLED)) {
            AdCountdownTask.requireAvailable(utils);
            utils.checkOnWorkerThread();
            if (utils.getTriggersApiVersion() == 1L) {
                AdCountdownTask.requireReady(processor);
                ProcessorTask task = new ProcessorTask(0);
                task.processor = processor;
                new Thread(task).start();
            }
        }
        // Set last, so this flag is only true once every earlier step of start-up has finished
        // without throwing.
        prefs.initializedFlag.set(true);
    }

    /**
     * Delivers one of the bus's pending posts to its subscriber, through EventBus's own
     * invokeSubscriber(PendingPost), which the library keeps to its package.
     */
    private static void invokeSubscriber(EventBus bus, Object pendingPost) {
        try {
            // The method is looked up by the post's runtime class, so the lookup only succeeds
            // when that class matches the declared parameter type exactly. A failed lookup
            // surfaces as IllegalStateException.
            Method invoke = EventBus.class.getDeclaredMethod("invokeSubscriber", pendingPost.getClass());
            invoke.setAccessible(true);
            invoke.invoke(bus, pendingPost);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // A subscriber's own RuntimeException or Error is rethrown unwrapped, so callers see
            // the original failure; checked causes are wrapped in IllegalStateException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("EventBus cannot deliver the pending post", e);
        }
    }

    /**
     * Body of kind 10. It runs queued tasks one after another on the calling thread until the
     * queue is empty. Each task is stored in second while it runs, so toString can report it, and
     * cleared afterwards.
     */
    public void drainQueue() {
        boolean started = false;
        boolean interrupted = false;
        try {
            while (true) {
                // The queue object is also the lock for state, runCount and polling, so every
                // state change and every poll happens under one monitor.
                synchronized (((TaskQueue) this.first).queue) {
                    if (!started) {
                        TaskQueue taskQueue = (TaskQueue) this.first;
                        // This check runs on the first pass only. State 4 (RUNNING) means another
                        // worker is already draining, so this one exits without touching anything.
                        // Otherwise runCount goes up and the state becomes RUNNING.
                        if (taskQueue.state == 4) {
                            return;
                        }
                        taskQueue.runCount += 1L;
                        taskQueue.state = 4;
                        started = true;
                    }
                    // An empty poll ends the drain and sets state 1 (IDLE) while the lock is still
                    // held.
                    if ((second = (Runnable) ((TaskQueue) this.first).queue.poll()) == null) {
                        ((TaskQueue) this.first).state = 1;
                        return;
                    }
                }
                // remember an interrupt so it can be restored once the queue is drained
                interrupted |= Thread.interrupted();
                // Tasks run outside the lock. A RuntimeException is logged at SEVERE and the loop
                // carries on, while an Error escapes to run(), which resets the state.
                try {
                    ((Runnable) second).run();
                } catch (RuntimeException e) {
                    TaskQueue.logger.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) second, e);
                } finally {
                    second = null;
                }
            }
        } finally {
            // Clearing the flag before each task means every task starts with its interrupt status
            // clear. For example, an interrupt that arrives during task two is cleared before task
            // three and reinstated here.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Dispatches on kind. Every branch casts first and second to the types its constructor call
     * supplied.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    J1_2 callback = (J1_2) this.first;
                    Future future = (Future) this.second;
                    try {
                        // Waits for the future without reacting to interrupts. An
                        // ExecutionException passes its cause to the callback, while a
                        // RuntimeException or Error is passed as it is, and in each of these cases
                        // the trigger bookkeeping below is skipped.
                        CommonUtils.getUninterruptibly(future);
                    } catch (ExecutionException e) {
                        callback.o(e.getCause());
                        return;
                    } catch (RuntimeException e) {
                        callback.o(e);
                        return;
                    } catch (Error e) {
                        callback.o(e);
                        return;
                    }
                    // On success the processor clears registeringTrigger and continues with
                    // processTriggers. With PERSIST_TRIGGER_URIS on, it first saves the trigger's
                    // timestamp under its id and sets triggerStatus to 1.
                    EventProcessor processor = (EventProcessor) callback.s;
                    processor.checkOnWorkerThread();
                    boolean persist = ((AdCountdownTask) processor.host).metadata.isEnabled(null, FeatureFlags.PERSIST_TRIGGER_URIS);
                    TriggerRecord trigger = (TriggerRecord) callback.r;
                    String uri = trigger.uri;
                    if (persist) {
                        SparseArray array = processor.getPrefs().getTriggerUris();
                        Long timestamp = trigger.timestamp;
                        array.put(trigger.id, timestamp);
                        processor.getPrefs().saveTriggerUris(array);
                        processor.registeringTrigger = false;
                        processor.triggerStatus = 1;
                        processor.getLogger().debug.logValue("Successfully registered trigger URI", uri);
                        processor.processTriggers();
                    } else {
                        processor.registeringTrigger = false;
                        processor.processTriggers();
                        processor.getLogger().debug.logValue("registerTriggerAsync ran. uri", uri);
                    }
                    return;
                }
            case 1:
                {
                    ConnectionRequest request = (ConnectionRequest) this.first;
                    ClientHolder holder = (ClientHolder) ((GoogleApiManager) request.store).clients.get((ApiKey) request.key);
                    // A missing ClientHolder for the key means the result is dropped and nothing
                    // else happens.
                    if (holder != null) {
                        ConnectionResult result = (ConnectionResult) this.second;
                        // Status 0 marks the request connected. Clients that need sign-in fetch
                        // the remote service only with a non-null account; other clients fetch it
                        // with their own scopes. Any other status goes to the holder unchanged.
                        if (result.statusCode == 0) {
                            request.connected = true;
                            Api.Client client = (Api.Client) request.client;
                            if (client.requiresSignIn()) {
                                if (request.connected) {
                                    IAccountAccessor account = (IAccountAccessor) request.account;
                                    if (account != null) {
                                        client.getRemoteService(account, (Set) request.scopes);
                                    }
                                }
                            } else {
                                // A SecurityException here disconnects the client and reports
                                // failure to the holder with ConnectionResult(10).
                                try {
                                    client.getRemoteService(null, client.getScopes());
                                } catch (SecurityException e) {
                                    Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                    client.disconnect("Failed to get service from broker.");
                                    holder.onConnectionFailed(new ConnectionResult(10), null);
                                }
                            }
                        } else {
                            holder.onConnectionFailed(result, null);
                        }
                    }
                    return;
                }
            case 2:
                {
                    // The post is pulled from the J1_2 at run time. A null result means there is
                    // nothing to deliver, and the task fails with IllegalStateException.
                    Object pendingPost = ((J1_2) this.second).s();
                    if (pendingPost == null) {
                        throw new IllegalStateException("No pending post available");
                    }
                    invokeSubscriber((EventBus) this.first, pendingPost);
                    return;
                }
            case 3:
                {
                    // Timeout path for SKU details: the result is logged and the listener is
                    // answered with SERVICE_TIMEOUT and a null list.
                    BillingClient client = (BillingClient) this.second;
                    BillingResult result = BillingConstants.SERVICE_TIMEOUT;
                    client.logResult(24, 8, result);
                    ((SkuDetailsResponseListener) this.first).onResponse(result, null);
                    return;
                }
            case 4:
                {
                    // Timeout path for product details: after logging SERVICE_TIMEOUT, the
                    // listener receives S_2.u alone, with no BillingResult passed.
                    BillingClient client = (BillingClient) this.second;
                    client.logResult(24, 9, BillingConstants.SERVICE_TIMEOUT);
                    y_2 products = B_2.r;
                    S_2 details = S_2.u;
                    ((ProductDetailsResponseListener) this.first).onResponse(details);
                    return;
                }
            case 5:
                {
                    // Cancels with interruption only while the future is neither done nor
                    // cancelled, then runs the optional timeout callback; a finished future makes
                    // this branch a no-op.
                    Future future = (Future) this.second;
                    if (!future.isDone() && !future.isCancelled()) {
                        future.cancel(true);
                        p0_2.f("BillingClient", "Async task is taking too long, cancel it!");
                        Runnable onTimeout = (Runnable) this.first;
                        if (onTimeout != null) {
                            onTimeout.run();
                        }
                    }
                    return;
                }
            case 6:
                {
                    BillingClient client = (BillingClient) this.second;
                    BillingResult result = (BillingResult) this.first;
                    // The result goes to the SubscriptionActivity registered as the broadcast
                    // listener, with a null purchase list. Without a listener only a message is
                    // logged.
                    if (client.broadcastManager.listener != null) {
                        ((SubscriptionActivity) client.broadcastManager.listener).onPurchasesUpdated(result, null);
                    } else {
                        p0_2.f("BillingClient", "No valid listener is set in BroadcastManager");
                    }
                    return;
                }
            case 7:
                {
                    // Timeout path for acknowledging a purchase: the result is logged and the
                    // listener is answered with SERVICE_TIMEOUT.
                    BillingClient client = (BillingClient) this.second;
                    BillingResult result = BillingConstants.SERVICE_TIMEOUT;
                    client.logResult(24, 3, result);
                    ((AcknowledgePurchaseResponseListener) this.first).onResponse(result);
                    return;
                }
            case 8:
                {
                    // Skipped when the CallbackWithHandler holds no callback, so the typeface in
                    // first is dropped.
                    FontsContractCompat.FontRequestCallback callback = (FontsContractCompat.FontRequestCallback) ((CallbackWithHandler) this.second).callback;
                    if (callback != null) {
                        callback.onTypefaceRetrieved((Typeface) this.first);
                    }
                    return;
                }
            case 9:
                ((ResultConsumer) this.second).accept(this.first);
                return;
            case 10:
                // If an Error escapes the drain, state is reset to IDLE under the queue lock
                // before rethrowing. Without this reset the queue would stay marked RUNNING, and
                // every later drainQueue call would return at its first check.
                try {
                    drainQueue();
                    return;
                } catch (Error e) {
                    synchronized (((TaskQueue) this.first).queue) {
                        ((TaskQueue) this.first).state = 1;
                    }
                    throw e;
                }
            case 11:
                {
                    ExecutorTask task = (ExecutorTask) this.first;
                    // With preventNetworkOperations set, StrictMode's penaltyDeath makes any
                    // network access on this thread crash the process. Any Throwable from the task
                    // itself is caught, and it is logged only when error logging is enabled for
                    // the tag.
                    if (task.preventNetworkOperations) {
                        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath()
                                .build());
                    }
                    try {
                        ((Runnable) this.second).run();
                    } catch (Throwable e) {
                        if (Log.isLoggable("GlideExecutor", 6)) {
                            Log.e("GlideExecutor", "Request threw uncaught throwable", e);
                        }
                    }
                    return;
                }
            case 12:
                {
                    ((SessionHolder) this.second).verifyHost();
                    // From the main thread, the task reposts itself to the worker and does nothing
                    // else. On any other thread it reads scheduledAt, zeroes it, and calls
                    // onElapsed only if the value was non-zero, so a timer already zeroed
                    // elsewhere doesn't fire.
                    if (ThreadUtils.isMainThread()) {
                        ((SessionHolder) this.second).getWorker().post(this);
                    } else {
                        boolean scheduled = ((CooldownTimer) this.first).scheduledAt != 0L;
                        ((CooldownTimer) this.first).scheduledAt = 0L;
                        if (scheduled) {
                            ((CooldownTimer) this.first).onElapsed();
                        }
                    }
                    return;
                }
            case 13:
                {
                    // Runs on the worker thread. It sends a bundle holding package_name through
                    // the proxy's transact and reads back a Bundle. A null reply or any exception
                    // is only logged.
                    ReferrerServiceConnection connection = (ReferrerServiceConnection) this.first;
                    ConsentRegistry registry = connection.registry;
                    AdCountdownTask owner = registry.owner;
                    ThreadWorker worker = owner.worker;
                    AdCountdownTask.requireInitialized(worker);
                    worker.checkOnWorkerThread();
                    I_2 service = (I_2) this.second;
                    AppLogger logger = owner.logger;
                    Bundle bundle = new Bundle();
                    bundle.putString("package_name", connection.packageName);
                    try {
                        BaseProxy proxy = (K_2) service;
                        Parcel data = proxy.obtainData();
                        F_2.c(data, bundle);
                        Parcel reply = proxy.transact(data, 1);
                        Bundle response = (Bundle) F_2.a(reply, Bundle.CREATOR);
                        reply.recycle();
                        if (response == null) {
                            AdCountdownTask.requireInitialized(logger);
                            logger.error.log("Install Referrer Service returned a null response");
                        }
                    } catch (Exception e) {
                        AdCountdownTask.requireInitialized(logger);
                        String message = e.getMessage();
                        logger.error.logValue("Exception occurred while retrieving the Install Referrer", message);
                    }
                    // After the exchange, the worker-thread check is repeated and the branch ends
                    // by throwing IllegalStateException.
                    ThreadWorker ownerWorker = registry.owner.worker;
                    AdCountdownTask.requireInitialized(ownerWorker);
                    ownerWorker.checkOnWorkerThread();
                    throw new IllegalStateException("Unexpected call on client side");
                }
            case 14:
                initializeMeasurement();
                return;
            // A null property value clears the conditional property for the request's app id, and
            // a non-null one sets it. Both paths need a non-null appId, and neither does anything
            // when no session record is found.
            case 15:
                {
                    OverlayCheckListener listener = (OverlayCheckListener) this.first;
                    listener.dispatcher.ensureReady();
                    CheckRequest request = (CheckRequest) this.second;
                    Object value = request.property.getValue();
                    ServiceDispatcher dispatcher = listener.dispatcher;
                    if (value == null) {
                        String appId = request.appId;
                        Preconditions.checkNotNull(appId);
                        SessionRecord record = dispatcher.findSession(appId);
                        if (record != null) {
                            dispatcher.removeConditionalProperty(request, record);
                        }
                    } else {
                        String appId = request.appId;
                        Preconditions.checkNotNull(appId);
                        SessionRecord record = dispatcher.findSession(appId);
                        if (record != null) {
                            dispatcher.setConditionalProperty(request, record);
                        }
                    }
                    return;
                }
            case 16:
                {
                    EventProcessor processor = (EventProcessor) this.second;
                    processor.checkOnWorkerThread();
                    // Runs only on API 30 and above. A trigger is queued unless its id is already
                    // stored with a timestamp at least as new: for example, a stored 500 skips a
                    // trigger at 500 but queues one at 600. processTriggers runs even when nothing
                    // was added.
                    if (Build.VERSION.SDK_INT >= 30) {
                        SparseArray array = processor.getPrefs().getTriggerUris();
                        for (TriggerRecord trigger : (List<TriggerRecord>) this.first) {
                            if (array.contains(trigger.id) && (Long) array.get(trigger.id) >= trigger.timestamp) {
                                continue;
                            }
                            processor.getPendingTriggers().add(trigger);
                        }
                        processor.processTriggers();
                    }
                    return;
                }
            case 17:
                {
                    AdCountdownTask host = (AdCountdownTask) ((EventProcessor) this.second).host;
                    MeasurementHelper helper = host.getMeasurementHelper();
                    String current = helper.identifier;
                    String updated = (String) this.first;
                    // A reset happens only when a previous identifier existed and differs from the
                    // new one. Going from null to a value, or setting the same value again, just
                    // stores it.
                    boolean changed = current != null && !current.equals(updated);
                    helper.identifier = updated;
                    if (changed) {
                        host.getMeasurementHelper().reset();
                    }
                    return;
                }
            case 18:
                {
                    EventProcessor processor = (EventProcessor) this.first;
                    BaseComponent sessionManager = processor.getSessionManager();
                    Long sessionId;
                    // A session id is returned only when analytics storage is granted, the session
                    // has not expired at the current time, and the stored id is non-zero. In every
                    // other case the receiver gets null.
                    if (!sessionManager.getPrefs().getConsentState().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                        sessionManager.getLogger().notice.log("Analytics storage consent denied; will not get session id");
                        sessionId = null;
                    } else {
                        PrefsStore store = sessionManager.getPrefs();
                        if (!store.isSessionExpired(System.currentTimeMillis()) && sessionManager.getPrefs().sessionId.get() != 0L) {
                            sessionId = sessionManager.getPrefs().sessionId.get();
                        } else {
                            sessionId = null;
                        }
                    }
                    AdCountdownTask host = (AdCountdownTask) processor.host;
                    U_2 receiver = (U_2) this.second;
                    if (sessionId != null) {
                        MeasurementUtils utils = host.utils;
                        AdCountdownTask.requireAvailable(utils);
                        utils.returnLong(receiver, sessionId);
                    } else {
                        // A RemoteException while answering with null is logged, and the branch
                        // still returns normally.
                        try {
                            receiver.f(null);
                        } catch (RemoteException e) {
                            AppLogger logger = host.logger;
                            AdCountdownTask.requireInitialized(logger);
                            logger.error.logValue("getSessionId failed with exception", e);
                        }
                    }
                    return;
                }
            case 19:
                ((EventProcessor) this.first).setMeasurementEnabled((Boolean) this.second, true);
                return;
            case 20:
                {
                    BaseComponent processor = (EventProcessor) this.first;
                    PrefsStore prefs = processor.getPrefs();
                    prefs.checkOnWorkerThread();
                    prefs.checkOnWorkerThread();
                    ConsentSettings stored = ConsentSettings.parse(prefs.getPreferences().getString("dma_consent_settings", null));
                    ConsentSettings proposed = (ConsentSettings) this.second;
                    int storedSource = stored.source;
                    int proposedSource = proposed.source;
                    // The proposed DMA settings are stored only if their source outranks the
                    // stored one. Otherwise only the lower source is logged, and prefs and the
                    // service are left untouched.
                    if (ConsentState.isHigherPriority(proposedSource, storedSource)) {
                        SharedPreferences.Editor editor = prefs.getPreferences().edit();
                        editor.putString("dma_consent_settings", proposed.serialized);
                        editor.apply();
                        processor.getLogger().verbose.logValue("Setting DMA consent(FE)", proposed);
                        AdCountdownTask host = (AdCountdownTask) processor.host;
                        ServiceBridge bridge = Components.bridgeOf(host);
                        // A local bridge, or a remote service at version 241200 or later, gets an
                        // EventTask run on the service. Older remote services receive
                        // sendConsent(false) instead.
                        if (!bridge.usesRemoteService() || bridge.getUtils().getServiceVersion() >= 241200) {
                            ServiceBridge target = Components.bridgeOf(host);
                            EventTask task = new EventTask(1);
                            task.bridge = target;
                            target.runOnService(task);
                        } else {
                            host.getServiceBridge().sendConsent(false);
                        }
                    } else {
                        AppLogger logger = processor.getLogger();
                        Integer source = proposedSource;
                        logger.info.logValue("Lower precedence consent source ignored, proposed source", source);
                    }
                    return;
                }
            case 21:
                {
                    EventProcessor processor = ((AppMeasurementDynamiteService) this.first).b.eventProcessor;
                    AdCountdownTask.requireReady(processor);
                    J1_2 interceptor = (J1_2) this.second;
                    processor.checkOnWorkerThread();
                    processor.checkInitialized();
                    J1_2 current = processor.eventInterceptor;
                    // Setting the same interceptor again, or setting one when none exists, is
                    // allowed. For example, with A already set, passing A is fine but passing B
                    // fails checkState. Passing null while A is set also fails.
                    if (interceptor != current) {
                        Preconditions.checkState("EventInterceptor already set.", current == null);
                    }
                    processor.eventInterceptor = interceptor;
                    return;
                }
            case 22:
                {
                    ServiceBridge bridge = (ServiceBridge) this.first;
                    MeasurementService service = bridge.service;
                    // Without a bound service the screen is not sent and an error is logged. A
                    // null ScreenInfo is sent as null name and class with screen id 0.
                    if (service == null) {
                        bridge.getLogger().error.log("Failed to send current screen to service");
                    } else {
                        try {
                            ScreenInfo screen = (ScreenInfo) this.second;
                            if (screen == null) {
                                service.sendCurrentScreen(null, null, ((AdCountdownTask) bridge.host).context.getPackageName(), 0L);
                            } else {
                                long screenId = screen.screenId;
                                service.sendCurrentScreen(screen.screenName, screen.screenClass,
                                        ((AdCountdownTask) bridge.host).context.getPackageName(), screenId);
                            }
                            bridge.onServiceUsed();
                        } catch (RemoteException e) {
                            bridge.getLogger().error.logValue("Failed to send current screen to the service", e);
                        }
                    }
                    return;
                }
            case 23:
                {
                    ServiceBridge bridge = ((ConnectionEvent) this.first).bridge;
                    bridge.checkOnWorkerThread();
                    // Only the first disconnect for a bound service clears it and reconnects; a
                    // repeat event finds service already null and does nothing.
                    if (bridge.service != null) {
                        bridge.service = null;
                        bridge.getLogger().verbose.logValue("Disconnected from device MeasurementService", (ComponentName) this.second);
                        bridge.checkOnWorkerThread();
                        bridge.connectToService();
                    }
                    return;
                }
            case 24:
                {
                    ServiceDispatcher dispatcher = (ServiceDispatcher) this.second;
                    dispatcher.ensureReady();
                    dispatcher.getWorker().checkOnWorkerThread();
                    // The pending list is created lazily on the worker thread. The task is
                    // appended to it, and the whole list is processed right away.
                    if (dispatcher.pendingTasks == null) {
                        dispatcher.pendingTasks = new ArrayList<>();
                    }
                    dispatcher.pendingTasks.add((Runnable) this.first);
                    dispatcher.processPendingTasks();
                    return;
                }
            case 25:
                {
                    PusherEvent socketEvent = (PusherEvent) this.first;
                    ServiceHolder holder = (ServiceHolder) this.second;
                    // holder.serviceId picks the event shape: 0 is a chat message, 1 a
                    // subscription, and any other value a gifted subscription. Each case parses
                    // the Pusher event's data as a JSON object with Gson.
                    switch (holder.serviceId) {
                        case 0:
                            {
                                int defaultValue = BackgroundService.defaultValue;
                                BackgroundService service = holder.service;
                                String data = socketEvent.getData();
                                JsonElement json = JsonUtil.parse(data).getAsJsonObject();
                                KickMessage message = (KickMessage) new Gson().fromJson(json, KickMessage.class);
                                StringBuilder builder = new StringBuilder();
                                ArrayList<Emote> emotes = new ArrayList<>();
                                KickSender sender = message.getSender();
                                String time = "";
                                if (sender != null) {
                                    if (message.getSender().getIdentity() != null) {
                                        if (message.getSender().getIdentity().getBadges() != null) {
                                            for (KickUserBadges badge : message.getSender().getIdentity().getBadges()) {
                                                // Badges join as type/count, comma-separated. For
                                                // example, badge A with count 3 and badge B with
                                                // count 1 give A/3,B/1.
                                                builder.append((builder.length() == 0 ? new StringBuilder()
                                                        : new StringBuilder(",")).append(badge.getType()).append("/")
                                                        .append(badge.getCount()).toString());
                                            }
                                        }
                                        // toLocalDateTime drops the offset without converting, so
                                        // the HH:mm shown is the wall-clock time in the message's
                                        // own offset, not the device's time zone.
                                        if (service.chatSettings.showTimestamps) {
                                            time = OffsetDateTime.parse(message.getTimeStamp(),
                                                    DateTimeFormatter.ISO_DATE_TIME).toLocalDateTime()
                                                    .format(DateTimeFormatter.ofPattern("HH:mm"));
                                        }
                                        String text = message.getMessage();
                                        emotes = new ArrayList<>();
                                        // emotes are written as [name:id] inside the message text
                                        Matcher matcher = Pattern.compile("\\[(.*?)]").matcher(text);
                                        // For the text hi [wave:42], the match spans indices 3 to
                                        // 12. That yields an Emote with id 42 and single-element
                                        // start and end lists holding 3 and 12.
                                        while (matcher.find()) {
                                            String[] parts = matcher.group(1).split(":");
                                            // Brackets without a colon are skipped. For [a:b:c]
                                            // only a and b are used, and the name is read but not
                                            // stored in the Emote.
                                            if (parts.length > 1) {
                                                String emoteName = parts[0];
                                                String emoteId = parts[1];
                                                int start = matcher.start();
                                                int end = matcher.end();
                                                ArrayList<Integer> starts = new ArrayList<>();
                                                starts.add(Integer.valueOf(start));
                                                ArrayList<Integer> ends = new ArrayList<>();
                                                ends.add(Integer.valueOf(end));
                                                emotes.add(new Emote(emoteId, starts, ends));
                                            }
                                        }
                                    } else {
                                        Log.d("KICK", "Identity is null");
                                    }
                                } else {
                                    Log.d("KICK", "Sender is null");
                                }
                                // The sender is dereferenced here even when the check above
                                // found it null; a missing identity leaves the colour null, so
                                // the chat line takes one from the name.
                                ChatMessage chatMessage = new ChatMessage(service.getApplicationContext(), service.chatSettings,
                                        service.imageLoader, "kickChat", message.getSender().getUsername(),
                                        service.chatSettings.useCustomUsernameColor ? service.chatSettings.customUsernameColor
                                        : (message.getSender().getIdentity() != null ? message.getSender().getIdentity().getColor() : null), builder.toString(), emotes,
                                        SpannableString.valueOf(message.getMessage()), message.getMessageId(), "",
                                        message.getSender().getSlug(), message.getSender().getUserId(), time, "",
                                        service.kickUsername);
                                // The raw event data is sent to the crash reporter whenever the
                                // identity is missing, after the chat line has been built.
                                if (message.getSender().getIdentity() == null) {
                                    CrashReporter.getInstance().log("Kick sender identity is null: " + data);
                                }
                                // Text-to-speech runs only when it is both enabled and ready; the
                                // message is still posted to the bus either way.
                                if (service.ttsEnabled && service.ttsReady) {
                                    service.speakMessage(chatMessage, null);
                                }
                                EventBus.getDefault().post(new AutoModEvent("RECEIVE_MESSAGE", chatMessage));
                                break;
                            }
                        case 1:
                            {
                                int defaultValue = BackgroundService.defaultValue;
                                BackgroundService service = holder.service;
                                JsonElement json = JsonUtil.parse(socketEvent.getData()).getAsJsonObject();
                                KickSubscription subscription = (KickSubscription) new Gson()
                                        .fromJson(json, KickSubscription.class);
                                Event event = new Event();
                                // The event id is the local time as yyMMddHHmmss, then the
                                // username, chatroom id and months, joined with underscores.
                                String stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss"));
                                event.setSource("kick");
                                event.setEventId(StringBuilders.concat(stamp, "_").append(subscription.getUsername()).append("_")
                                        .append(subscription.getChatroomId()).append("_")
                                        .append(subscription.getMonths()).toString());
                                event.setEventType("subscriber");
                                event.setUsername(subscription.getUsername());
                                event.setQuantity(subscription.getMonths());
                                event.setTimeStamp(new Date());
                                EventBus.getDefault().post(new EventMessage("SUBSCRIPTION_EVENT_KICK", event));
                                // The highlighted line uses the fixed colour #53fc18 and empty
                                // message text. Its shown text is the event's own message, and the
                                // event id doubles as the message id.
                                ChatMessage chatMessage = new ChatMessage(service.getApplicationContext(), service.chatSettings,
                                        service.imageLoader, "kickHighlightedChat", event.getUsername(), "#53fc18", null, null,
                                        SpannableString.valueOf(""), event.getEventId(),
                                        event.getEventMessage(service.getApplicationContext()).toString(),
                                        event.getUsername(), event.getUsername(), event.getTimeStamp().toString(), "",
                                        service.kickUsername);
                                EventBus.getDefault().post(new AutoModEvent("RECEIVE_MESSAGE", chatMessage));
                                break;
                            }
                        default:
                            {
                                int defaultValue = BackgroundService.defaultValue;
                                BackgroundService service = holder.service;
                                JsonElement json = JsonUtil.parse(socketEvent.getData()).getAsJsonObject();
                                KickGiftedSubscription subscription = (KickGiftedSubscription) new Gson()
                                        .fromJson(json, KickGiftedSubscription.class);
                                Event event = new Event();
                                String stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss"));
                                event.setSource("kick");
                                event.setEventId(StringBuilders.concat(stamp, "_").append(subscription.getGifter()).append("_")
                                        .append(subscription.getChatroomId()).append("_")
                                        .append(Arrays.toString(subscription.getGifted())).toString());
                                event.setEventType("subscriber");
                                event.setGifted(Boolean.TRUE);
                                event.setSender(subscription.getGifter());
                                event.setQuantity(String.valueOf(subscription.getGifted().length));
                                event.setTimeStamp(new Date());
                                // With several recipients, each one gets a child event with
                                // quantity 1 and an id made of stamp, gifter and recipient, and
                                // the parent's quantity is the count. For example, three names
                                // give a parent with quantity 3 and three children.
                                if (subscription.getGifted().length > 1) {
                                    ArrayList<Event> giftedSubs = new ArrayList<>();
                                    for (int i = 0; i < subscription.getGifted().length; i++) {
                                        Event giftedSub = new Event();
                                        String recipient = subscription.getGifted()[i];
                                        giftedSub.setSource("kick");
                                        giftedSub.setEventId(stamp + "_" + subscription.getGifter() + "_" + recipient);
                                        giftedSub.setEventType("subscriber");
                                        giftedSub.setGifted(Boolean.TRUE);
                                        giftedSub.setSender(subscription.getGifter());
                                        giftedSub.setUsername(recipient);
                                        giftedSub.setQuantity("1");
                                        giftedSub.setTimeStamp(new Date());
                                        giftedSubs.add(giftedSub);
                                    }
                                    event.setGiftedSubs(giftedSubs);
                                } else {
                                    // With one recipient, that name becomes the event's username
                                    // and no child list is set. The array must hold at least one
                                    // name, since index 0 is read here.
                                    event.setUsername(subscription.getGifted()[0]);
                                }
                                EventBus.getDefault().post(new EventMessage("SUBSCRIPTION_GIFTED_EVENT_KICK", event));
                                // Unlike the subscription case, the sender name passed here is
                                // empty. The recipients appear through the event's message text.
                                ChatMessage chatMessage = new ChatMessage(service.getApplicationContext(), service.chatSettings,
                                        service.imageLoader, "kickHighlightedChat", "", "#53fc18", null, null,
                                        SpannableString.valueOf(""), event.getEventId(),
                                        event.getEventMessage(service.getApplicationContext()).toString(),
                                        event.getUsername(), event.getUsername(), event.getTimeStamp().toString(), "",
                                        service.kickUsername);
                                EventBus.getDefault().post(new AutoModEvent("RECEIVE_MESSAGE", chatMessage));
                                break;
                            }
                    }
                    return;
                }
            case 26:
                // A cancelled source task cancels the result task without calling the
                // continuation. Otherwise the continuation's return value becomes the result.
                if (((ContinuationTask) this.second).canceled) {
                    ((ContinuationRunner) this.first).resultTask.setCanceled();
                } else {
                    Object result;
                    try {
                        result = ((ContinuationRunner) this.first).continuation.then((ContinuationTask) this.second);
                    } catch (RuntimeExecutionException e) {
                        // A RuntimeExecutionException is unwrapped when its cause is an Exception,
                        // so the result task fails with the original error. Otherwise the wrapper
                        // itself is stored.
                        if (e.getCause() instanceof Exception) {
                            ((ContinuationRunner) this.first).resultTask.setException((Exception) e.getCause());
                            return;
                        }
                        ((ContinuationRunner) this.first).resultTask.setException(e);
                        return;
                    } catch (Exception e) {
                        ((ContinuationRunner) this.first).resultTask.setException(e);
                        return;
                    }
                    ((ContinuationRunner) this.first).resultTask.setResult(result);
                }
                return;
            case 27:
                {
                    ContinuationRunner runner = (ContinuationRunner) this.first;
                    ContinuationTask next;
                    try {
                        // The continuation returns a further task. The same unwrapping rules apply
                        // to any exception it throws.
                        next = (ContinuationTask) runner.continuation.then((ContinuationTask) this.second);
                    } catch (RuntimeExecutionException e) {
                        if (e.getCause() instanceof Exception) {
                            runner.resultTask.setException((Exception) e.getCause());
                            return;
                        }
                        runner.resultTask.setException(e);
                        return;
                    } catch (Exception e) {
                        runner.resultTask.setException(e);
                        return;
                    }
                    // A null returned task fails the runner with a NullPointerException rather
                    // than leaving the result task pending.
                    if (next == null) {
                        runner.onFailure(new NullPointerException("Continuation returned null"));
                    } else {
                        // The runner listens to the returned task on the direct executor for
                        // success, failure and completion, then notifyListeners fires at once if
                        // that task has already finished.
                        DirectExecutor executor = TaskExecutors.DIRECT;
                        next.addSuccessListener(executor, runner);
                        next.addFailureListener(executor, runner);
                        ListenerRegistration registration = new ListenerRegistration(executor, (CompletionCallback) runner);
                        next.listenerQueue.enqueue(registration);
                        next.notifyListeners();
                    }
                    return;
                }
            case 28:
                // onComplete is called while holding the registration's lock, so it cannot run
                // alongside anything else that holds that lock.
                synchronized (((ListenerRegistration) this.first).lock) {
                    ((OnCompleteListener) ((ListenerRegistration) this.first).listener).onComplete((ContinuationTask) this.second);
                }
                return;
            default:
                // Any unlisted kind reports the source task's failure under the registration's
                // lock. A null listener is skipped, and a task without an exception fails
                // checkNotNull.
                synchronized (((ListenerRegistration) this.first).lock) {
                    OnFailureListener listener = (OnFailureListener) ((ListenerRegistration) this.first).listener;
                    if (listener != null) {
                        Exception exception = ((ContinuationTask) this.second).getException();
                        Preconditions.checkNotNull(exception);
                        listener.onFailure(exception);
                    }
                }
                return;
        }
    }

    @Override
    public String toString() {
        String result;
        // Only kinds 0 and 10 have their own text; every other kind uses Object's default
        // toString.
        switch (this.kind) {
            case 0: {
                // Appends one J1_2 entry holding first to the builder's chain, then renders the
                // builder.
                ToStringBuilder helper = new ToStringBuilder(TaskRunnable.class.getSimpleName(), 3);
                J1_2 entry = new J1_2(17, false);
                ((J1_2) helper.tail).s = entry;
                helper.tail = entry;
                entry.r = (J1_2) this.first;
                result = helper.toString();
                break;
            }
            case 10: {
                Runnable running = (Runnable) this.second;
                // While a task is running, the worker shows that task. Otherwise it shows the
                // queue state, mapping 1 to 4 to IDLE, QUEUING, QUEUED and RUNNING, and any other
                // value to null.
                if (running != null) {
                    result = "SequentialExecutorWorker{running=" + running + "}";
                    break;
                }
                StringBuilder stringBuilder = new StringBuilder("SequentialExecutorWorker{state=");
                String state;
                switch (((TaskQueue) this.first).state) {
                    case 1: {
                        state = "IDLE";
                        break;
                    }
                    case 2: {
                        state = "QUEUING";
                        break;
                    }
                    case 3: {
                        state = "QUEUED";
                        break;
                    }
                    case 4: {
                        state = "RUNNING";
                        break;
                    }
                    default: {
                        state = "null";
                    }
                }
                result = stringBuilder.append(state).append("}").toString();
                break;
            }
            default: {
                result = super.toString();
                break;
            }
        }
        return result;
    }
}
