// Stand-in for Play services' com.google.android.gms.common.api.internal.ApiKey.
package com.google.android.gms.common.api.internal;

import java.util.Objects;

/** Identifies an API and its options in the API manager. */
public final class ApiKey {
    private final String apiName;

    public ApiKey(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public boolean equals(Object other) {
        // Compares the name only; Play services also compares the API options.
        return other instanceof ApiKey && Objects.equals(apiName, ((ApiKey) other).apiName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(apiName);
    }
}
