// Stand-in for Google Play Billing's internal BillingResult constants (obfuscated z in com.android.billingclient.api).
package com.android.billingclient.api;

/**
 * Constant results the caller picks when checking subscription support: {@code l} when the
 * client is not connected, {@code k} when subscriptions are supported, {@code n} when not.
 */
public final class z_2 {
    public static final BillingResult a =
            new BillingResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    public static final BillingResult k = new BillingResult(BillingClient.BillingResponseCode.OK, "");
    public static final BillingResult l =
            new BillingResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    public static final BillingResult n =
            new BillingResult(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support subscriptions.");

    private z_2() {
    }
}
