// Stand-in for Google Play Billing's com.android.billingclient.api.Purchase.
package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as Play returns it: the signed JSON ({@code a}), its signature ({@code b}) and the
 * parsed JSON ({@code c}), under the library's obfuscated field names.
 */
public final class Purchase {
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.a = originalJson;
        this.b = signature;
        this.c = new JSONObject(originalJson);
    }

    /** The product ids of this purchase ("productIds", or the older single "productId"). */
    public ArrayList a() {
        ArrayList products = new ArrayList();
        JSONArray ids = c.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (c.has("productId")) {
            products.add(c.optString("productId"));
        }
        return products;
    }

    public String getOriginalJson() {
        return a;
    }

    public String getSignature() {
        return b;
    }
}
