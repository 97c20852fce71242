// Stand-in for Google Play Billing's com.android.billingclient.api.SkuDetailsParams.
package com.android.billingclient.api;

import java.util.List;

/** Parameters of a product details query; {@code a} is the obfuscated sku list field. */
public final class SkuDetailsParams {
    public List a;
}
