// Stand-in for Play services' internal measurement long preference (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

/** A number kept in the measurement preferences; 0 when unset. */
public final class FirstOpenStore {
    private final PrefsStore store;
    private final String key;

    FirstOpenStore(PrefsStore store, String key) {
        this.store = store;
        this.key = key;
    }

    public long get() {
        return store.getPreferences().getLong(key, 0L);
    }

    public void set(long value) {
        store.getPreferences().edit().putLong(key, value).apply();
    }
}
