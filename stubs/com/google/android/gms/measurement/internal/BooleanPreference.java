// Stand-in for Play services' internal measurement boolean preference (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** A flag kept in the measurement preferences; null when unset. */
public final class BooleanPreference {
    private final PrefsStore store;
    private final String key;

    BooleanPreference(PrefsStore store, String key) {
        this.store = store;
        this.key = key;
    }

    public Boolean get() {
        return store.getPreferences().contains(key) ? store.getPreferences().getBoolean(key, false) : null;
    }

    public void set(boolean value) {
        store.getPreferences().edit().putBoolean(key, value).apply();
    }
}
