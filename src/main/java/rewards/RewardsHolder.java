/*
 * The constructor stores the same two arguments under three names each. onNavigationItemSelected
 * assumes kind 3 whatever kind holds: it casts activity to MainActivity and buttons to
 * DrawerLayout. An item id maps to a screen class. Tabs and settings launch through the activity's
 * result launchers, other screens start plainly, and an unmatched id returns false with the drawer
 * left open.
 */
package rewards;

import android.content.Intent;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.mivivan.lorlara.AiTextToSpeechSettingActivity;
import com.mivivan.lorlara.AlertSoundSettingActivity;
import com.mivivan.lorlara.ChannelPointsActivity;
import com.mivivan.lorlara.ConnectionActivity;
import com.mivivan.lorlara.MainActivity;
import com.mivivan.lorlara.NortedorSettingsActivity;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.SettingsActivity;
import com.mivivan.lorlara.SubscriptionActivity;
import com.mivivan.lorlara.TabActivity;
import com.mivivan.lorlara.TierRewardActivity;
import com.mivivan.lorlara.TierRewardPersonalActivity;

/**
 * A listener merged with the lists it works on: {@code kind} picks the use, the first argument is
 * the screen and the third the data. Its callers read the two under their own names: kind 2
 * (channel points) {@code activity}/{@code rewards}, 4 (infobar widgets) {@code widgets}/
 * {@code adapter}, 5 (deck) {@code fragment}/{@code buttons}. Kind 3 is the main drawer's item
 * handler: each item opens its screen and the drawer closes.
 */
public final class RewardsHolder implements NavigationView.OnNavigationItemSelectedListener {
    public final int kind;
    public final Object activity;
    public final Object widgets;
    public final Object fragment;
    public final Object rewards;
    public final Object adapter;
    public final Object buttons;

    /**
     * target fills activity, widgets and fragment; data fills rewards, adapter and buttons. For
     * kind 3, data must be the DrawerLayout.
     */
    public RewardsHolder(Object target, int kind, Object data) {
        this.kind = kind;
        this.activity = target;
        this.widgets = target;
        this.fragment = target;
        this.rewards = data;
        this.adapter = data;
        this.buttons = data;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The cast runs before any id check, so a target that is not MainActivity throws even for
        // unmatched items.
        MainActivity main = (MainActivity) activity;
        int id = item.getItemId();
        Class<?> screen = null;
        if (id == R.id.menu_connections) {
            screen = ConnectionActivity.class;
        } else if (id == R.id.menu_deck) {
            screen = NortedorSettingsActivity.class;
        } else if (id == R.id.menu_alert_sounds) {
            screen = AlertSoundSettingActivity.class;
        } else if (id == R.id.menu_channel_points) {
            screen = ChannelPointsActivity.class;
        } else if (id == R.id.menu_tier_rewards_personal) {
            screen = TierRewardPersonalActivity.class;
        } else if (id == R.id.menu_subscription) {
            screen = SubscriptionActivity.class;
        } else if (id == R.id.notificationMenu && main.isPremium) {
            screen = TierRewardActivity.class;
        } else if (id == R.id.spamBot && main.isPremium) {
            screen = AiTextToSpeechSettingActivity.class;
        }
        // menu_tabs and menu_settings match no branch above, so screen is still null for them.
        if (id == R.id.menu_tabs) {
            // The tabs come back rebuilt when the tab screen returns OK.
            main.permissionLauncher.launch(new Intent(main, TabActivity.class));
        } else if (id == R.id.menu_settings) {
            // Settings are applied again (and backed up) when the settings screen returns OK.
            main.secondaryLauncher.launch(new Intent(main, SettingsActivity.class));
        } else if (screen != null) {
            // Started plainly; no result is expected back.
            main.startActivity(new Intent(main, screen));
        } else {
            // Tells NavigationView the item was not handled; the drawer is not closed.
            return false;
        }
        ((DrawerLayout) buttons).closeDrawer(Gravity.END);
        // Reached only after the drawer was asked to close at its END edge, so the drawer must sit
        // on that side.
        return true;
    }
}
