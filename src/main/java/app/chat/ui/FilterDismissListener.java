/*
 * When the filter dialog closes, each filter checkbox's checked state is copied into the
 * fragment's boolean filter fields, the flags are saved with one preferences editor, and then a
 * background thread runs EventListTask mode 4. Mode 4 falls to that task's default branch, which
 * rebuilds host.events from those same fields. The fields must therefore be assigned before the
 * thread starts, or the reload would use the old filters.
 */
package app.chat.ui;

import android.content.SharedPreferences;
import android.content.DialogInterface;

/**
 * Dismiss listener for the Events screen's filter dialog.
 *
 * <p>Reads the state of the filter checkboxes, saves the flags to
 * the shared preferences and reloads the event list on a background
 * thread.</p>
 */
public final class FilterDismissListener
        implements DialogInterface.OnDismissListener
{
    /**
     * The fragment whose checkboxes are read and whose filter fields and preferences are written.
     */
    public final EventListFragment host;

    public FilterDismissListener
    (
        EventListFragment host
    ) {
        this.host = host;
    }


    @Override
    public void onDismiss
    (
        DialogInterface dialogInterface
    ) {
        EventListFragment host = this.host;
        // Groups 6, 10, 12 and 14 are not read here; the other listeners use them as master boxes
        // over child lists.
        host.filterFollowers = host.filterGroup1.isChecked();
        host.filterSubscribers = host.filterGroup2.isChecked();
        host.filterCheers = host.filterGroup3.isChecked();
        host.filterTips = host.filterGroup4.isChecked();
        host.filterRaids = host.filterGroup5.isChecked();
        host.filterChannelPoints = host.filterGroup7.isChecked();
        host.filterHypeTrains = host.filterGroup8.isChecked();
        host.filterPolls = host.filterGroup9.isChecked();
        host.filterTierRewards = host.filterGroup11.isChecked();
        host.filterKickSubscriptions = host.filterGroup13.isChecked();
        host.filterYtMemberships = host.filterGroup15.isChecked();
        host.filterYtSuperchats = host.filterGroup16.isChecked();
        // Update shared preferences
        SharedPreferences.Editor prefsEditor = host.prefs.edit();
        // The five remote-source flags are stored only when seValid is set; otherwise their fields
        // still change for this session, but the saved values keep their earlier state.
        if (host.seValid) {
            prefsEditor.putBoolean("EVENT_LIST_FILTER_FOLLOWERS", host.filterFollowers);
            prefsEditor.putBoolean("EVENT_LIST_FILTER_SUBSCRIBERS", host.filterSubscribers);
            prefsEditor.putBoolean("EVENT_LIST_FILTER_CHEERS", host.filterCheers);
            prefsEditor.putBoolean("EVENT_LIST_FILTER_TIPS", host.filterTips);
            prefsEditor.putBoolean("EVENT_LIST_FILTER_RAIDS", host.filterRaids);
        }
        // Each key string must match the one used wherever these flags are loaded back, so
        // changing a key makes that filter fall back to its default.
        prefsEditor.putBoolean("EVENT_LIST_FILTER_CHANNEL_POINTS", host.filterChannelPoints);
        prefsEditor.putBoolean("EVENT_LIST_FILTER_HYPE_TRAINS", host.filterHypeTrains);
        prefsEditor.putBoolean("EVENT_LIST_FILTER_POLLS", host.filterPolls);
        prefsEditor.putBoolean("EVENT_LIST_FILTER_TIER_REWARDS", host.filterTierRewards);
        prefsEditor.putBoolean("EVENT_LIST_FILTER_KICK_SUBSCRIPTIONS", host.filterKickSubscriptions);
        prefsEditor.putBoolean("EVENT_LIST_YT_MEMBERSHIPS", host.filterYtMemberships);
        prefsEditor.putBoolean("EVENT_LIST_YT_SUPERCHATS", host.filterYtSuperchats);
        // apply() writes in the background, but the reload below reads the in-memory fields, so it
        // does not wait for the write.
        prefsEditor.apply();
        // Update the database events list
        new Thread(new EventListTask(host, 4)).start();
    }
}
