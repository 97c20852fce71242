/*
 * Checks that a purchase added to BillingClient's test list before the app starts never turns
 * premium on. MainActivity and SubscriptionActivity are both built through setup, so each runs its
 * billing start-up and purchase queries. The main looper is then drained so their callbacks land.
 * Only after that are the stored PREMIUM_SUBSCRIPTION flag and the subscription screen's views
 * read.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.mivivan.lorlara.MainActivity;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.SubscriptionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnpaidStaysUnpaidTest {
    @After
    public void clear() {
        // The purchase list is held on the BillingClient class itself, so without clearing it here
        // the purchase would still be there for later tests.
        BillingClient.clearPurchasesForTest();
    }

    @Test
    public void billingStartUpAndQueriesGrantNoPremium() throws Exception {
        // Even a purchase put into the billing stand-in is not trusted: the app's signature check
        // has no key to accept it with.
        BillingClient.addPurchaseForTest(new Purchase(
                "{\"productId\":\"premium\",\"purchaseState\":0,\"acknowledged\":true,\"purchaseTime\":1}", "forged"));
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        // Runs what the billing callbacks posted to the main thread; otherwise the assertions
        // below could look before any purchase had been checked.
        ShadowLooper.idleMainLooper();

        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("PREMIUM_SUBSCRIPTION", false));
        assertEquals(View.VISIBLE, subscription.findViewById(R.id.subscription_header).getVisibility());
        assertEquals(View.GONE, subscription.findViewById(R.id.subscription_message).getVisibility());
        main.destroy();
    }
}
