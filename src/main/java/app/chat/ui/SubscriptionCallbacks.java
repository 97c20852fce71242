/*
 * Receives billing replies on behalf of a BillingResultListener and applies them to its
 * SubscriptionActivity. A purchase list either goes to processPurchases or, when empty, turns
 * premium off. A successful SKU-details reply puts the first entry's price into priceView.
 */
package app.chat.ui;

import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.SubscriptionActivity;

import app.tasks.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionCallbacks implements PurchasesResponseListener, SkuDetailsResponseListener {
    public final BillingResultListener listener;

    public SubscriptionCallbacks(BillingResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(List purchases) {
        BillingResultListener parentListener = listener;
        // An empty list sets premium to false; a non-empty one is left to processPurchases to
        // judge.
        if (!purchases.isEmpty()) {
            SubscriptionActivity activity = parentListener.activity;

            activity.processPurchases(purchases);
        }
        else {
            SubscriptionActivity activity = parentListener.activity;
            activity.setPremiumSubscription(false);
        }
    }

    @Override
    public void b(BillingResult billingResult, ArrayList skuDetails) {
        BillingResultListener parentListener = listener;
        if (billingResult.a == 0) {
            if (skuDetails != null && !skuDetails.isEmpty()) {
                // Only the first entry is read, matching the single skuId that was requested;
                // optString returns an empty string when price is absent.
                String price = ((SkuDetails)skuDetails.get(0)).b.optString("price");
                SubscriptionActivity activity = parentListener.activity;

                TextView priceView = activity.findViewById(R.id.priceView);
                // The price text is set through TaskRunner step 21, posted with runOnUiThread so
                // that the view change happens on the UI thread.
                activity.runOnUiThread(new TaskRunner(priceView, 21, price));
            }
        }
    }
}
