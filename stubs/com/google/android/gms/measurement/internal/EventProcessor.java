// Stand-in for Play services' internal measurement event processor (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import android.content.SharedPreferences;

import com.google.android.gms.internal.measurement.J1_2;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Applies consent, user properties and measurement switches, and keeps the trigger queue. Values
 * are stored in the measurement preferences and written to the local log; nothing is sent.
 */
public final class EventProcessor extends BaseComponent {
    public final ConsentRegistry consentRegistry;
    public ConsentListener tcfListener;
    public SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener;
    public J1_2 eventInterceptor;
    public boolean registeringTrigger;
    public int triggerStatus;
    private final Queue<TriggerRecord> pendingTriggers = new ArrayDeque<>();

    public EventProcessor(AdCountdownTask host) {
        super(host);
        this.consentRegistry = new ConsentRegistry(host);
    }

    /** Stores the consent and its source; {@code persist} is accepted for the caller's form. */
    public void setConsent(ConsentState state, long timestamp, boolean persist) {
        SharedPreferences.Editor editor = getPrefs().getPreferences().edit();
        editor.putInt("consent_source", state.source);
        for (java.util.Map.Entry<ConsentType, ConsentStatus> entry : state.consents.entrySet()) {
            editor.putString("consent_" + entry.getKey().key, entry.getValue().name());
        }
        editor.apply();
        getLogger().verbose.log("Setting consent", state);
    }

    public void applyConsent(ConsentState state) {
        getLogger().verbose.log("Applying consent", state);
    }

    public void setDmaConsent(ConsentSettings settings, boolean persist) {
        getPrefs().getPreferences().edit().putString("dma_consent_settings", settings.serialized).apply();
        getLogger().verbose.log("Setting DMA consent", settings);
    }

    public void setUserProperty(String origin, String name, Object value, boolean fromApp, long timestamp) {
        if ("allow_personalized_ads".equals(name) && value != null) {
            getPrefs().personalizedAds.set(!"false".equals(value.toString()));
        }
        getLogger().verbose.log("Setting user property", name, value);
    }

    public void setAppInstanceId(String appInstanceId) {
        getPrefs().appInstanceId.set(appInstanceId);
    }

    public void setMeasurementEnabled(Boolean enabled, boolean fromApp) {
        host.setMeasurementEnabled(enabled);
        getPrefs().getPreferences().edit().putBoolean("measurement_enabled", enabled == null || enabled).apply();
        getLogger().info.log("Setting measurementEnabled", enabled);
    }

    public void onMeasurementEnabled() {
        getLogger().verbose.log("Measurement enabled");
    }

    /** Re-reads the TCF values of the default preferences after they changed. */
    public void updateTcfData() {
        getLogger().verbose.log("Updating TCF data");
    }

    public Queue<TriggerRecord> getPendingTriggers() {
        return pendingTriggers;
    }

    /** Takes the pending triggers; with no trigger API on the device they are only logged. */
    public void processTriggers() {
        TriggerRecord trigger;
        while (!registeringTrigger && (trigger = pendingTriggers.poll()) != null) {
            getLogger().debug.log("Trigger not registered: no trigger API", trigger.uri);
        }
    }

    /** The component that keeps session state. */
    public BaseComponent getSessionManager() {
        return this;
    }
}
