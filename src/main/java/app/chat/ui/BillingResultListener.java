package app.chat.ui;

import com.mivivan.lorlara.SubscriptionActivity;

import java.util.ArrayList;

/**
 * Drives the billing flow for the subscription screen: connection setup, then purchase and product
 * queries.
 */
public final class BillingResultListener implements M0.d_2, M0.a_2 {
    public final SubscriptionActivity activity;

    public BillingResultListener(SubscriptionActivity activityIn) {
        this.activity = activityIn;
    }

    @Override
    public void a(M0.g_2 billingResult) {
        // Only response code 0 marks premium active; other results leave the current state
        // untouched.
        if (billingResult.a == 0) {
            SubscriptionActivity activity = this.activity;
            activity.setPremiumSubscription(true);
            activity.premiumActive = true;
            activity.showRenewalDate();
        }
    }

    @Override
    public void e(M0.g_2 billingResult) {
        // Once setup succeeds, purchases are queried, then product details for the single
        // configured product id.
        if (billingResult.a == 0) {
            SubscriptionActivity activity = this.activity;
            activity.billingClient.e(new SubscriptionCallbacks(this));
            ArrayList skuList = new ArrayList();
            skuList.add(activity.skuId);
            ArrayList skuIds = new ArrayList(skuList);
            M0.c_2 client = activity.billingClient;
            M0.j params = new M0.j();
            params.a = skuIds;
            client.f(params, new SubscriptionCallbacks(this));
        }
    }
}
