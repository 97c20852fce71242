package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionMelnoLorActivityTest {
    @Test
    public void theTokenIsPastedAndTheDashboardOpens() {
        ConnectionMelnoLorActivity activity = Robolectric.buildActivity(ConnectionMelnoLorActivity.class, new Intent()).setup().get();
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("token", "eyJhbGciOi.jwt"));
        activity.findViewById(R.id.melnolorPasteButton).performClick();
        assertEquals("eyJhbGciOi.jwt", activity.statusText.getText().toString());

        activity.findViewById(R.id.melnolorDashboardLink).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.melnolor.com/dashboard/account/channels", opened.getDataString());
    }
}
