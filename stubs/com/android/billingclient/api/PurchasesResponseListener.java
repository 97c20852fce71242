// Stand-in for Google Play Billing's com.android.billingclient.api.PurchasesResponseListener.
package com.android.billingclient.api;

import java.util.List;

/** Receives the purchases a query found; {@code a} is the obfuscated callback name. */
public interface PurchasesResponseListener {
    /**
     * The library's callback also receives a BillingResult first.
     */
    void a(List purchases);
}
