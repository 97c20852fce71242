package com.mivivan.lorlara;

import static com.mivivan.lorlara.BackgroundServiceKickTest.find;
import static com.mivivan.lorlara.BackgroundServiceKickTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandIn;
import standin.youtube.YouTubeStandIn;

/**
 * BackgroundService's YouTube live chat poller against the YouTube stand-in. Premium (which the
 * YouTube login needs) cannot be had: the app's purchase check has no key, so the test's own
 * purchase in the billing stand-in is refused and the login form stays closed. The poller itself
 * has no gate; it runs for a channel stored as the login stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceYoutubeTest {
    private StandIn standIn;
    private ServiceController<BackgroundService> controller;

    @After
    public void stop() {
        BillingClient.clearPurchasesForTest();
        controller.destroy();
        standIn.close();
    }

    @Test
    public void aLiveChatLineReachesTheChatList() throws Exception {
        BillingClient.addPurchaseForTest(new Purchase("{\"productId\":\"premium\",\"purchaseState\":0,\"acknowledged\":true}", "forged"));
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertTrue(Robolectric.buildActivity(LoginYoutubeActivity.class).setup().get().isFinishing());

        standIn = StandIn.start();
        YouTubeStandIn youtube = standIn.youtube();
        youtube.goLive(12);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("YT_CHANNELID", youtube.channel("@streamer").id).putString("YT_HANDLE", "@streamer").commit();
        controller = Robolectric.buildService(BackgroundService.class).create();
        BackgroundService service = controller.get();
        waitFor("the chat poll", () -> youtube.requests().stream().anyMatch(request -> request.startsWith("/youtube/v3/liveChat/messages")));

        youtube.say("@viewer", "hello from youtube");
        waitFor("the chat line", () -> find(service, "youtubeChat", "Viewer") != null);
        assertEquals("hello from youtube", find(service, "youtubeChat", "Viewer").messageText.toString());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("PREMIUM_SUBSCRIPTION", false));
    }
}
