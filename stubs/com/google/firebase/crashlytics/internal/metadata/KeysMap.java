// Stand-in for Firebase Crashlytics' com.google.firebase.crashlytics.internal.metadata.KeysMap.
package com.google.firebase.crashlytics.internal.metadata;

import java.util.HashMap;
import java.util.Map;

/** Custom keys, at most 64 of them, each key and value cut to 1024 characters. */
public final class KeysMap {
    private static final int MAX_ENTRIES = 64;
    private static final int MAX_LENGTH = 1024;

    public final Map<String, String> values = new HashMap<>();

    public static String sanitizeString(String value, int maxLength) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.length() > maxLength ? trimmed.substring(0, maxLength) : trimmed;
    }

    /** Sets a key; a null key is rejected. Returns whether the map changed. */
    public synchronized boolean setValue(String key, String value) {
        if (key == null) {
            throw new IllegalArgumentException("Custom attribute key must not be null.");
        }
        String sanitizedKey = sanitizeString(key, MAX_LENGTH);
        if (values.size() >= MAX_ENTRIES && !values.containsKey(sanitizedKey)) {
            return false;
        }
        String sanitizedValue = sanitizeString(value, MAX_LENGTH);
        if (values.containsKey(sanitizedKey) && java.util.Objects.equals(values.get(sanitizedKey), sanitizedValue)) {
            return false;
        }
        values.put(sanitizedKey, value == null ? "" : sanitizedValue);
        return true;
    }
}
