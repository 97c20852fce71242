/*
 * Counts down from the integer in the event payload. Each run with remaining above zero takes one
 * off and posts TaskRunner code 17 to the UI thread. The first run at zero posts DispatchRunnable
 * code 15 and cancels overlayTimer. For example, a payload of "3" gives three ticks and then the
 * finishing run.
 */
package app.chat.ui;

import com.mivivan.lorlara.MainActivity;

import java.util.TimerTask;

import app.tasks.TaskRunner;
import app.dispatch.DispatchRunnable;

public final class CountdownTask extends TimerTask {
    public final events.LogEvent message;
    public final MainActivity activity;
    public int remaining;

    public CountdownTask(MainActivity paramActivity, events.LogEvent paramLogEvent) {
        activity = paramActivity;
        message = paramLogEvent;
        remaining = Integer.parseInt(paramLogEvent.payload);
    }

    @Override
    public final void run() {
        if (remaining > 0) {
            remaining -= 1;
            activity.runOnUiThread(new TaskRunner(this, 17, message));
        } else {
            activity.runOnUiThread(new DispatchRunnable(15, this));
            activity.overlayTimer.cancel();
        }
    }
}
