// Stand-in for Play services' internal measurement string preference (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** A string kept in the measurement preferences; null removes it. */
public final class StringPreference {
    private final PrefsStore store;
    private final String key;

    StringPreference(PrefsStore store, String key) {
        this.store = store;
        this.key = key;
    }

    public String get() {
        return store.getPreferences().getString(key, null);
    }

    public void set(String value) {
        if (value == null) {
            store.getPreferences().edit().remove(key).apply();
        } else {
            store.getPreferences().edit().putString(key, value).apply();
        }
    }
}
