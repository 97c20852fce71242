// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (and its BillingClientImpl).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.play_billing.U1;
import com.google.android.gms.internal.play_billing.W1_2;

import java.util.ArrayList;
import java.util.List;

/**
 * A billing client that never reaches Google Play: it cannot connect, so startConnection reports
 * BILLING_UNAVAILABLE, the client is never ready, queries answer with empty lists and a purchase
 * flow answers unavailable. It never answers OK by itself. Purchases exist only where a test put
 * them with {@link #addPurchaseForTest}.
 *
 * <p>Callers use the library's obfuscated member names ({@code g} startConnection, {@code b}
 * endConnection, {@code c} isReady, {@code e} queryPurchasesAsync, {@code f} querySkuDetailsAsync,
 * {@code a} acknowledgePurchase, {@code d} launchBillingFlow, {@code u}/{@code w}/{@code l}/
 * {@code m} logging, {@code j} subscriptions supported) and some real or renamed ones.
 */
public class BillingClient {
    private static final String TAG = "BillingClient";
    private static final List<Purchase> testPurchases = new ArrayList<>();

    /** Whether subscriptions are supported; false, since there is no Play connection. */
    public boolean j;
    public final BroadcastManager broadcastManager;

    BillingClient(PurchasesUpdatedListener listener) {
        this.broadcastManager = new BroadcastManager(listener);
    }

    /** Puts a purchase into every client's purchase query; for tests only. */
    public static void addPurchaseForTest(Purchase purchase) {
        synchronized (testPurchases) {
            testPurchases.add(purchase);
        }
    }

    public static void clearPurchasesForTest() {
        synchronized (testPurchases) {
            testPurchases.clear();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** startConnection: there is no billing service, so the listener hears BILLING_UNAVAILABLE. */
    public void startConnection(BillingClientStateListener listener) {
        // The listener hears the result at once, on the caller's thread, while the library binds
        // to the Play service in the background and reports later.
        BillingResult result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE,
                "Billing service unavailable on device.");
        logResult(6, 6, result);
        listener.onBillingSetupFinished(result);
    }

    public void g(BillingClientStateListener listener) {
        startConnection(listener);
    }

    /** endConnection. */
    public void b() {
        Log.v(TAG, "Billing client ended.");
    }

    /** isReady: never, since no connection can be made. */
    public boolean c() {
        return false;
    }

    /** queryPurchasesAsync: only purchases a test added. */
    public void e(PurchasesResponseListener listener) {
        ArrayList purchases;
        synchronized (testPurchases) {
            purchases = new ArrayList(testPurchases);
        }
        // This answers without a BillingResult even though the client is never ready, while the
        // library gives SERVICE_DISCONNECTED with an empty list when it is not connected.
        listener.a(purchases);
    }

    /** querySkuDetailsAsync: the client is disconnected, so no details. */
    public void f(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        BillingResult result = z_2.l;
        logResult(2, 8, result);
        listener.b(result, new ArrayList());
    }

    /** acknowledgePurchase: the client is disconnected. */
    public void a(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult result = z_2.l;
        logResult(2, 3, result);
        listener.a(result);
    }

    /** launchBillingFlow: billing is unavailable; the purchase listener hears the same. */
    public BillingResult d(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE,
                "Billing service unavailable on device.");
        logResult(2, 2, result);
        if (broadcastManager.listener != null) {
            broadcastManager.listener.C(result, null);
        }
        return result;
    }

    /** Logs a failed call: the event kind, the operation and its result. Nothing is sent. */
    public void logResult(int kind, int operation, BillingResult result) {
        Log.w(TAG, "Billing call " + operation + " (" + kind + ") failed: " + result);
    }

    public void u(int kind, int operation, BillingResult result) {
        logResult(kind, operation, result);
    }

    /** Logs a successful call of the given operation. Nothing is sent. */
    public void w(int operation) {
        Log.v(TAG, "Billing call " + operation + " succeeded");
    }

    /** Logs a failure payload. Nothing is sent. */
    public void l(U1 failure) {
        Log.w(TAG, "Billing failure: " + failure);
    }

    /** Logs a success payload. Nothing is sent. */
    public void m(W1_2 success) {
        Log.v(TAG, "Billing success: " + success);
    }

    /** Holds the purchases-updated listener the client was built with. */
    public static final class BroadcastManager {
        public final PurchasesUpdatedListener listener;

        BroadcastManager(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Builds a client. The pending-purchases object is set as {@code a} or
     * {@code purchaseListener}, the purchases-updated listener as {@code b} or
     * {@code setupListener}; {@code a()} and {@code build()} build.
     */
    public static final class Builder {
        public Object a;
        public PurchasesUpdatedListener b;
        public Object purchaseListener;
        public PurchasesUpdatedListener setupListener;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public BillingClient a() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            // The pending-purchases object (a or purchaseListener) is never checked, while the
            // library's builder throws when pending purchases were not enabled.
            PurchasesUpdatedListener listener = b != null ? b : setupListener;
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }

        public BillingClient build() {
            return a();
        }
    }

    /** The response codes of billing results. */
    public static final class BillingResponseCode {
        /**
         * Only some of the library's response codes are defined, with the library's values.
         */
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }
}
