// Stand-in for Google Play Billing's com.android.billingclient.api.PurchasesUpdatedListener.
package com.android.billingclient.api;

import java.util.List;

/** Receives purchase flow results; {@code C} is the library's obfuscated onPurchasesUpdated. */
public interface PurchasesUpdatedListener {
    void C(BillingResult billingResult, List purchases);

    default void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        C(billingResult, purchases);
    }
}
