// Stand-in for Play services' com.google.android.gms.common.ConnectionResult.
package com.google.android.gms.common;

/** The outcome of connecting to a Play service: 0 is success; {@code statusCode} is the code. */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int DEVELOPER_ERROR = 10;

    public final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    @Override
    public String toString() {
        // Prints the number; Play services prints the code's name, such as SERVICE_MISSING.
        return "ConnectionResult{statusCode=" + statusCode + "}";
    }
}
