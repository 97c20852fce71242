// Stand-in for Google Play Billing's com.android.billingclient.api.BillingFlowParams.
package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * Parameters of a purchase flow under the library's obfuscated field names: {@code a} whether
 * the products carry a package name, {@code b} the subscription update parameters, {@code c} the
 * product parameters, {@code d} the sku details to buy.
 */
public final class BillingFlowParams {
    public boolean a;
    public Object b;
    public Object c;
    public ArrayList d;

    /** How a purchase replaces an existing subscription; none is replaced by default. */
    public static final class SubscriptionUpdateParams {
        private SubscriptionUpdateParams() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public SubscriptionUpdateParams build() {
                return new SubscriptionUpdateParams();
            }
        }
    }
}
