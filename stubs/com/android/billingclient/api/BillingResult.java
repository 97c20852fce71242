// Stand-in for Google Play Billing's com.android.billingclient.api.BillingResult (the AAR is not served here).
package com.android.billingclient.api;

/**
 * A response code with its debug message. Callers read the code and message under the library's
 * obfuscated field names ({@code a}, {@code b}) and under renamed ones ({@code responseCode},
 * {@code statusCode}); all hold the same values.
 */
public final class BillingResult {
    public final int a;
    public final String b;
    public final int responseCode;
    public final int statusCode;

    public BillingResult(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
        this.responseCode = responseCode;
        this.statusCode = responseCode;
    }

    public int getResponseCode() {
        return a;
    }

    public String getDebugMessage() {
        return b;
    }

    @Override
    public String toString() {
        return "Response Code: " + a + ", Debug Message: " + b;
    }
}
