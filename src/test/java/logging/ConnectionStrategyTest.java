package logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import app.database.DatabaseHelper;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.data.Log;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionStrategyTest {

    @Test
    public void logWritesARowThatTheLogsScreenReads() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper.instance = null; // a fresh database for this test's application
        ConnectionStrategy.log(context, "OBS", "connected to OBS");
        A2_2.q(new RuntimeException("timeout"), new StringBuilder("Could not start the OBS service: "), context, "BackgroundService");

        ArrayList logs = DatabaseHelper.getInstance(context).getLogs();
        assertEquals(2, logs.size());
        Log newest = (Log) logs.get(0);
        assertEquals("BackgroundService", newest.getSource());
        assertEquals("Could not start the OBS service: timeout", newest.getMessage());
        Log first = (Log) logs.get(1);
        assertEquals("OBS", first.getSource());
        assertEquals("connected to OBS", first.getMessage());
        assertFalse(first.getTimestamp().isEmpty());
    }
}
