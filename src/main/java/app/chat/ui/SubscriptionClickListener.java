/*
 * Click handler for the subscription screen. In mode 0 it queries purchases when billingClient.c()
 * returns true. Otherwise it builds a new billing client with a JsonUtil(9) as its a and the
 * activity as its b, stores it on the activity, and calls g on it with a TaggedDelegate. Any other
 * mode acts as a back press.
 */
package app.chat.ui;

import android.view.View;

import parsing.JsonUtil;

import com.mivivan.lorlara.SubscriptionActivity;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final SubscriptionActivity activity;
    public final int mode;

    public SubscriptionClickListener(SubscriptionActivity owner, int option) {
        super();
        mode = option;
        activity = owner;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                if (activity.billingClient.c()) {
                    activity.queryPurchases();
                } else {
                    // The new builder result replaces activity.billingClient, so later clicks use
                    // the new instance; this branch does not call queryPurchases on the same
                    // click.
                    com.android.billingclient.api.BillingClient.Builder builder = new com.android.billingclient.api.BillingClient.Builder(activity);
                    builder.a = new JsonUtil(9);
                    builder.b = activity;
                    activity.billingClient = builder.a();
                    activity.billingClient.g(new androidx.lifecycle.TaggedDelegate(12, activity));
                }
                break;
            default:
                int unused = SubscriptionActivity.DEFAULT_VALUE;
                activity.onBackPressed();
                break;
        }
    }
}
