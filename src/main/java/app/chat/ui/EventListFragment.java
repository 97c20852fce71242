/*
 * Shows the streamer's recent events, newest first, and keeps the list live from EventBus messages
 * that are delivered on the main thread. New items are built from EventMessage or AutoModEvent
 * data, usually stored in DatabaseHelper, then placed through addEvent. Whole reloads run
 * EventListTask mode 4 on a new thread. loadSettings reads the channel IDs, login state and a
 * fresh HelixRequest from the default preferences, and it must run before the handlers or
 * refreshSeButtons use them. With showSkipAds set, AD_INFO updates drive a minute countdown on
 * skipAdsFab through a scheduled AdCountdownTask until onDestroy shuts it down.
 */
package app.chat.ui;

import media.ImageLoader;
import androidx.preference.PreferenceManager;
import core.TimeTickReceiver;
import listeners.RefreshListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.appcompat.app.AppCompatActivity;
import layout.LayoutChangeListener;
import com.google.android.material.checkbox.MaterialCheckBox.OnCheckedStateChangedListener;
import com.google.android.material.checkbox.MaterialCheckBox;
import events.AutoModEvent;
import events.EventMessage;
import events.LogEvent;
import app.crashlytics.CrashReporter;
import formatting.SqlFormatter;
import app.adapters.EventAdapter;
import app.database.DatabaseHelper;
import androidx.fragment.app.Fragment;
import app.util.CommonUtils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.internal.measurement.A2_2;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.Event;
import com.mivivan.lorlara.twitch.eventsub.data.PollChoice;
import com.mivivan.lorlara.twitch.eventsub.events.AdBreakEvent;
import com.mivivan.lorlara.twitch.eventsub.events.ChannelPointRedemptionEvent;
import com.mivivan.lorlara.twitch.eventsub.events.HypeTrainEvent;
import com.mivivan.lorlara.twitch.eventsub.events.PollEvent;
import com.mivivan.lorlara.twitch.helix.HelixRequest;
import com.mivivan.lorlara.twitch.helix.data.AdInfo;

import java.text.MessageFormat;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class EventListFragment extends Fragment {
    public RecyclerView recyclerView;
    public TextView emptyText;
    public EventAdapter eventAdapter;
    /**
     * The events in display order. addEvent inserts at index 0, so the newest comes first.
     */
    public ArrayList<Event> events;
    public ImageLoader imageCache;
    public DatabaseHelper database;
    public SharedPreferences prefs;
    /**
     * Read once from the fragment arguments. It decides whether skipAdsFab is shown and whether ad
     * messages are handled at all.
     */
    public boolean showSkipAds;
    public FloatingActionButton primaryFab, secondaryFab;
    public ExtendedFloatingActionButton skipAdsFab;

    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout infoLayout;
    /**
     * Created on the first AD_INFO only. It stays null until then, which onDestroy allows for.
     */
    public ScheduledExecutorService scheduler;

    /**
     * Read from SE_VALID. refreshSeButtons shows primaryFab and secondaryFab only while it is
     * true.
     */
    public boolean seValid;
    /**
     * All of these default to empty strings when their keys are unset.
     */
    public String seChannelId, twitchChannelId, activeTwitchChannelId, kickUserId, ytHandle;
    public boolean premiumSubscription;
    public HelixRequest helixRequest;
    public final Handler handler = new Handler();

    /** Whether the list was scrolled away from its newest event, at the top. */
    public Boolean scrolledAway = Boolean.FALSE;

    /**
     * Each defaults to true, so every event type shows until the user turns it off. The handlers
     * below consult only the follow, subscriber, tip, raid and cheer filters.
     */
    public boolean filterFollowers, filterSubscribers, filterCheers, filterTips, filterRaids, filterChannelPoints, filterHypeTrains,
            filterPolls, filterTierRewards, filterKickSubscriptions, filterYtMemberships, filterYtSuperchats;
    public MaterialCheckBox filterAll, filterGroup1, filterGroup2, filterGroup3, filterGroup4, filterGroup5, filterGroup6, filterGroup7, filterGroup8,
    filterGroup9, filterGroup10, filterGroup11, filterGroup12, filterGroup13, filterGroup14, filterGroup15, filterGroup16;
    public AppCompatActivity activity;

    /**
     * Created with kind 2 and this fragment. While registered, it receives ACTION_TIME_TICK, which
     * the system sends once a minute.
     */
    public final TimeTickReceiver tickReceiver = new TimeTickReceiver(2, this);

    /**
     * Whole minutes until the next ad, rounded up. Zero or a negative value selects the plain
     * skip-ads label.
     */
    public long adMinutesLeft;
    /**
     * adRunning, once an ad break sets it, makes the label show the running text.
     * adCountdownStarted stops later AD_INFO messages from creating a second scheduler.
     */
    public boolean adRunning, adCountdownStarted;
    public ArrayList<OnCheckedStateChangedListener> spareList1, spareList2, spareList3, spareList4, spareList5;
    // The filter dialog's child boxes by group (set with the dialog): group1 under filterAll, group2 under
    // filterGroup6, group3 under filterGroup12, group4 under filterGroup10, group5 under filterGroup14.
    public ArrayList<MaterialCheckBox> group1Boxes, group2Boxes, group3Boxes, group4Boxes, group5Boxes;
    public ArrayList<MaterialCheckBox> filterAllChildren, filterGroup6Children, filterGroup12Children, filterGroup10Children, filterGroup14Children;

    // Empty public constructor
    public EventListFragment() {}

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails for a host that is not an AppCompatActivity. onAttach runs before
        // onCreate, which first uses activity for the preferences and the database.
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // showSkipAds is read before super.onCreate because onCreateView and the ad handlers
        // depend on it.
        showSkipAds = getArguments().getBoolean("showSkipAds");
        super.onCreate(savedInstanceState);

        events = new ArrayList<>();

        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        database = DatabaseHelper.getInstance(activity);
        imageCache = new ImageLoader(activity, 24, prefs);

        // Settings must be loaded before the event bus registers, since the handlers read the
        // channel IDs and helixRequest.
        loadSettings();

        // Initialise filter selection
        filterFollowers = prefs.getBoolean("EVENT_LIST_FILTER_FOLLOWERS", true);
        filterSubscribers = prefs.getBoolean("EVENT_LIST_FILTER_SUBSCRIBERS", true);
        filterCheers = prefs.getBoolean("EVENT_LIST_FILTER_CHEERS", true);
        filterTips = prefs.getBoolean("EVENT_LIST_FILTER_TIPS", true);
        filterRaids = prefs.getBoolean("EVENT_LIST_FILTER_RAIDS", true);
        filterChannelPoints = prefs.getBoolean("EVENT_LIST_FILTER_CHANNEL_POINTS", true);
        filterHypeTrains = prefs.getBoolean("EVENT_LIST_FILTER_HYPE_TRAINS", true);
        filterPolls = prefs.getBoolean("EVENT_LIST_FILTER_POLLS", true);
        filterTierRewards = prefs.getBoolean("EVENT_LIST_FILTER_TIER_REWARDS", true);
        filterKickSubscriptions = prefs.getBoolean("EVENT_LIST_FILTER_KICK_SUBSCRIPTIONS", true);
        // The two YouTube filters are read under keys without FILTER_, so whatever writes them
        // must use these exact names.
        filterYtMemberships = prefs.getBoolean("EVENT_LIST_YT_MEMBERSHIPS", true);
        filterYtSuperchats = prefs.getBoolean("EVENT_LIST_YT_SUPERCHATS", true);

        EventBus.getDefault().register(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViewById returns null for any id missing from fragment_overlay, and the calls below
        // would then throw.
        View view = inflater.inflate(R.layout.fragment_overlay, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        emptyText = view.findViewById(R.id.empty_text);
        primaryFab = view.findViewById(R.id.fab_primary);
        secondaryFab = view.findViewById(R.id.fab_secondary);
        skipAdsFab = view.findViewById(R.id.skip_ads_fab);
        infoLayout = view.findViewById(R.id.info_layout);
        ImageButton showFiltersButton = view.findViewById(R.id.show_filters_button);
        // Kind 12 with this fragment handles the pull-to-refresh gesture.
        RefreshListener listener = new RefreshListener(12, this);

        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(listener);

        // The kinds of OverlayActionClickListener tell the buttons apart: 0 primary, 1 secondary,
        // 2 skip ads, 3 copy socials and 4 show filters.
        primaryFab.setOnClickListener(new OverlayActionClickListener(this, 0));
        secondaryFab.setOnClickListener(new OverlayActionClickListener(this, 1));
        // Without showSkipAds, the button is gone and gets no listener.
        if (!showSkipAds) skipAdsFab.setVisibility(View.GONE);
        else {
            skipAdsFab.setVisibility(View.VISIBLE);
            skipAdsFab.setOnClickListener(new OverlayActionClickListener(this, 2));
        }
        ((FloatingActionButton) view.findViewById(R.id.copy_socials_button)).setOnClickListener(new OverlayActionClickListener(this, 3));

        recyclerView.h(new ScrollListenerAdapter(0, this));
        recyclerView.addOnLayoutChangeListener(new LayoutChangeListener(1, this));
        showFiltersButton.setOnClickListener(new OverlayActionClickListener(this, 4));

        // Needs the buttons found above and the helixRequest built by loadSettings in onCreate;
        // calling it earlier would throw.
        refreshSeButtons();
        // The event list is loaded off the main thread. It reloads again whenever the
        // MelnoLor login changes or RELOAD_EVENT_LIST arrives.
        new Thread(new EventListTask(this, 4)).start();

        return view;
    }

    //Insert event with live updating
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage m) {
        // For a redemption this is replaced, since that data comes in m.redemption.
        Event e = m.event;
        // Types not listed in this switch are ignored.
        switch (m.type) {
            case "NEW_CHANNEL_POINT_REDEMPTION":
                // The redemption is turned into a generic Event. The reward title goes in quantity
                // and the cost in amount.
                e = new Event();
                e.setSource("twitch");
                e.setEventType("channel_point_redemption");
                ChannelPointRedemptionEvent cpre = m.redemption;
                e.setEventId(cpre.getId());
                // redeemedAt must be an ISO-8601 instant. Otherwise Instant.parse throws
                // DateTimeParseException out of the handler, and nothing is stored.
                e.setTimeStamp(Date.from(Instant.parse(cpre.getRedeemedAt())));
                e.setUsername(cpre.getUserName());
                e.setQuantity(cpre.getReward().getTitle());
                e.setAmount(String.valueOf(cpre.getReward().getCost()));
                e.setMessage(cpre.getUserInput());

                // Stored before it is shown, unlike MelnoLor events.
                database.insertEvent(e);
                addEvent(e);
                break;
            case "NEW_SE_EVENT":
                // MelnoLor events are shown if their type's filter is on. They are not
                // written to the database here.
                if (e != null) {
                    // Types other than these five are neither shown nor stored. subscriber and
                    // communityGiftPurchase share one filter.
                    switch (e.getEventType()) {
                        case "follow":
                            if (filterFollowers) addEvent(e);
                            break;
                        case "subscriber":
                        case "communityGiftPurchase":
                            if (filterSubscribers) addEvent(e);
                            break;
                        case "tip":
                            if (filterTips) addEvent(e);
                            break;
                        case "raid":
                            if (filterRaids) addEvent(e);
                            break;
                        case "cheer":
                            if (filterCheers) addEvent(e);
                            break;
                    }
                }
                break;
            case "RELOAD_EVENT_LIST":
                // The same reload as in onCreateView, again on its own thread.
                new Thread(new EventListTask(this, 4)).start();
                break;
            case "SUBSCRIPTION_EVENT_KICK":
            case "SUBSCRIPTION_GIFTED_EVENT_KICK":
                // Kick subscriptions bypass both the filters and the duplicate check.
                database.insertEvent(e);
                addEvent(e);
                break;
            case "NEW_TIER_REDEEM":
                // Tier redeems are shown but are not written to the database here.
                if (e != null) addEvent(e);
                break;
            case "NEW_YT_EVENT":
                // YouTube events can come in more than once, so they are stored and shown only if
                // their ID is not already in the database.
                if (!database.hasEvent(e.getEventId())) {
                    database.insertEvent(e);
                    addEvent(e);
                }
                break;
        }
    }

    // Polls, hype trains and ad updates of the own Twitch channel
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AutoModEvent action) {
        // Poll, hype train and ad updates are handled only when the active channel is the user's
        // own Twitch channel. Both IDs come from loadSettings and are empty strings if never set,
        // which count as equal.
        if (activeTwitchChannelId.equals(twitchChannelId)) {
            // Each type string sets the cast applied to action.data, so a payload of the wrong
            // class throws ClassCastException.
            if (action.type.equals("POLL_COMPLETE")) {
                PollEvent poll = (PollEvent) action.data;
                Event e = new Event();
                e.setSource("twitch");
                e.setEventType("poll");

                // Without a poll ID, the ID is built from the local time to the second. Two polls
                // that finish in the same second would share one ID.
                if (poll.getId() == null || poll.getId().isEmpty()) {
                    e.setEventId("poll" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss")));
                } else {
                    e.setEventId("poll" + poll.getId());
                }

                e.setTimeStamp(new Date());
                e.setUsername(poll.getTitle());
                StringBuilder pollBuilder = new StringBuilder();
                // One line per choice, in the order the poll gives them.
                for (PollChoice choice : poll.getChoices()) {
                    // With no votes, every choice shows "0" instead of dividing by zero. For
                    // example, 3 of 8 votes gives 37.5, which rounds to 38.
                    String percentage = poll.getTotalVotes() > 0 ? String.valueOf(Math.round((float) choice.getVotes() / poll.getTotalVotes() * 100)) : "0";
                    // poll_choice receives the percentage, the vote count and the title as
                    // arguments 0, 1 and 2.
                    String pollChoice = MessageFormat.format(activity.getString(R.string.poll_choice), percentage, choice.getVotes(), choice.getTitle());
                    // A newline goes between choices only, so the message has no leading blank
                    // line.
                    if (pollBuilder.length() != 0) pollChoice = SqlFormatter.concat("\n", pollChoice);
                    pollBuilder.append(pollChoice);
                }
                e.setMessage(pollBuilder.toString());
                // A poll already stored under this ID is overwritten in place.
                if (!database.hasEvent(e.getEventId())) {
                    database.insertEvent(e);
                    addEvent(e);
                } else {
                    // This path leaves the shown list as it is; only the stored row changes.
                    SQLiteDatabase eventDb = database.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    // Every column except id is rewritten from this Event, including quantity,
                    // amount, sender, gifted and currency, which were not set above.
                    values.put("source", e.getSource());
                    values.put("type", e.getEventType());
                    values.put("message", e.getMessage());
                    values.put("username", e.getUsername());
                    values.put("quantity", e.getQuantity());
                    values.put("amount", e.getAmount());
                    values.put("sender", e.getSender());
                    values.put("gifted", e.getGifted());
                    values.put("currency", e.getCurrency());
                    // Stored as epoch seconds, so any fraction of a second is dropped.
                    values.put("timestamp", e.getTimeStamp().toInstant().getEpochSecond());

                    try {
                        // The WHERE clause matches id against the event ID string.
                        eventDb.update("events", values, "id = ?", new String[]{String.valueOf(e.getEventId())});
                    } catch (Exception ex) {
                        // A failed update is recorded for crash reports with the event's text and
                        // posted as a log line; it is not rethrown.
                        CrashReporter.getInstance().setKey("updateEvent", e.toString());
                        CrashReporter.getInstance().logException(ex);
                        EventBus.getDefault().post(new LogEvent("DatabaseHelper", "LOG", A2_2.f(ex, new StringBuilder("Error updating event: "))));
                    }
                }
            } else if (action.type.equals("HYPETRAIN_END")) {
                HypeTrainEvent hypeTrain = (HypeTrainEvent) action.data;
                Event e = new Event();
                e.setSource("twitch");
                e.setEventType("hype_train");
                // The same ID scheme as for polls, with the prefix hpt.
                if (hypeTrain.getId() == null || hypeTrain.getId().isEmpty()) {
                    e.setEventId("hpt" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss")));
                } else {
                    e.setEventId("hpt" + hypeTrain.getId());
                }
                e.setTimeStamp(new Date());
                // Level and percentage are set only when there was progress. For example, progress
                // 450 with goal 600 gives "75%".
                if (hypeTrain.getProgress() != 0) {
                    e.setQuantity(String.valueOf(hypeTrain.getLevel()));
                    e.setAmount(Math.round((float) hypeTrain.getProgress() / hypeTrain.getGoal() * 100) + "%");
                }
                // Unlike polls, no existing ID is checked, so every HYPETRAIN_END is inserted and
                // added.
                database.insertEvent(e);
                addEvent(e);
            }

            // Ad messages are handled only inside the own-channel check above, and only when the
            // skip-ads button is in use.
            if (showSkipAds) {
                if (action.type.equals("AD_INFO")) {
                    AdInfo adInfo = (AdInfo) action.data;
                    try {
                        // nextAdAt must hold epoch seconds as a decimal string. Anything else
                        // throws NumberFormatException, which the last catch logs without touching
                        // the label.
                        long epoch = Long.parseLong(adInfo.getNextAdAt());
                        CommonUtils.formatDateTime(epoch);
                        Instant now = Instant.now();
                        // This rounds up, so 61 seconds left shows as 2 minutes and 1 second left
                        // shows as 1. A next-ad time in the past gives zero or less, which shows
                        // the plain skip-ads label.
                        adMinutesLeft = (long) Math.ceil((epoch - now.getEpochSecond()) / 60.0);

                        // Only one scheduler is ever created per fragment. Later AD_INFO messages
                        // refresh adMinutesLeft but do not start another repeating task.
                        if (!adCountdownStarted) {
                            // A single thread is enough, since only one task is ever scheduled on
                            // it.
                            scheduler = Executors.newScheduledThreadPool(1);

                            // The first tick fires at the next wall-clock second that matches the
                            // seconds part of epoch, so each later tick lands on a whole minute
                            // before the ad. For example, with now at 12:00:40 and epoch % 60 =
                            // 15, the target 12:00:15 has passed, so it moves to 12:01:15.
                            Instant oneMinLater = now.truncatedTo(ChronoUnit.MINUTES).plusSeconds((int) (epoch % 60));
                            if (now.isAfter(oneMinLater)) oneMinLater = oneMinLater.plus(1, ChronoUnit.MINUTES);
                            // The extra second makes the task run just after the minute boundary,
                            // not just before it. Otherwise the ceil in the countdown could still
                            // round up to the old minute.
                            long delay = now.until(oneMinLater, ChronoUnit.SECONDS) + 1;
                            // In the example above, now.until gives 35 seconds, so the first run
                            // comes after 36 seconds, and each later run starts 60 seconds after
                            // the previous one ends. The task keeps the epoch given here, so later
                            // AD_INFO messages change only adMinutesLeft.
                            scheduler.scheduleWithFixedDelay(new AdCountdownTask(this, epoch), delay, 60, TimeUnit.SECONDS);
                            adCountdownStarted = true;
                        }
                        // Updated at once as well, so the label does not wait for the first tick.
                        updateAdCountdownLabel();
                    } catch (DateTimeException dte) {
                        // A DateTimeException sets the countdown to zero, which shows the skip-ads
                        // label.
                        adMinutesLeft = 0;
                        updateAdCountdownLabel();
                    } catch (Exception ex) {
                        A2_2.d(ex).post(new LogEvent("EventList", "LOG", A2_2.f(ex, new StringBuilder("Exception with ad countdown: "))));
                    }
                } else if (action.type.equals("channel.ad_break.begin")) {
                    AdBreakEvent adBreak = (AdBreakEvent) action.data;
                    // The length is multiplied by 1000L below, so the millisecond value is
                    // computed as a long and a long break cannot overflow int.
                    int duration = adBreak.getLength();
                    adRunning = true;
                    updateAdCountdownLabel();
                    // The ad break length is in seconds. EventListTask mode 3 runs once the break
                    // is over.
                    new Handler().postDelayed(new EventListTask(this, 3), duration * 1000L);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogEvent l) {
        // For the source MELNOLOR, only LOGGED_IN and LOGGED_OUT are acted on. Any other MELNOLOR
        // type, RELOAD_SETTINGS included, is ignored.
        if (l.source.equals("MELNOLOR")) {
            switch (l.type) {
                case "LOGGED_IN":
                case "LOGGED_OUT":
                    loadSettings();
                    refreshSeButtons();
                    // Unlike RELOAD_SETTINGS, a login change also reloads the list.
                    new Thread(new EventListTask(this, 4)).start();
                    break;
            }
        } else if (l.type.equals("RELOAD_SETTINGS")) {
            // From any other source, only the settings and the buttons are refreshed.
            loadSettings();
            refreshSeButtons();
        }
    }

    /**
     * This sets the master box to checked when every option is selected and unchecked when none
     * is, otherwise to state 2. The listener is removed first so that setting the state does not
     * echo back into the options. An empty list counts as all selected.
     */
    public static void syncMasterCheckbox(MaterialCheckBox masterCheckbox, ArrayList<MaterialCheckBox> optionList, OnCheckedStateChangedListener filterOption) {
        // For example, 2 checked of 3 is neither all nor none, so the box gets state 2, which
        // MaterialCheckBox uses for indeterminate.
        long checkedOptions = optionList.stream().filter(n -> n.isChecked()).count();
        boolean allSelected = checkedOptions == optionList.size();
        boolean noneSelected = checkedOptions == 0;
        masterCheckbox.checkedListeners.remove(filterOption);
        if (allSelected) masterCheckbox.setChecked(true);
        else if (noneSelected) masterCheckbox.setChecked(false);
        else masterCheckbox.setCheckedState(2);
        // Added back in every case, so the listener is attached afterwards even if it was not
        // before.
        masterCheckbox.addCheckedListener(filterOption);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The time-tick receiver is registered in onResume and unregistered in onPause, so it only
        // runs while the fragment is visible.
        requireActivity().unregisterReceiver(tickReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        requireActivity().registerReceiver(this.tickReceiver, filter);
    }

    /**
     * New events go at the top of the list. addEvent has to run on the main thread, since it
     * touches the adapter and the RecyclerView.
     */
    public final void addEvent(Event e) {
        // Index 0 puts the newest event first, matching the order of events.
        events.add(0, e);
        eventAdapter.f(0);

        // scrolledAway starts as FALSE. While it is true, the step below is skipped.
        if (!scrolledAway) {
            recyclerView.c0(0);
        }
    }
    /**
     * Shows primaryFab and secondaryFab only for a valid SE login, then asks for ad info when the
     * skip-ads button is in use. It runs after every settings load.
     */
    public final void refreshSeButtons() {
        if (seValid) {
            primaryFab.setVisibility(View.VISIBLE);
            secondaryFab.setVisibility(View.VISIBLE);
        } else {
            primaryFab.setVisibility(View.GONE);
            secondaryFab.setVisibility(View.GONE);
        }

        // Request ad info for the skip ads button
        if (showSkipAds) {
            // The request is for the user's own channel, not the active one.
            helixRequest.getAdInfo(twitchChannelId);
        }
    }

    public final void loadSettings() {
        // Every value falls back to false or an empty string when its key is missing.
        seValid = prefs.getBoolean("SE_VALID", false);
        seChannelId = prefs.getString("SE_CHANNEL_ID", "");
        premiumSubscription = prefs.getBoolean("PREMIUM_SUBSCRIPTION", false);
        // The token is used only to build helixRequest and is not kept.
        String twitchOauth = prefs.getString("TWITCH_OAUTH", "");
        twitchChannelId =  prefs.getString("TWITCH_CHANNEL_ID", "");
        activeTwitchChannelId =  prefs.getString("TWITCH_ACTIVE_CHANNEL_ID", "");
        kickUserId = prefs.getString("KICK_USERID", "");
        ytHandle = prefs.getString("YT_HANDLE", "");

        // A new Helix client is built every time settings load, so a changed OAuth token takes
        // effect on the next request.
        helixRequest = HelixRequest.createInstance(twitchOauth);
    }

    public final void updateAdCountdownLabel() {
        // The countdown task can call this after the fragment has been detached, so the label is
        // updated only while it is attached.
        if (isAdded() && getActivity() != null) {
            // A running ad comes first. Otherwise adMinutesLeft 1 takes the singular
            // ad_countdown_s, 5 takes ad_countdown, and 0 or -2 takes skip_ads.
            if (adRunning) {
                skipAdsFab.setText(getString(R.string.ad_running));
            } else if (adMinutesLeft == 1) {
                skipAdsFab.setText(MessageFormat.format(getString(R.string.ad_countdown_s), adMinutesLeft));
            } else if (adMinutesLeft > 0) {
                skipAdsFab.setText(MessageFormat.format(getString(R.string.ad_countdown), adMinutesLeft));
            } else {
                skipAdsFab.setText(getString(R.string.skip_ads));
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This undoes the bus registration made in onCreate.
        EventBus.getDefault().unregister(this);
        // scheduler is null when no AD_INFO arrived. shutdownNow also tries to interrupt a
        // countdown run in progress.
        if (scheduler != null) scheduler.shutdownNow();
    }
}
