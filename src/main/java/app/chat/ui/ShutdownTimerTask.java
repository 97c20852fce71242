/*
 * Holds a kind and the service it was created with. When the Timer fires, run builds an explicit
 * intent for BackgroundService and hands it to startService, so the service itself handles the
 * stop.
 */
package app.chat.ui;

import android.content.Intent;

import com.mivivan.lorlara.BackgroundService;

import java.util.TimerTask;

/**
 * The auto shutdown (setting AUTOSHUTDOWN): scheduled when the app is closed, it stops the
 * background service the way the notification's stop action does, by sending it STOP_SERVICE.
 */
public final class ShutdownTimerTask extends TimerTask {
    public final int kind;
    public final BackgroundService service;

    public ShutdownTimerTask(int kind, BackgroundService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void run() {
        service.startService(new Intent(service, BackgroundService.class).setAction("STOP_SERVICE"));
    }
}
