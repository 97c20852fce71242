// Stand-in for Play services' internal measurement host (the scion, com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.b0_2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the measurement components of the app. The logger, worker, metadata, event processor and
 * registry are initialized when the host is built; the identity, storage, preferences and
 * utilities are initialized by the host's start-up task. Everything measured stays in the local
 * log; nothing is uploaded.
 */
public final class AdCountdownTask {
    private static AdCountdownTask instance;

    public final Context context;
    public final String resourcePackage;
    public final String appIdArgument;
    public final String origin;
    public final long startTime;
    public final AtomicInteger initializedComponentCount = new AtomicInteger();
    public final int expectedComponentCount = 10;
    public boolean initialized;
    public final AppLogger logger;
    public final ThreadWorker worker;
    public final MetadataReader metadata;
    public final PrefsStore prefs;
    public final MeasurementUtils utils;
    public final EventProcessor eventProcessor;
    public final ServiceRegistry registry;
    public UploadTask uploadTask;
    public MeasurementHelper measurementHelper;
    public DatabaseHelper database;
    public ServiceBridge serviceBridge;
    private Boolean measurementEnabled;

    AdCountdownTask(Context context, b0_2 initParams, Long startTime) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.resourcePackage = null;
        this.appIdArgument = initParams == null ? null : initParams.u;
        this.origin = initParams == null ? null : initParams.u;
        this.startTime = startTime != null ? startTime : System.currentTimeMillis();
        this.logger = new AppLogger(this);
        logger.initialize();
        this.worker = new ThreadWorker(this);
        worker.initialize();
        this.metadata = new MetadataReader(this);
        this.prefs = new PrefsStore(this);
        this.utils = new MeasurementUtils(this);
        this.eventProcessor = new EventProcessor(this);
        eventProcessor.initialize();
        this.registry = new ServiceRegistry(this);
        registry.initialize();
    }

    /** The app's measurement host, built on first use. */
    public static synchronized AdCountdownTask obtain(Context context, b0_2 initParams, Long startTime) {
        if (instance == null) {
            instance = new AdCountdownTask(context, initParams, startTime);
        }
        return instance;
    }

    public static void requireAvailable(BaseComponent component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void requireInitialized(BaseComponent component) {
        requireAvailable(component);
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass().getSimpleName());
        }
    }

    public static void requireReady(BaseComponent component) {
        requireInitialized(component);
    }

    public static void ensureInitialized(BaseComponent component) {
        requireInitialized(component);
    }

    public MeasurementHelper getMeasurementHelper() {
        requireInitialized(measurementHelper);
        return measurementHelper;
    }

    public ServiceBridge getServiceBridge() {
        requireInitialized(serviceBridge);
        return serviceBridge;
    }

    public DatabaseHelper getStorage() {
        requireInitialized(database);
        return database;
    }

    /** Makes sure the app identity has been read. */
    public void ensureIdentity() {
        requireInitialized(measurementHelper);
    }

    /**
     * Why collection is on or off: 0 enabled, 3 disabled by the app, 4 disabled in the manifest,
     * 8 disabled for lack of storage consent.
     */
    public int getCollectionState() {
        if (measurementEnabled != null && !measurementEnabled) {
            return 3;
        }
        Boolean enabled = metadata.getBoolean("firebase_analytics_collection_enabled");
        if (enabled != null && !enabled) {
            return 4;
        }
        if (prefs.preferences != null && !prefs.getConsentState().isGranted(ConsentType.ANALYTICS_STORAGE)) {
            return 8;
        }
        return 0;
    }

    public boolean isMeasurementEnabled() {
        return getCollectionState() == 0;
    }

    public void setMeasurementEnabled(Boolean enabled) {
        measurementEnabled = enabled;
    }

    /** Whether events can be uploaded: never, since the stand-in sends nothing. */
    public boolean canUpload() {
        return false;
    }

    boolean hasAppId() {
        return measurementHelper != null && !TextUtils.isEmpty(measurementHelper.getGoogleAppId());
    }
}
