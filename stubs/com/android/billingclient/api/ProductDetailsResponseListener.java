// Stand-in for Google Play Billing's com.android.billingclient.api.ProductDetailsResponseListener.
package com.android.billingclient.api;

import java.util.List;

/** Receives product details; the caller passes only the (possibly empty) details list. */
public interface ProductDetailsResponseListener {
    /**
     * The library's onProductDetailsResponse also receives a BillingResult.
     */
    void onResponse(List productDetails);
}
