// Stand-in for Play Billing's internal logging and intent helper (obfuscated p0 in com.google.android.gms.internal.play_billing).
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingResult;

/** Logs warnings and reads the billing result out of a Play intent. */
public final class p0_2 {
    private p0_2() {
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }

    public static void g(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    /** The result carried in the intent's extras; an intent without extras is an error (6). */
    public static BillingResult c(Intent intent, String tag) {
        if (intent == null) {
            f(tag, "Got null intent!");
            return new BillingResult(6, "An internal error occurred.");
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            f(tag, "Unexpected null bundle received!");
            return new BillingResult(6, "");
        }
        Object code = extras.get("RESPONSE_CODE");
        // A missing RESPONSE_CODE gives 6 here; Play Billing reads a missing code as 0 (OK) and
        // gives 6 only for a non-integer one.
        int responseCode = code instanceof Integer ? (Integer) code : 6;
        return new BillingResult(responseCode, extras.getString("DEBUG_MESSAGE", ""));
    }
}
