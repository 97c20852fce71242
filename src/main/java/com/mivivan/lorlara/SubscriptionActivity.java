/*
 * Shows the premium subscription screen and keeps the local premium flag in step with Google Play
 * Billing. onCreate builds the BillingClient with this activity as the purchase listener. Purchase
 * flow results then arrive in C, which passes successful lists to processPurchases.
 * processPurchases keeps purchases matching skuId, verifies each signature, and acknowledges the
 * unacknowledged ones through acknowledgeListener. For acknowledged ones it stores the flag in
 * SharedPreferences, sets premiumActive and shows the renewal date. queryPurchases requests the
 * details for skuId, so skuId must be set before either method runs, and purchaseTime is written
 * by processPurchases and read by showRenewalDate.
 */
package com.mivivan.lorlara;

import org.greenrobot.eventbus.EventBus;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.x_2;
import com.android.billingclient.api.z_2;

import androidx.preference.PreferenceManager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import billing.PurchaseVerifier;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.measurement.A2_2;
import com.google.android.gms.internal.play_billing.T1_2;
import com.google.android.gms.internal.play_billing.U1;
import com.google.android.gms.internal.play_billing.W1_2;
import com.google.android.gms.internal.play_billing.X1;
import com.google.android.gms.internal.play_billing.Y1_2;
import com.google.android.gms.internal.play_billing.h1_2;
import com.google.android.gms.internal.play_billing.h2_2;
import com.google.android.gms.internal.play_billing.p0_2;

import androidx.appcompat.app.AppCompatDelegate;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import app.chat.ui.BillingResultListener;
import app.chat.ui.SubscriptionBillingListener;
import app.chat.ui.SubscriptionClickListener;
import app.chat.ui.TaskRunnable;
import app.chat.ui.ThemedActivity;

/**
 * Receives purchase updates itself as the PurchasesUpdatedListener, so C is called with the result
 * of each purchase flow.
 */
public class SubscriptionActivity extends ThemedActivity implements PurchasesUpdatedListener {

    /**
     * Created in onCreate and null before that, which is why onDestroy checks it.
     */
    public BillingClient billingClient;
    /**
     * Read from the purchase JSON and passed to new Date, so it is taken as milliseconds since the
     * epoch; it holds the value from the last purchase that reached that step.
     */
    public long purchaseTime;
    public static final int DEFAULT_VALUE = 0;
    public SharedPreferences prefs;
    /**
     * Stays null until processPurchases finds an acknowledged, verified purchase; it is only ever
     * set to TRUE.
     */
    public Boolean premiumActive;
    /**
     * Set in onCreate; each purchase's product value must contain it, and it is the single entry
     * of the details query.
     */
    public String skuId;
    /**
     * One listener instance shared by every acknowledge request made from processPurchases.
     */
    public final BillingResultListener acknowledgeListener = new BillingResultListener(this);

    /**
     * Preferences are read before super.onCreate so the mode value is applied first. A missing
     * LIGHT_MODE parses the default "-1", while a stored value that is not an integer string makes
     * Integer.parseInt throw NumberFormatException.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Get the user preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Apply the dark or light mode
        AppCompatDelegate.l(Integer.parseInt(prefs.getString("LIGHT_MODE", "-1")));
        super.onCreate(savedInstanceState);
        setContentView(2131558456);

        skuId = "premium";

        // Setup the Google Play Billing
        BillingClient.Builder billingClientBuilder = new BillingClient.Builder(SubscriptionActivity.this);
        billingClientBuilder.a = new parsing.JsonUtil(9);
        billingClientBuilder.b = SubscriptionActivity.this;
        billingClient = billingClientBuilder.a();

        billingClient.g(new BillingResultListener(SubscriptionActivity.this));

        TextView restorePurchase = findViewById(2131362638);
        // Both click targets share one listener class and the second argument selects the action:
        // 0 for the restore text, 1 for the close icon.
        restorePurchase.setOnClickListener(new SubscriptionClickListener(this, DEFAULT_VALUE));

        ImageView subscriptionClose = findViewById(2131362639);
        subscriptionClose.setOnClickListener(new SubscriptionClickListener(this, 1));
    }

    /**
     * Calls b() on the client only when onCreate got far enough to create it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.b();
        }
    }

    /**
     * Checks the purchases of the premium subscription: verifies the signature, acknowledges
     * new purchases and enables the premium state for acknowledged ones.
     */
    public final void processPurchases(List<Purchase> purchasesList) {
        // Purchases are examined in list order. A failed verification returns from the whole
        // method, so later purchases in the same list are not looked at in that call.
        for (Purchase purchase : purchasesList) {
            if (purchase.a().contains(skuId)) {
                JSONObject purchaseJson = purchase.c;
                // Check the purchase state
                int purchaseState = purchaseJson.optInt("purchaseState", 1) != 4 ? 1 : 2;
                if (purchaseState == 1) {

                    String originalJson = purchase.a;
                    String signature = purchase.b;

                    boolean subscriptionAvailable = false;
                    // An IOException from the verifier leaves subscriptionAvailable false, so it
                    // is handled exactly like a bad signature.
                    try {
                        subscriptionAvailable = PurchaseVerifier.verify(originalJson, signature);
                    } catch (IOException ignored) {
                        // NOP
                    }

                    if (!subscriptionAvailable) {
                        // Bad signature discard purchase
                        return;
                    }

                    // Get the purchase time
                    purchaseTime = purchaseJson.optLong("purchaseTime");

                    // Check if the purchase has been acknowledged
                    boolean acknowledged = purchaseJson.optBoolean("acknowledged", true);
                    // A missing acknowledged field defaults to true, so such a purchase skips
                    // acknowledgement and goes straight to the premium branch.
                    if (!acknowledged) {
                        // Acknowledge purchase
                        String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                        // The token comes from "token", falling back to "purchaseToken".
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }

                        // The result goes to acknowledgeListener; this branch neither sets
                        // premiumActive nor shows the renewal date.
                        AcknowledgePurchaseParams acknowledgePurchaseParams = new AcknowledgePurchaseParams();
                        acknowledgePurchaseParams.r = purchaseToken;
                        billingClient.a(acknowledgePurchaseParams, acknowledgeListener);
                    } else {
                        // Check of the subscription was active in shared preferences
                        boolean hasPremium = prefs.getBoolean("PREMIUM_SUBSCRIPTION", false);
                        // The preference write and the reload request happen only on a change from
                        // false to true, not on every check.
                        if (!hasPremium) {
                            // The subscription was not active in preferences but local check shows active purchase
                            // - store local preference
                            setPremiumSubscription(true);
                        }
                        // Set the premium active flag
                        premiumActive = Boolean.TRUE;
                        // Show the subscription renewal date
                        showRenewalDate();
                    }
                }
            }
        }
    }

    /**
     * Checks that subscriptions are supported and queries the details of the subscription.
     */
    public final void queryPurchases() {
        // A one-element list holding skuId; its copy in skuIdListFinal is what the details query
        // receives.
        ArrayList<String> skuIdList = new ArrayList<>();
        skuIdList.add(skuId);
        ArrayList<String> skuIdListFinal = new ArrayList<>(skuIdList);
        // Check whether the client is ready and subscriptions are supported
        final BillingClient billingClient1 = billingClient;
        BillingResult billingResult;
        // billingResult is picked from fixed z_2 results: one when c() is false, otherwise one
        // depending on field j. The chosen result later decides whether the details query runs.
        if (!billingClient1.c()) {
            billingResult = z_2.l;
            if (billingResult.a != 0) {
                billingClient1.u(2, 5, billingResult);
            } else {
                billingClient1.w(5);
            }
        } else {
            BillingResult defaultResult = z_2.a;
            boolean subscriptionsSupported = billingClient1.j;
            if (subscriptionsSupported) {
                billingResult = z_2.k;
            } else {
                billingResult = z_2.n;
            }
            int responseCode = billingResult.a;
            U1 failureEvent = null;
            W1_2 successEvent = null;
            // A non-zero code builds a failure event carrying the result's code and debug message,
            // and a zero code builds a success event. Both are built with the same constants 5 and
            // 2.
            if (responseCode != 0) {
                int billingConstant = x_2.a;
                try {
                    T1_2 eventBuilder = U1.r();
                    X1 reasonBuilder = Y1_2.r();
                    reasonBuilder.e(billingResult.a);
                    String debugMessage = billingResult.b;
                    reasonBuilder.d();
                    Y1_2.o((Y1_2) reasonBuilder.r, debugMessage);
                    reasonBuilder.f(9);
                    eventBuilder.e(reasonBuilder);
                    eventBuilder.f(5);
                    h1_2 detailsBuilder = h2_2.o();
                    detailsBuilder.d();
                    h2_2.n((h2_2) detailsBuilder.r, 2);
                    h2_2 details = (h2_2) detailsBuilder.b();
                    eventBuilder.d();
                    U1.p((U1) eventBuilder.r, details);
                    failureEvent = (U1) eventBuilder.b();
                } catch (Exception e) {
                    p0_2.g("BillingLogger", "Unable to create logging payload", e);
                }
                billingClient1.l(failureEvent);
            } else {
                int billingConstant = x_2.a;
                try {
                    h1_2 eventBuilder = W1_2.q();
                    eventBuilder.d();
                    W1_2.p((W1_2) eventBuilder.r, 5);
                    h1_2 detailsBuilder = h2_2.o();
                    detailsBuilder.d();
                    h2_2.n((h2_2) detailsBuilder.r, 2);
                    h2_2 details = (h2_2) detailsBuilder.b();
                    eventBuilder.d();
                    W1_2.n((W1_2) eventBuilder.r, details);
                    successEvent = (W1_2) eventBuilder.b();
                } catch (Exception e) {
                    // As in the failure branch, a build error leaves successEvent null before it
                    // is handed to m().
                    p0_2.g("BillingLogger", "Unable to create logging payload", e);
                }
                billingClient1.m(successEvent);
            }
        }
        // Only a response code of 0 starts the details query; any other result ends the method
        // with no callback.
        if (billingResult.a == 0) {
            // Query the subscription details
            BillingClient billingClient2 = this.billingClient;
            SkuDetailsParams subscriptionParams = new SkuDetailsParams();
            subscriptionParams.a = skuIdListFinal;
            // The details are delivered asynchronously to SubscriptionBillingListener.
            billingClient2.f(subscriptionParams, new SubscriptionBillingListener(this));
        }
    }

    /**
     * Handles the result of a purchase flow.
     */
    @Override
    public final void C(BillingResult billingResult, List purchaseList) {
        // Code 0 with a non-null list goes to processPurchases. Code 7 calls e() with a new
        // SubscriptionBillingListener, or logs through the event bus if the client was never
        // built. Every other code is ignored.
        switch (billingResult.a) {
            case 0:
                if (purchaseList != null) {
                    processPurchases(purchaseList);
                }
                break;
            case 7:
                // Already owns the item
                if (billingClient != null) {
                    billingClient.e(new SubscriptionBillingListener(this));
                } else {
                    A2_2.s("STREAM_BUDDY", "LOG", "billingClient was not initialized", EventBus.getDefault());
                }
                break;
        }
    }

    /**
     * Save the local state of the premium subscription flag.
     */
    public final void setPremiumSubscription(boolean premiumSubscription) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getBoolean right after already sees the new value.
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean("PREMIUM_SUBSCRIPTION", premiumSubscription);
        prefEditor.apply();
        // Ask the settings to reload
        A2_2.r("", "RELOAD_SETTINGS", EventBus.getDefault());
    }

    /**
     * Calculate the next subscription renewal date - 1 month from the purchase date - and show it.
     */
    public final void showRenewalDate() {
        // Initialize premium subscription details views
        ConstraintLayout subscriptionHeader = findViewById(2131362637);
        ConstraintLayout subscriptionMessage = findViewById(2131362644);
        TextView subscriptionDate = findViewById(2131362646);
        // Calculate the subscription renewal date
        Date date = new Date(purchaseTime);
        // Calendar.add clamps the day to the length of the target month. A purchase on 31 January
        // renews on 28 or 29 February, and 15 March 10:00 renews on 15 April 10:00 in the default
        // time zone. A purchaseTime of 0 gives one month after the epoch.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Add the renewal period
        cal.add(Calendar.MONTH, 1);
        // LONG date and time styles in the default locale. The views are looked up and the text is
        // built on the calling thread; only the TaskRunnable update goes through runOnUiThread,
        // which runs at once if already on the UI thread.
        String nextBillingDate = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(cal.getTime());
        // Show the renewal date on the UI thread
        runOnUiThread(new TaskRunnable(this, nextBillingDate, subscriptionDate, subscriptionHeader, subscriptionMessage, 0));

    }
}
