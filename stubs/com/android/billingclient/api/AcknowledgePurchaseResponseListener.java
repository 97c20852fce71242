// Stand-in for Google Play Billing's com.android.billingclient.api.AcknowledgePurchaseResponseListener.
package com.android.billingclient.api;

/** Receives the result of an acknowledge call; {@code a} is the obfuscated callback name. */
public interface AcknowledgePurchaseResponseListener {
    void a(BillingResult billingResult);

    default void onResponse(BillingResult billingResult) {
        a(billingResult);
    }
}
