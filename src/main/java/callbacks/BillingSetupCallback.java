/*
 * Acts as both the billing client's state listener and its purchases listener. e receives the
 * setup result and, on success, passes this to billingClient.e, so the purchase list comes back
 * through a. Each premium purchase is then filtered and verified with PurchaseVerifier. It is then
 * either applied or handed to billingClient.a with the activity's settingsListener.
 */
package callbacks;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.mivivan.lorlara.MainActivity;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import billing.PurchaseVerifier;

/**
 * MainActivity's billing start-up (kind 23): once the billing client is set up, the purchases are
 * checked. A premium purchase with a valid signature turns premium on (one not yet acknowledged
 * is acknowledged first, and the acknowledgement turns it on); no purchase at all turns it off.
 */
public final class BillingSetupCallback implements BillingClientStateListener, PurchasesResponseListener {
    public final int kind;
    public final Object target;

    public BillingSetupCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void e(BillingResult billingResult) {
        // Any value of billingResult.a other than 0 stops here, leaving premium as it was.
        if (billingResult.a == 0) {
            ((MainActivity) target).billingClient.e(this);
        }
    }

    @Override
    public void a(List purchases) {
        MainActivity activity = (MainActivity) target;
        // Only an empty list turns premium off; a non-empty list with no usable premium purchase
        // changes nothing.
        if (purchases.isEmpty()) {
            // applyPremiumState is posted to the UI thread, whatever thread delivers the list.
            activity.runOnUiThread(() -> activity.applyPremiumState(false));
            return;
        }
        // Every verified premium purchase posts its own update, so two such purchases turn premium
        // on twice.
        for (Object item : purchases) {
            Purchase purchase = (Purchase) item;
            // A missing purchaseState reads as 1 in the check below, so it is not treated as
            // pending.
            JSONObject json = purchase.c;
            // State 4 is a pending purchase.
            if (!purchase.a().contains("premium") || json.optInt("purchaseState", 1) == 4) {
                continue;
            }
            boolean verified;
            try {
                // An unparsable key surfaces as IOException and counts as unverified.
                verified = PurchaseVerifier.verify(purchase.a, purchase.b);
            } catch (IOException e) {
                verified = false;
            }
            if (!verified) {
                continue;
            }
            // A missing acknowledged flag reads as true, so such a purchase is applied directly.
            if (json.optBoolean("acknowledged", true)) {
                activity.runOnUiThread(() -> activity.applyPremiumState(true));
            } else {
                AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();
                // Falls back from "token" to "purchaseToken", and to an empty string when neither
                // is present.
                params.r = json.optString("token", json.optString("purchaseToken"));
                activity.billingClient.a(params, activity.settingsListener);
            }
        }
    }
}
