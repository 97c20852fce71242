// Stand-in for Play services' internal measurement bundle preference (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** String values kept as one JSON object in the measurement preferences. */
public final class BundlePreference {
    private final PrefsStore store;
    private final String key;

    BundlePreference(PrefsStore store, String key) {
        this.store = store;
        this.key = key;
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        String stored = store.getPreferences().getString(key, null);
        if (stored == null) {
            return bundle;
        }
        try {
            JSONObject json = new JSONObject(stored);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String name = keys.next();
                bundle.putString(name, json.optString(name));
            }
        } catch (JSONException e) {
            store.getLogger().error.log("Error loading bundle from preferences", e);
        }
        return bundle;
    }
}
