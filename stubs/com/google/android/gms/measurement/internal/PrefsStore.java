// Stand-in for Play services' internal measurement preferences (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/** Measurement state kept in the app's "com.google.android.gms.measurement.prefs" preferences. */
public final class PrefsStore extends BaseComponent {
    private static final long SESSION_TIMEOUT = TimeUnit.MINUTES.toMillis(30);

    public SharedPreferences preferences;
    public boolean hasBeenOpened;
    public StartupReport healthMonitor;
    public final FirstOpenStore firstOpen = new FirstOpenStore(this, "first_open_time");
    public final FirstOpenStore sessionId = new FirstOpenStore(this, "session_id");
    public final FirstOpenStore lastActivity = new FirstOpenStore(this, "last_pause_time");
    public final StringPreference appInstanceId = new StringPreference(this, "app_instance_id");
    public final StringPreference rolloutState = new StringPreference(this, "rollout_state");
    public final StringPreference pendingConsentData = new StringPreference(this, "pending_consent_data");
    public final BooleanPreference personalizedAds = new BooleanPreference(this, "allow_personalized_ads");
    public final BooleanPreference initializedFlag = new BooleanPreference(this, "initialized");
    public final BundlePreference defaultEventParams = new BundlePreference(this, "default_event_parameters");

    public PrefsStore(AdCountdownTask host) {
        super(host);
    }

    public SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = host.context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /** The consent stored with its source; nothing stored gives source 100 and no consent. */
    public ConsentState getConsentState() {
        SharedPreferences prefs = getPreferences();
        ConsentState state = new ConsentState(prefs.getInt("consent_source", 100));
        for (ConsentType type : ConsentType.values()) {
            String value = prefs.getString("consent_" + type.key, null);
            if (value != null) {
                state.consents.put(type, ConsentStatus.valueOf(value));
            }
        }
        return state;
    }

    /** Whether more than the session timeout passed since the app was last active. */
    public boolean isSessionExpired(long now) {
        return now - lastActivity.get() > SESSION_TIMEOUT;
    }

    public void setDeferredAnalyticsCollection(boolean deferred) {
        getPreferences().edit().putBoolean("deferred_analytics_collection", deferred).apply();
    }

    public SharedPreferences getTcfPreferences() {
        return host.context.getSharedPreferences(host.context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Registered trigger ids with their timestamps. */
    public SparseArray<Long> getTriggerUris() {
        SparseArray<Long> uris = new SparseArray<>();
        String stored = getPreferences().getString("trigger_uris", null);
        if (stored != null) {
            try {
                JSONObject json = new JSONObject(stored);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String id = keys.next();
                    uris.put(Integer.parseInt(id), json.getLong(id));
                }
            } catch (JSONException | NumberFormatException e) {
                getLogger().error.log("Failed to read trigger URIs", e);
            }
        }
        return uris;
    }

    public void saveTriggerUris(SparseArray<Long> uris) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < uris.size(); i++) {
                json.put(String.valueOf(uris.keyAt(i)), uris.valueAt(i));
            }
        } catch (JSONException e) {
            getLogger().error.log("Failed to save trigger URIs", e);
            return;
        }
        getPreferences().edit().putString("trigger_uris", json.toString()).apply();
    }
}
