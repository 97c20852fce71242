package app.chat.ui;

import events.LogEvent;
import com.google.android.gms.internal.measurement.A2_2;

import java.time.Instant;

/**
 * Updates the ad countdown on {@code EventListFragment}.
 *
 * <p>Computes the minutes remaining until {@code endTime} (epoch
 * seconds) and posts a label update to the main-thread handler.
 * When no minutes are left the scheduler is shut down.</p>
 */
public final class AdCountdownTask
        implements Runnable
{
    public final EventListFragment host;
    public final long              endTime;

    public AdCountdownTask
    (
        EventListFragment host,
        long              endTime
    ) {
        this.host = host;
        this.endTime = endTime;
    }


    @Override
    public void run
    (
        // No parameters
    ) {
        long endInSeconds = this.endTime;
        EventListFragment host = this.host;

        try {
            long currentEpoch = Instant.now().getEpochSecond();
            // Set the class instance variable
            host.adMinutesLeft = (endInSeconds - currentEpoch)/60L;
            if (host.adMinutesLeft > 0L) {
                // Update the UI on the main thread
                host.handler.post(new EventListTask(host, 2));
            }
            else {
                // Cancel the schedule
                host.scheduler.shutdown();
                host.adCountdownStarted = false;
            }
        } catch (Exception e) {
            // Errors are only logged, so a failed tick leaves the schedule running and the next
            // tick tries again.
            A2_2.d(e).post(new LogEvent("EventList", "LOG", A2_2.f(e, new StringBuilder("Exception with ad countdown: "))));
        }

    }
}
