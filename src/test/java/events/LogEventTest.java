/*
 * Checks that a running BluetoothService re-reads its refresh rate from the default preferences
 * only when a RELOAD_SETTINGS LogEvent is posted on the default EventBus. A different event name
 * leaves the value unchanged.
 */
package events;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.mivivan.lorlara.BluetoothService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LogEventTest {

    @Test
    public void reloadSettingsReachesTheBluetoothServiceWhichRereadsItsSettings() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceController<BluetoothService> controller = Robolectric.buildService(BluetoothService.class).create();
        BluetoothService service = controller.get();
        // 60 is the rate the service has at creation, before any BLUETOOTH_BLIP_REFRESH_RATE is
        // stored.
        assertEquals(60, service.refreshRate);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("BLUETOOTH_BLIP_REFRESH_RATE", 15).commit();

        // The preference already holds 15 here. The rate staying at 60 shows that RELOAD_TABS does
        // not make the service re-read it.
        EventBus.getDefault().post(new LogEvent("", "RELOAD_TABS"));
        assertEquals(60, service.refreshRate);
        EventBus.getDefault().post(new LogEvent("", "RELOAD_SETTINGS"));
        // The assert follows post directly, so the new value of 15 has to be read during the post
        // call itself.
        assertEquals(15, service.refreshRate);
        controller.destroy();
    }
}
