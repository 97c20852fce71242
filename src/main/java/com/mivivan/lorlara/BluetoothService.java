/*
 * Background service that, when enabled in settings, replays a short sound on a repeating
 * schedule. onCreate loads the sound, creates a single-thread scheduler and reads BLUETOOTH_BLIP
 * and BLUETOOTH_BLIP_REFRESH_RATE. onStartCommand schedules a DispatchRunnable, and a
 * RELOAD_SETTINGS event rereads both preferences and swaps in a new scheduler. playSilentPing is
 * the static entry point that restarts the player.
 */
package com.mivivan.lorlara;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import logging.ConnectionStrategy;

import androidx.preference.PreferenceManager;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.google.android.gms.internal.measurement.A2_2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.dispatch.DispatchRunnable;

import events.LogEvent;

import org.greenrobot.eventbus.ThreadMode;

public class BluetoothService extends Service {

    public MediaPlayer player;
    public SharedPreferences prefs;
    public Boolean blipEnabled;
    public int refreshRate;
    public ScheduledExecutorService executor;

    @Override
    public final IBinder onBind(Intent intent) {
        throw null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        player = MediaPlayer.create(getApplicationContext(), R.raw.ping);
        executor = Executors.newSingleThreadScheduledExecutor();

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // blipEnabled gates playSilentPing; refreshRate is the delay in seconds between scheduled
        // runs, 60 when unset.
        blipEnabled = prefs.getBoolean("BLUETOOTH_BLIP", false);
        refreshRate = prefs.getInt("BLUETOOTH_BLIP_REFRESH_RATE", 60);

        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistered so that events stop reaching a destroyed service.
        EventBus.getDefault().unregister(this);
        try {
            if(player != null) {
                player.release();
                player = null;
            }
            // Stops the scheduler; under the default executor policy, periodic runs are not
            // repeated after shutdown.
            executor.shutdown();
        } catch (Exception e){
            ConnectionStrategy.log(this, "BluetoothService",
                    A2_2.l(e, "Exception while closing bluetooth service: ").append(e.getMessage()).toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogEvent event) {

        switch(event.type){
            case "RELOAD_SETTINGS":
                //Update settings
                blipEnabled = prefs.getBoolean("BLUETOOTH_BLIP", false);
                refreshRate = prefs.getInt("BLUETOOTH_BLIP_REFRESH_RATE", 60);

                // shutdownNow cancels the running schedule, so only one periodic task exists after
                // the reload; without it, each reload would add another.
                if(executor != null)
                    executor.shutdownNow();

                executor = Executors.newSingleThreadScheduledExecutor();

                // A fixed delay counts from the end of one run to the start of the next. With 60,
                // the first run is immediate and each later one starts 60 seconds after the
                // previous one finished. A rate of 0 or less makes this call throw
                // IllegalArgumentException.
                executor.scheduleWithFixedDelay(new DispatchRunnable(13, this), 0, refreshRate, TimeUnit.SECONDS);
                break;
            default:
                break;
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        // Each start command schedules another task on the same executor.
        executor.scheduleWithFixedDelay(new DispatchRunnable(13, this), 0, refreshRate, TimeUnit.SECONDS);

        // START_STICKY has the system recreate the service after it is killed for memory.
        return START_STICKY;
    }

    public static void playSilentPing(BluetoothService service){
        try{
            if(service.blipEnabled) {
                // stop leaves the player in the Stopped state, from which MediaPlayer must be
                // prepared again before start; this restarts the sound from the beginning on each
                // call.
                service.player.stop();
                service.player.prepare();
                service.player.start();
            }
        }catch (Exception e){
            ConnectionStrategy.log(service, "BluetoothService", "Exception while playing silent ping: " + e.getMessage());
        }
    }
}
