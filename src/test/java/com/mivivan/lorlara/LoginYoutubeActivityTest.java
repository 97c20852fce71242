package com.mivivan.lorlara;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginYoutubeActivityTest {
    @Test
    public void onlyAPremiumSubscriptionGetsTheForm() {
        assertTrue(Robolectric.buildActivity(LoginYoutubeActivity.class, new Intent()).setup().get().isFinishing());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("PREMIUM_SUBSCRIPTION", true).commit();
        LoginYoutubeActivity activity = Robolectric.buildActivity(LoginYoutubeActivity.class, new Intent()).setup().get();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.handleInput);
    }
}
