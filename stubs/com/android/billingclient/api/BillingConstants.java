// Stand-in for Google Play Billing's internal BillingResult constants (com.android.billingclient.api).
package com.android.billingclient.api;

/** The service-timeout result the client reports when an async call takes too long. */
public final class BillingConstants {
    public static final BillingResult SERVICE_TIMEOUT =
            new BillingResult(BillingClient.BillingResponseCode.SERVICE_TIMEOUT, "Timeout communicating with service.");

    private BillingConstants() {
    }
}
