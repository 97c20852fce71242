package app.chat.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.EventAdapter;
import org.greenrobot.eventbus.EventBus;
import app.functions.KeySelector;
import events.LogEvent;
import events.ToastEvent;
import com.bumptech.glide.c_2;
import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.ConcurrentModificationException;

/**
 * Tasks run for {@code EventListFragment}, chosen by {@code mode}:
 * showing the loaded events, scrolling back to the top, updating the
 * ad countdown, requesting the ad info, and reloading the event list
 * from the remote source and the database.
 */
public final class EventListTask
        implements Runnable
{
    public final int               mode;
    public final EventListFragment host;

    public EventListTask
    (
        EventListFragment host,
        int            mode
    ) {
        this.mode = mode;
        this.host = host;
    }


    @Override
    public void run
    (
        // No parameters
    ) {

        switch (mode) {
            case 0: {
                // Mode 0 runs on the UI thread, posted by the reload in the default branch.
                EventListFragment host = this.host;
                EventAdapter adapter = new EventAdapter(host.activity, host.events, host.imageCache, 1);
                host.eventAdapter = adapter;
                host.recyclerView.setAdapter(adapter);
                // Set some recycler options
                host.recyclerView.setItemAnimator(null);
                host.recyclerView.setItemViewCacheSize(100);
                host.recyclerView.setDrawingCacheEnabled(true);
                host.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                // Create layout manager
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(host.recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
                host.recyclerView.setLayoutManager(linearLayoutManager);

                // Show "no events available" if the list is empty
                if (!host.events.isEmpty()) {
                    host.emptyText.setVisibility(View.GONE);
                }
                else {
                    host.emptyText.setVisibility(View.VISIBLE);
                }

                // Stop refreshing spindle
                host.swipeRefresh.setRefreshing(false);
                // Hide the loading text
                host.infoLayout.setVisibility(View.GONE);
                break;
            }
            case 1: {
                // Back at the newest event
                EventListFragment host = this.host;
                host.scrolledAway = Boolean.FALSE;
                // Scroll back to top
                host.recyclerView.scrollToPosition(0);
                // Hide the button
                host.infoLayout.setVisibility(View.GONE);
                break;
            }
            case 2: {
                // Update the countdown label
                host.updateAdCountdownLabel();
                break;
            }
            case 3: {
                // Clear the ad flag
                host.adRunning = false;
                // Request the ad details
                host.helixRequest.getAdInfo(host.twitchChannelId);
                break;
            }
            default: {
                EventListFragment host = this.host;
                try {
                    // Start with an empty list
                    host.events = new ArrayList<>();
                    if (host.seValid) {
                        host.events = c_2.o(host.imageCache, host.seChannelId, host.filterFollowers, host.filterSubscribers, host.filterCheers, host.filterTips, host.filterRaids);
                    }
                    // Combine the 2 lists of events
                    host.events.addAll(host.database.getFilteredEvents(host.filterTierRewards, host.filterChannelPoints, host.filterPolls, host.filterHypeTrains, host.filterKickSubscriptions, host.filterYtMemberships, host.filterYtSuperchats));
                    // Sort list in reverse order
                    host.events.sort(Comparator.comparing(new KeySelector(4)).reversed());
                    // Return & update in the UI thread
                    if (host.activity!=null) {
                        host.activity.runOnUiThread(new EventListTask(host, 0));
                    }
                } catch (ConcurrentModificationException e1) {
                    // A concurrent change to the list during the load shows the "empty list" toast
                    // instead of crashing.
                    EventBus.getDefault().post(new ToastEvent(host.getString(R.string.eventlist_empty), 0));
                    EventBus.getDefault().post(new LogEvent("EventList", "LOG", "Concurrent modification exception: " + e1.getMessage()));
                } catch (Exception e2) {
                    A2_2.d(e2).post(new LogEvent("EventList", "LOG", A2_2.f(e2, new StringBuilder("Error loading event list: "))));
                }
                break;
            }
        }
    }
}
