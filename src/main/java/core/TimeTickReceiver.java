/*
 * Redraws the event list once a minute. The system's time-tick broadcast reaches onReceive, which
 * casts target to the fragment and has every row bound again, so the relative ages are recomputed.
 */
package core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.chat.ui.EventListFragment;

/**
 * Hears the minute ticks while the event list is shown (kind 2) and redraws its rows, so the
 * age of each event ("5m", "2h") stays current.
 */
public final class TimeTickReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public TimeTickReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventListFragment fragment = (EventListFragment) target;
        // The adapter is null until the list is set up, so a tick before then does nothing.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && fragment.eventAdapter != null) {
            fragment.eventAdapter.notifyDataSetChanged();
        }
    }
}
