package com.mivivan.lorlara;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginYoutubeActivityTest {
    @Test
    public void withoutPremiumTheFormClosesAtOnce() {
        // YouTube is premium only, and no purchase passes the app's check here.
        assertTrue(Robolectric.buildActivity(LoginYoutubeActivity.class, new Intent()).setup().get().isFinishing());
    }
}
