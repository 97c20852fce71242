// Stand-in for Google Play Billing's com.android.billingclient.api.AcknowledgePurchaseParams.
package com.android.billingclient.api;

/** Parameters of an acknowledge call; {@code r} is the obfuscated purchase token field. */
public final class AcknowledgePurchaseParams {
    public String r;
}
