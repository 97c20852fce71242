package deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawableResolverTest {

    @Test
    public void partnerSetupLinkWritesTheConnectionPreferencesItNames() {
        DatabaseHelper.instance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // What MainActivity.handleDeepLink passes for irltoolkit://.../setup?... (getQuery is decoded).
        String query = "OBS_URL=obs.example.net&OBS_PORT=4455&OBS_PASSWORD=a+b=c&OBS_HTTPS=true&SOURCE_URL=https://stats.example.net/x&TWITCH_OAUTH=other";

        DrawableResolver.applySetup(activity, "", DrawableResolver.parseQuery(query), prefs);
        assertFalse(prefs.contains("OBS_URL"));

        DrawableResolver.applySetup(activity, "IRLToolkit", DrawableResolver.parseQuery(query), prefs);
        assertEquals("obs.example.net", prefs.getString("OBS_URL", null));
        assertEquals("4455", prefs.getString("OBS_PORT", null));
        assertEquals("a+b=c", prefs.getString("OBS_PASSWORD", null));
        assertTrue(prefs.getBoolean("OBS_HTTPS", false));
        assertEquals("https://stats.example.net/x", prefs.getString("SOURCE_URL", null));
        assertEquals("IRLToolkit", prefs.getString("SOURCE_TYPE", null));
        assertFalse(prefs.contains("TWITCH_OAUTH"));
    }
}
