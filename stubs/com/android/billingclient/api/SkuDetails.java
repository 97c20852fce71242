// Stand-in for Google Play Billing's com.android.billingclient.api.SkuDetails.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Product details as Play returns them: the JSON under the obfuscated field {@code b}. */
public final class SkuDetails {
    public final String originalJson;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        this.originalJson = json;
        this.b = new JSONObject(json);
    }

    /** The product type ("subs", "inapp"...). */
    public String a() {
        return b.optString("type");
    }
}
