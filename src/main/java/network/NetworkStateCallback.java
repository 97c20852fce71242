/*
 * The only state is the lost flag, shared by onLost and onAvailable. It is volatile because
 * ConnectivityManager calls back on its own thread. target is a Context for kind 1 and a
 * MainActivity otherwise. For the latter, onAvailable walks the adapter's tabs and fragments in
 * parallel and hands each qualifying web fragment to the UI thread.
 */
package network;

import android.net.ConnectivityManager;
import android.net.Network;

import com.mivivan.lorlara.MainActivity;
import com.mivivan.lorlara.data.Tab;

import java.util.ArrayList;

import app.chat.ui.ChatWebViewFragment;
import app.dispatch.DispatchRunnable;
import logging.ConnectionStrategy;

/**
 * Hears the device's network come and go; {@code kind} says whose: 1 the background service, which
 * writes each change to the app log; 2 the main screen, whose web tabs set to reload when the
 * connection returns load their page again. Only a return after a loss counts, not the first
 * network reported when the callback is registered.
 */
public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final Object target;
    /**
     * Starts false, so the onAvailable that follows registration does nothing. onLost sets it, and
     * the next onAvailable clears it.
     */
    public volatile boolean lost;

    public NetworkStateCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onLost(Network network) {
        // Set for every kind, before any logging.
        lost = true;
        if (kind == 1) {
            ConnectionStrategy.log((android.content.Context) target, "Network", "Network connection lost");
        }
    }

    @Override
    public void onAvailable(Network network) {
        // Also means only the first onAvailable after a loss acts. If two networks come back, only
        // the first one triggers logging or reloads.
        if (!lost) {
            return;
        }
        // Cleared before the checks below, so an early return still consumes the return.
        lost = false;
        if (kind == 1) {
            ConnectionStrategy.log((android.content.Context) target, "Network", "Network connection restored");
            return;
        }
        MainActivity activity = (MainActivity) target;
        // With no adapter yet, the return is dropped, and no later callback retries it.
        if (activity.pagerAdapter == null) {
            return;
        }
        ArrayList tabs = activity.pagerAdapter.tabs;
        ArrayList fragments = activity.pagerAdapter.fragments;
        // Bounded by both sizes, so tab i pairs with fragment i and neither list is read past its
        // end.
        for (int i = 0; i < tabs.size() && i < fragments.size(); i++) {
            Tab tab = (Tab) tabs.get(i);
            // Boolean.TRUE.equals treats a null reconnect setting as off. A fragment whose webView
            // is null is skipped.
            if (tab.getType() == 0 && Boolean.TRUE.equals(tab.getReconnect())
                    && fragments.get(i) instanceof ChatWebViewFragment
                    && ((ChatWebViewFragment) fragments.get(i)).webView != null) {
                // The fragment goes to DispatchRunnable with 19 on the UI thread, since this
                // callback runs off it.
                activity.runOnUiThread(new DispatchRunnable(19, fragments.get(i)));
            }
        }
    }
}
