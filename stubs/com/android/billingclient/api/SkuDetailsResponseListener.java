// Stand-in for Google Play Billing's com.android.billingclient.api.SkuDetailsResponseListener.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Receives product details; {@code b} is the obfuscated callback, onResponse the renamed one. */
public interface SkuDetailsResponseListener {
    void b(BillingResult billingResult, ArrayList skuDetails);

    default void onResponse(BillingResult billingResult, List skuDetails) {
        b(billingResult, skuDetails == null ? null : new ArrayList(skuDetails));
    }
}
