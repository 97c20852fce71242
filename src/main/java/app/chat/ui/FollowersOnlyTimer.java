/*
 * Countdown with one-second ticks that does nothing per tick; when it finishes it calls
 * followersOnly on the service's HelixRequest for the broadcaster held in the LogEvent.
 */
package app.chat.ui;

import android.os.CountDownTimer;

import events.LogEvent;

import com.mivivan.lorlara.BackgroundService;
import com.mivivan.lorlara.twitch.helix.HelixRequest;

public final class FollowersOnlyTimer extends CountDownTimer {
    public final BackgroundService service;
    public final LogEvent streamer;

    public FollowersOnlyTimer(BackgroundService owner, long millis, LogEvent event) {
        super(millis, 1000);
        service = owner;
        streamer = event;
    }

    @Override
    public void onFinish() {
        HelixRequest request = service.helixRequest;
        // helixRequest is read when the timer finishes, so if it is null at that moment the timer
        // ends without any request.
        if (request != null) {
            String broadcasterId = streamer.broadcasterId;
            request.followersOnly(broadcasterId, broadcasterId, true, "0");
        }
    }

    @Override
    public void onTick(long tick) {}
}
