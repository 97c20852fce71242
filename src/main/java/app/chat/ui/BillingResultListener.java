/*
 * Handles billing callbacks for a SubscriptionActivity. One callback marks premium as active and
 * shows the renewal date. The other sends two requests on the activity's billing client, and both
 * replies go to SubscriptionCallbacks objects bound to this listener, so they reach the same
 * activity.
 */
package app.chat.ui;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.mivivan.lorlara.SubscriptionActivity;

import java.util.ArrayList;

public final class BillingResultListener implements BillingClientStateListener, AcknowledgePurchaseResponseListener {
    public final SubscriptionActivity activity;

    public BillingResultListener(SubscriptionActivity activityIn) {
        this.activity = activityIn;
    }

    @Override
    public void a(BillingResult billingResult) {
        // A result whose a field is 0 counts as success; any other value leaves the activity's
        // premium state as it was.
        if (billingResult.a == 0) {
            SubscriptionActivity activity = this.activity;
            activity.setPremiumSubscription(true);
            activity.premiumActive = true;
            activity.showRenewalDate();
        }
    }

    @Override
    public void e(BillingResult billingResult) {
        if (billingResult.a == 0) {
            SubscriptionActivity activity = this.activity;
            // Each request gets its own SubscriptionCallbacks; that class implements both the
            // purchases and the SKU-details response listeners, so one type serves both replies.
            activity.billingClient.e(new SubscriptionCallbacks(this));
            ArrayList skuList = new ArrayList();
            // Only the activity's skuId is requested, which is why SubscriptionCallbacks reads
            // just the first detail entry.
            skuList.add(activity.skuId);
            ArrayList skuIds = new ArrayList(skuList);
            BillingClient client = activity.billingClient;
            SkuDetailsParams params = new SkuDetailsParams();
            params.a = skuIds;
            client.f(params, new SubscriptionCallbacks(this));
        }
    }
}
