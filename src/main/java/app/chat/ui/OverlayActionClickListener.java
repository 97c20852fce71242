/*
 * Handles clicks for several controls of the event list fragment, with actionId choosing one
 * action. Two actions submit an OverlayTask to a new single-thread executor, one snoozes an ad
 * through the fragment's helixRequest, one builds the event filter side sheet, and any other id
 * scrolls the list to the top. The filter sheet stores its checkboxes and child lists on the host
 * fragment, hands FilterCheckAllListener and FilterSelectionListener instances to them, then seeds
 * each box from the host's saved filter flags. Groups for an absent account, and the filterAll
 * group when seValid is false, are unchecked and hidden.
 */
package app.chat.ui;

import com.google.android.material.sidesheet.SideSheetDialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.mivivan.lorlara.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

import app.melnolor.events.OverlayTask;
import logging.ConnectionStrategy;
import androidx.appcompat.app.AppCompatActivity;

public final class OverlayActionClickListener implements View.OnClickListener {
    /**
     * 0 plays overlays and 1 skips them (as their log labels say), 2 snoozes an ad, 3 opens the
     * filter sheet, and any other value scrolls to the top.
     */
    public final int actionId;
    /**
     * Every value read or written comes from this fragment; the listener keeps no state of its
     * own.
     */
    public final EventListFragment host;

    public OverlayActionClickListener(EventListFragment eventListFragment, int actionId) {
        this.actionId = actionId;
        this.host = eventListFragment;
    }

    @Override
    public final void onClick(View view) {
        EventListFragment eventListFragment;
        switch (this.actionId) {
            // Actions 0 and 1 differ only in the last OverlayTask argument, 1 for play and 0 for
            // skip.
            case 0:
                eventListFragment = this.host;
                AppCompatActivity baseActivity = eventListFragment.activity;
                media.ImageLoader imageLoader = eventListFragment.imageCache;
                String channelId = eventListFragment.seChannelId;
                try {
                    // submit returns at once, so the catch only sees exceptions thrown while
                    // creating or submitting the task; anything thrown inside the task stays in
                    // the Future, which is not kept.
                    Executors.newSingleThreadExecutor().submit(new OverlayTask(imageLoader, channelId, baseActivity, 1));
                    return;
                } catch (Exception e) {
                    // The error is logged with the activity as context and not rethrown, so a
                    // failed submit leaves the click with no visible effect.
                    ConnectionStrategy.logError(baseActivity, "SE call play overlays", "error: " + e.getMessage());
                    return;
                }
            case 1:
                eventListFragment = this.host;
                AppCompatActivity skipActivity = eventListFragment.activity;
                media.ImageLoader skipImageLoader = eventListFragment.imageCache;
                String skipChannelId = eventListFragment.seChannelId;
                try {
                    Executors.newSingleThreadExecutor().submit(new OverlayTask(skipImageLoader, skipChannelId, skipActivity, 0));
                    return;
                } catch (Exception e) {
                    ConnectionStrategy.logError(skipActivity, "SE call skip overlays", "error: " + e.getMessage());
                    return;
                }
            case 2:
                EventListFragment snoozeHost = this.host;
                // The channel id is read at click time, so it follows any change to the fragment's
                // twitchChannelId.
                snoozeHost.helixRequest.snoozeAd(snoozeHost.activity, snoozeHost.twitchChannelId);
                return;
            case 3:
                EventListFragment filterHost = this.host;
                Context context = filterHost.i();
                // The sheet theme defaults to OverlayFilters and is replaced by the
                // dialogFullscreenTheme attribute when the context's theme defines it;
                // resolveAttribute with true follows references to the final resource id.
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = context.getTheme();
                int themeResId = R.style.OverlayFilters;
                if (theme.resolveAttribute(R.attr.dialogFullscreenTheme, typedValue, true)) {
                    themeResId = typedValue.resourceId;
                }
                SideSheetDialog overlayDialog = new SideSheetDialog(context, themeResId);
                overlayDialog.setCancelable(true);
                overlayDialog.setCanceledOnTouchOutside(true);
                // Feature 1 is Window.FEATURE_NO_TITLE, and it is requested before setContentView
                // because window features must be set before content is added.
                overlayDialog.requestWindowFeature(1);
                overlayDialog.setContentView(R.layout.fragment_event_filter);
                ((ImageView) overlayDialog.findViewById(R.id.filterClose)).setOnClickListener(v -> overlayDialog.cancel());
                // The close icon's handler cancels the sheet; cancelling a dialog also dismisses
                // it, so the icon, a back press and an outside touch all reach this
                // FilterDismissListener.
                overlayDialog.setOnDismissListener(new FilterDismissListener(filterHost));
                // These lookups need the content view already set; each box is kept on the host so
                // the listeners built with the host can reach it.
                filterHost.filterAll = (MaterialCheckBox) overlayDialog.findViewById(R.id.filterGroupAll);
                filterHost.filterGroup1 = (MaterialCheckBox) overlayDialog.findViewById(R.id.filterGroup1);
                filterHost.filterGroup2 = (MaterialCheckBox) overlayDialog.findViewById(R.id.filterGroup2);
                filterHost.filterGroup3 = (MaterialCheckBox) overlayDialog.findViewById(R.id.filterGroup3);
                filterHost.filterGroup4 = (MaterialCheckBox) overlayDialog.findViewById(R.id.filterGroup4);
                filterHost.filterGroup5 = (MaterialCheckBox) overlayDialog.findViewById(R.id.filterGroup5);
                filterHost.filterGroup6 = (MaterialCheckBox) overlayDialog.findViewById(R.id.filterGroup6);
                filterHost.filterGroup7 = (MaterialCheckBox) overlayDialog.findViewById(R.id.filterGroup7);
                filterHost.filterGroup8 = (MaterialCheckBox) overlayDialog.findViewById(R.id.filterGroup8);
                filterHost.filterGroup9 = (MaterialCheckBox) overlayDialog.findViewById(R.id.filterGroup9);
                filterHost.filterGroup10 = (MaterialCheckBox) overlayDialog.findViewById(R.id.filterGroup10);
                filterHost.filterGroup11 = (MaterialCheckBox) overlayDialog.findViewById(R.id.filterGroup11);
                filterHost.filterGroup12 = (MaterialCheckBox) overlayDialog.findViewById(R.id.filterGroup12);
                filterHost.filterGroup13 = (MaterialCheckBox) overlayDialog.findViewById(R.id.filterGroup13);
                filterHost.filterGroup14 = (MaterialCheckBox) overlayDialog.findViewById(R.id.filterGroup14);
                filterHost.filterGroup15 = (MaterialCheckBox) overlayDialog.findViewById(R.id.filterGroup15);
                filterHost.filterGroup16 = (MaterialCheckBox) overlayDialog.findViewById(R.id.filterGroup16);
                // Children sit under parent boxes: 1 to 5 under filterAll, 7 to 9 under box 6, 13
                // under 12, 11 under 10, and 15 and 16 under 14.
                List group1List = Arrays.asList(filterHost.filterGroup1, filterHost.filterGroup2, filterHost.filterGroup3, filterHost.filterGroup4, filterHost.filterGroup5);
                // Each group is copied into a new ArrayList, so the host holds resizable lists
                // rather than the fixed-size Arrays.asList or immutable singletonList views.
                filterHost.group1Boxes = new ArrayList(group1List);
                filterHost.group2Boxes = new ArrayList(Arrays.asList(filterHost.filterGroup7, filterHost.filterGroup8, filterHost.filterGroup9));
                filterHost.group3Boxes = new ArrayList(Collections.singletonList(filterHost.filterGroup13));
                filterHost.group4Boxes = new ArrayList(Collections.singletonList(filterHost.filterGroup11));
                filterHost.group5Boxes = new ArrayList(Arrays.asList(filterHost.filterGroup15, filterHost.filterGroup16));
                // The check listeners read the same lists under their parent box's name.
                filterHost.filterAllChildren = filterHost.group1Boxes;
                filterHost.filterGroup6Children = filterHost.group2Boxes;
                filterHost.filterGroup12Children = filterHost.group3Boxes;
                filterHost.filterGroup10Children = filterHost.group4Boxes;
                filterHost.filterGroup14Children = filterHost.group5Boxes;
                // Each parent box gets its own FilterCheckAllListener whose int selects its group;
                // the Kick one (2) goes on box 12 and the premium one (4) on box 10, so the index
                // order differs from the box order.
                FilterCheckAllListener seGroupListener = new FilterCheckAllListener(filterHost, 0);
                FilterCheckAllListener twitchGroupListener = new FilterCheckAllListener(filterHost, 1);
                FilterCheckAllListener kickGroupListener = new FilterCheckAllListener(filterHost, 2);
                FilterCheckAllListener youtubeGroupListener = new FilterCheckAllListener(filterHost, 3);
                FilterCheckAllListener premiumGroupListener = new FilterCheckAllListener(filterHost, 4);
                filterHost.filterAll.a(seGroupListener);
                filterHost.filterGroup6.a(twitchGroupListener);
                filterHost.filterGroup10.a(premiumGroupListener);
                filterHost.filterGroup12.a(kickGroupListener);
                filterHost.filterGroup14.a(youtubeGroupListener);
                // Each child gets a FilterSelectionListener holding the same listener as its
                // parent box; the trailing int differs from the parent's index: SE children 2,
                // Twitch 3, premium 4, Kick 0, YouTube 1.
                Iterator group1Iterator = filterHost.group1Boxes.iterator();
                while (group1Iterator.hasNext()) {
                    ((MaterialCheckBox) group1Iterator.next()).a(new FilterSelectionListener(filterHost, seGroupListener, 2));
                }
                Iterator group2Iterator = filterHost.group2Boxes.iterator();
                while (group2Iterator.hasNext()) {
                    ((MaterialCheckBox) group2Iterator.next()).a(new FilterSelectionListener(filterHost, twitchGroupListener, 3));
                }
                Iterator group4Iterator = filterHost.group4Boxes.iterator();
                while (group4Iterator.hasNext()) {
                    ((MaterialCheckBox) group4Iterator.next()).a(new FilterSelectionListener(filterHost, premiumGroupListener, 4));
                }
                Iterator group3Iterator = filterHost.group3Boxes.iterator();
                while (group3Iterator.hasNext()) {
                    ((MaterialCheckBox) group3Iterator.next()).a(new FilterSelectionListener(filterHost, kickGroupListener, 0));
                }
                Iterator group5Iterator = filterHost.group5Boxes.iterator();
                while (group5Iterator.hasNext()) {
                    ((MaterialCheckBox) group5Iterator.next()).a(new FilterSelectionListener(filterHost, youtubeGroupListener, 1));
                }
                // Without a premium subscription the premium parent and its child are unchecked
                // and disabled yet stay visible, unlike the account groups below; with one, only
                // the child is seeded, from filterTierRewards.
                if (!filterHost.premiumSubscription) {
                    filterHost.filterGroup10.setEnabled(false);
                    filterHost.filterGroup10.setChecked(false);
                    filterHost.filterGroup11.setEnabled(false);
                    filterHost.filterGroup11.setChecked(false);
                } else {
                    filterHost.filterGroup11.setChecked(filterHost.filterTierRewards);
                }
                // A null or empty Twitch channel id unchecks the Twitch parent and its three
                // children and sets them GONE (8); otherwise each child starts from its own saved
                // flag.
                String twitchChannelId = filterHost.twitchChannelId;
                if (twitchChannelId == null || twitchChannelId.isEmpty()) {
                    filterHost.filterGroup6.setChecked(false);
                    filterHost.filterGroup6.setVisibility(8);
                    Iterator hiddenGroup2Iterator = filterHost.group2Boxes.iterator();
                    while (hiddenGroup2Iterator.hasNext()) {
                        MaterialCheckBox checkBox = (MaterialCheckBox) hiddenGroup2Iterator.next();
                        checkBox.setChecked(false);
                        checkBox.setVisibility(8);
                    }
                } else {
                    filterHost.filterGroup7.setChecked(filterHost.filterChannelPoints);
                    filterHost.filterGroup8.setChecked(filterHost.filterHypeTrains);
                    filterHost.filterGroup9.setChecked(filterHost.filterPolls);
                }
                // When MelnoLor is not valid, its parent box and all five children are
                // hidden and cleared.
                if (!filterHost.seValid) {
                    filterHost.filterAll.setChecked(false);
                    filterHost.filterAll.setVisibility(8);
                    Iterator hiddenGroup1Iterator = filterHost.group1Boxes.iterator();
                    while (hiddenGroup1Iterator.hasNext()) {
                        MaterialCheckBox checkBox = (MaterialCheckBox) hiddenGroup1Iterator.next();
                        checkBox.setChecked(false);
                        checkBox.setVisibility(8);
                    }
                } else {
                    filterHost.filterGroup1.setChecked(filterHost.filterFollowers);
                    filterHost.filterGroup2.setChecked(filterHost.filterSubscribers);
                    filterHost.filterGroup3.setChecked(filterHost.filterCheers);
                    filterHost.filterGroup4.setChecked(filterHost.filterTips);
                    filterHost.filterGroup5.setChecked(filterHost.filterRaids);
                }
                // Kick is keyed on kickUserId, and the same null-or-empty rule hides its parent
                // and single child.
                String kickUserId = filterHost.kickUserId;
                if (kickUserId == null || kickUserId.isEmpty()) {
                    filterHost.filterGroup12.setChecked(false);
                    filterHost.filterGroup12.setVisibility(8);
                    Iterator hiddenGroup3Iterator = filterHost.group3Boxes.iterator();
                    while (hiddenGroup3Iterator.hasNext()) {
                        MaterialCheckBox checkBox = (MaterialCheckBox) hiddenGroup3Iterator.next();
                        checkBox.setChecked(false);
                        checkBox.setVisibility(8);
                    }
                } else {
                    filterHost.filterGroup13.setChecked(filterHost.filterKickSubscriptions);
                }
                // YouTube is keyed on ytHandle; the saved flags map in reverse box order,
                // superchats to box 16 and memberships to box 15.
                String ytHandle = filterHost.ytHandle;
                if (ytHandle == null || ytHandle.isEmpty()) {
                    filterHost.filterGroup14.setChecked(false);
                    filterHost.filterGroup14.setVisibility(8);
                    Iterator hiddenGroup5Iterator = filterHost.group5Boxes.iterator();
                    while (hiddenGroup5Iterator.hasNext()) {
                        MaterialCheckBox checkBox = (MaterialCheckBox) hiddenGroup5Iterator.next();
                        checkBox.setChecked(false);
                        checkBox.setVisibility(8);
                    }
                } else {
                    filterHost.filterGroup16.setChecked(filterHost.filterYtSuperchats);
                    filterHost.filterGroup15.setChecked(filterHost.filterYtMemberships);
                }
                // Shown only after every box has its listener and starting state.
                overlayDialog.show();
                return;
            default:
                // Any other action jumps to the top of the list, where new events keep it, and
                // hides the info bar; 8 is View.GONE.
                EventListFragment scrollHost = this.host;
                // This matches the scroll listener's at-top case, which also clears scrolledAway
                // and hides infoLayout, so both paths leave the fragment in the same state.
                scrollHost.scrolledAway = Boolean.FALSE;
                scrollHost.recyclerView.c0(0);
                scrollHost.infoLayout.setVisibility(8);
                return;
        }
    }
}
