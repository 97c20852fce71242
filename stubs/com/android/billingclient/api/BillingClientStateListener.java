// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClientStateListener.
package com.android.billingclient.api;

/**
 * Receives the result of startConnection. Implementers override the name their code uses: the
 * obfuscated {@code e} or the renamed {@code onStateChanged}; onBillingSetupFinished reaches both.
 */
public interface BillingClientStateListener {
    /**
     * This method is abstract in the library; here it is a default that forwards to both names.
     */
    default void onBillingSetupFinished(BillingResult billingResult) {
        e(billingResult);
        onStateChanged(billingResult);
    }

    default void e(BillingResult billingResult) {
    }

    default void onStateChanged(BillingResult billingResult) {
    }

    default void onBillingServiceDisconnected() {
    }
}
