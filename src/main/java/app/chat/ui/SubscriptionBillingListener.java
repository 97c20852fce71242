/*
 * Handles billing callbacks for SubscriptionActivity. A non-empty purchase list is passed to
 * processPurchases. When result.a is 0 and the details list is non-empty, the first SkuDetails is
 * wrapped in a one-item list and checked. That list is then packed into a BillingFlowParams and
 * handed, with the activity, to billingClient.d. A nonzero result.a, a null list or an empty list
 * ends with no action.
 */
package app.chat.ui;

import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.mivivan.lorlara.SubscriptionActivity;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionBillingListener implements PurchasesResponseListener, SkuDetailsResponseListener {
    public final SubscriptionActivity activity;

    public SubscriptionBillingListener(SubscriptionActivity owner) { activity = owner; }

    @Override
    public void a(List purchases) {
        int unused = SubscriptionActivity.DEFAULT_VALUE;
        // An empty purchase list leaves the activity untouched.
        if (!purchases.isEmpty()) {
            activity.processPurchases(purchases);
        }
    }

    @Override
    public void b(BillingResult result, ArrayList list) {
        int unused = SubscriptionActivity.DEFAULT_VALUE;
        if (result.a == 0) {
            if (list != null && !list.isEmpty()) {
                // Only the first entry is used; from a list of three details, the flow is built
                // for the first alone.
                SkuDetails details = (SkuDetails) list.get(0);
                List<SkuDetails> skuDetailsParamsList = new ArrayList<>();
                skuDetailsParamsList.add(details);
                if (skuDetailsParamsList.isEmpty()) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                if (skuDetailsParamsList.isEmpty()) {
                    throw new NullPointerException();
                }
                if (skuDetailsParamsList.contains(null)) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
                if (skuDetailsParamsList.size() > 1) {
                    SkuDetails skuDetails = (SkuDetails)skuDetailsParamsList.get(0);
                    String skuType = skuDetails.a();
                    int skuDetailsParamsListSize = skuDetailsParamsList.size();
                    for (int i = 0; i < skuDetailsParamsListSize; i++) {
                        SkuDetails newSkuDetails = (SkuDetails)skuDetailsParamsList.get(i);
                        if (!skuType.equals("play_pass_subs") && !newSkuDetails.a().equals("play_pass_subs") && !skuType.equals(newSkuDetails.a())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    String packageName = skuDetails.b.optString("packageName");
                    int n2 = skuDetailsParamsList.size();
                    for (int m = 0; m < n2; m++) {
                        SkuDetails newSkuDetails = (SkuDetails)skuDetailsParamsList.get(m);
                        if (!skuType.equals("play_pass_subs") && !newSkuDetails.a().equals("play_pass_subs") && !packageName.equals(newSkuDetails.b.optString("packageName"))) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }
                com.android.billingclient.api.BillingFlowParams params = new com.android.billingclient.api.BillingFlowParams();
                // params.a is true only when the first entry's packageName, read through optString
                // on its b, is non-empty. optString gives "" for a missing key, so an entry
                // without a package name yields false.
                params.a = !skuDetailsParamsList.isEmpty() && !skuDetailsParamsList.get(0).b.optString("packageName").isEmpty();
                boolean isTextEmpty = TextUtils.isEmpty(null);
                boolean isTextEmpty2 = TextUtils.isEmpty(null);
                boolean isEmpty4 = false;
                if (!isTextEmpty || !isTextEmpty2) {
                    isEmpty4 = true;
                }
                boolean isEmpty3 = TextUtils.isEmpty(null);
                if (isEmpty4 && !isEmpty3) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                params.b = com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams.newBuilder().build();
                // params.d gets its own ArrayList copy of the one-item list.
                params.d = new ArrayList(skuDetailsParamsList);
                com.google.android.gms.internal.play_billing.y_2 unusedValue = com.google.android.gms.internal.play_billing.B_2.r;
                params.c = com.google.android.gms.internal.play_billing.S_2.u;
                activity.billingClient.d(activity, params);
            }
        }
    }
}
