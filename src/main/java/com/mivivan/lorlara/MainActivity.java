/*
 * Main screen of a streaming companion app. It builds the UI in onCreate and receives ToggleEvent,
 * AutoModEvent, LogEvent and ToastEvent on the main thread through EventBus. Chat is shown either
 * natively, from chatMessages through ChatAdapter, or as a WebView when CHAT_REPLACE_URL is set.
 * Pager tabs are built from the browser sources stored in the database, and premium state is kept
 * in SharedPreferences. Order matters: prefs is loaded first, views are bound, then applySettings,
 * bus registration and setupTabs run. chatMessages is stashed in the application object on save
 * and read back in the next onCreate.
 */
package com.mivivan.lorlara;

import com.google.android.material.snackbar.Snackbar;

import com.google.android.material.tabs.TabLayoutMediator;
import tabs.TabSelectedListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.android.billingclient.api.BillingClient;

import logging.ConnectionStrategy;

import androidx.preference.PreferenceManager;

import app.util.CommonUtils;

import parsing.JsonUtil;

import app.crashlytics.CrashReporter;

import deeplink.DrawableResolver;

import rewards.RewardsHolder;

import listeners.RefreshListener;

import androidx.core.content.ContextCompat;

import androidx.core.content.PermissionChecker;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import network.NetworkStateCallback;

import androidx.appcompat.app.AppCompatDelegate;

import layout.LayoutChangeListener;

import callbacks.BillingSetupCallback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.TaggedDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.chat.ui.ChatMessage;
import app.chat.ui.ChatRunnable;
import app.chat.ui.ChatWebViewFragment;
import app.chat.ui.CountdownTask;
import app.chat.ui.CrashSafeWebViewClient;
import app.chat.ui.EventFragment;
import app.chat.ui.EventListFragment;
import app.chat.ui.InfobarFragment;
import app.chat.ui.MainActivityCallback;
import app.chat.ui.MainClickListener;
import app.chat.ui.MainLongClickListener;
import app.chat.ui.MediaPlayerFragment;
import app.chat.ui.MessageLongClickListener;
import app.chat.ui.ObsPreviewFragment;
import app.chat.ui.ScrollListenerAdapter;
import app.chat.ui.SendOnEditorActionListener;
import app.chat.ui.NortedorDialogFragment;
import app.chat.ui.ThemedActivity;

import app.adapters.ChatAdapter;
import app.adapters.TabPagerAdapter;

import androidx.fragment.app.Fragment;

import app.database.DatabaseHelper;

import com.google.android.gms.internal.measurement.A2_2;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivivan.lorlara.data.Tab;

import events.AutoModEvent;
import events.LogEvent;
import events.ToastEvent;
import events.ToggleEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Optional;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Every handler and listener wired here works on the public fields below, so helper classes
 * receiving this activity can read and change the same state.
 */
public class MainActivity extends ThemedActivity {

    public static final int DEFAULT_VALUE;

    static {
        // Assigned once in the static initializer; being final, it stays 0 for the life of the
        // class.
        DEFAULT_VALUE = 0;
    }

    public ImageView logoImage;

    public ChatAdapter chatAdapter;
    public RecyclerView chatRecyclerView;
    /**
     * Shown in place of chatRecyclerView and inputLayout only while customChatUrl is non-empty;
     * applySettings switches between the two.
     */
    public MediaWebView chatWebView;
    public TextInputLayout inputLayout;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    public LinearLayout bottomPanel;
    public ImageButton actionButton;
    public TextInputEditText chatInput;
    public ExtendedFloatingActionButton overlayButton;

    /**
     * Music stream volume captured just before muting, so the next unmute can restore it; first
     * read in onCreate.
     */
    public int savedVolume;
    public ConnectivityManager cmr;

    public String twitchDisplayName;
    /**
     * Same list instance handed to ChatAdapter, so every change here must be followed by an
     * adapter notification to keep rows in step. It is stored in the application object on save
     * and appended in the next onCreate.
     */
    public final ArrayList<ChatMessage> chatMessages = new ArrayList<>();

    public BillingClient billingClient;
    /**
     * These boxed flags stay null until applySettings has run, and unboxing them earlier throws
     * NullPointerException.
     */
    public Boolean emoteSelectionDisabled;
    public boolean isMuted;
    /**
     * Read from CHAT_MESSAGE_REMOVE_ACTION. "0" leaves banned or deleted messages alone, "1" marks
     * them enabled and redraws them, and "2" removes them from the list.
     */
    public String chatRemoveAction;
    public Boolean clearMessagesEnabled;

    /**
     * At most one timer is live, because each OVERLAY_TIMER event cancels the previous one before
     * scheduling a new one.
     */
    public Timer overlayTimer;

    public SharedPreferences prefs;
    public DatabaseHelper databaseHelper;

    /**
     * Copy of the configuration last laid out, so onConfigurationChanged redoes the layout only
     * when the orientation really changed.
     */
    public Configuration lastConfiguration;

    public AudioManager audioManager;
    /**
     * Tags whose RECEIVE_MESSAGE events are dropped. The list holds no duplicates and lasts only
     * as long as this activity instance.
     */
    public final ArrayList<String> shadowBannedUsers = new ArrayList<>();

    public Boolean isPremium = false;
    /**
     * When true, new messages are added without scrolling to the bottom; onCreate starts it at
     * false.
     */
    public Boolean isScrollLocked;

    /**
     * Empty means native chat; any other value is loaded into chatWebView.
     */
    public String customChatUrl = "";

    /**
     * Registered with the ConnectivityManager in onCreate and unregistered in onDestroy.
     */
    public final NetworkStateCallback networkCallback = new NetworkStateCallback(2, this);


    public boolean panelsShown;




    /**
     * Activity result launchers must be registered before the activity is started, so both are
     * created as field initializers during construction.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new StartActivityForResult(), new TaggedDelegate(11, this));
    public final ActivityResultLauncher secondaryLauncher = registerForActivityResult(new StartActivityForResult(), new MainActivityCallback(this));
    public final MainActivityCallback settingsListener = new MainActivityCallback(this);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ToggleEvent event)
    {
        // The two action checks are independent; an action matching neither is ignored.
        if(event.action.equals("TOGGLE_AUDIO")) {
            if (isMuted) {
                // Unmuting puts back the volume saved at mute time; flag 0 shows no system volume
                // UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                isMuted = false;
            } else {
                // The current level is saved before zeroing, so muting at volume 7 and unmuting
                // later restores 7.
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                isMuted = true;
            }
        }

        if(event.action.equals("TOGGLE_LIGHTMODE")) {
            // LIGHT_MODE is stored as a string holding an AppCompatDelegate night-mode value. Only
            // 2 (night) flips to 1 (day); anything else, including the default -1 (follow system),
            // becomes 2. The new value is saved before the reload event is posted.
            int currentMode = Integer.parseInt(prefs.getString("LIGHT_MODE", "-1"));
            int newMode = (currentMode == 2) ? 1 : 2;

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("LIGHT_MODE", "" + newMode);
            editor.apply();
            A2_2.r("", "RELOAD_LIGHTMODE", EventBus.getDefault());
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AutoModEvent event)
    {
        // event.data is cast differently per case, so a sender must pass the type each case
        // expects or a ClassCastException follows.
        switch (event.type) {

            case "APPEND_CHAT_MESSAGE":
                chatInput.append((String) event.data);
                break;

            case "CLEAR_MESSAGES":
                // The count is taken before clear() so the removal range covers every old row;
                // with 37 messages, rows 0 to 36 are reported removed.
                if (clearMessagesEnabled) {
                    int itemCleared = chatMessages.size();
                    chatMessages.clear();
                    chatAdapter.mObservable.notifyItemRangeRemoved(0, itemCleared);
                }
                break;

            case "SYSTEM_MESSAGE":
                // System messages skip the shadowban and duplicate checks that other message types
                // go through.
                chatMessages.add((ChatMessage) event.data);
                chatAdapter.notifyItemInserted(chatAdapter.items.size() + 1);
                // scrollToPosition takes the last valid index, size minus one; it is skipped while
                // the user has locked scrolling.
                if(!isScrollLocked)
                    chatRecyclerView.scrollToPosition(chatMessages.size() - 1);
                break;

            case "CLEAR_CHAT_MESSAGE":
                chatInput.setText("");
                break;

            case "TYPE_MESSAGE":
                chatInput.append((String) event.data);
                break;

            case "SHADOWBAN":
                // The contains check keeps each tag in the list only once.
                if(!shadowBannedUsers.contains((String) event.data))
                {
                    shadowBannedUsers.add((String) event.data);
                }
                break;

            case "RECEIVE_MESSAGE":

                ChatMessage message = (ChatMessage) event.data;
                // Matched with exact, case-sensitive equality on the message tag; a dropped
                // message never enters chatMessages.
                if (shadowBannedUsers.contains(message.getTag())) {
                    return;
                }

                chatMessages.add(message);
                chatAdapter.notifyItemInserted(chatAdapter.items.size() + 1);
                if(!isScrollLocked) {
                    chatRecyclerView.scrollToPosition(chatMessages.size() - 1);
                }
                break;

            case "RECEIVE_MESSAGE_YT":

                ChatMessage messageYoutube = (ChatMessage) event.data;
                // A message whose id already appears anywhere in the list is dropped. This is a
                // linear scan, so its cost grows with the length of the chat.
                boolean exists = chatMessages.stream().filter(it -> it.getId().equals(messageYoutube.getId())).findFirst().isPresent();
                if(!exists)
                {
                    chatMessages.add(messageYoutube);
                    chatAdapter.notifyItemInserted(chatAdapter.items.size() + 1);
                    if(!isScrollLocked) {
                        chatRecyclerView.scrollToPosition(chatMessages.size() - 1);
                    }
                }



                break;

            case "TIMED_OUT_USER":
            case "BANNED_USER":

                // With remove action "0", ban and timeout events change nothing.
                if (chatRemoveAction.equals("0")) {
                    break;
                }

                // Walks backward from the newest message, so removing the entry at t never shifts
                // the indices still to be visited. i counts from size down to size minus 200 and t
                // = i - 1 is the list index; with 250 messages and nothing removed, t runs from
                // 249 to 49. The i >= 1 bound stops the walk at the start of shorter lists.
                for (int i = chatMessages.size(); i >= (chatMessages.size() - 200) && i >= 1; i--) {

                    int t = i - 1;
                    ChatMessage t2 = chatMessages.get(t);

                    // Only Twitch chat messages can match a banned or timed-out user; other
                    // platforms' messages are skipped.
                    if(!t2.chatType.equals("twitchChat"))
                    {
                        continue;
                    }

                    // The tag is lowercased before the comparison, so event.data has to be
                    // lowercase for any message to match.
                    if (t2.getTag().toLowerCase().equals((String) event.data)) {

                        // Action "1" keeps the row in place and redraws it with enabled set;
                        // action "2" removes it.
                        if (chatRemoveAction.equals("1")) {
                            t2.enabled = Boolean.TRUE;
                            chatMessages.set(t, t2);
                            chatAdapter.notifyItemChanged(t);
                        } else if (chatRemoveAction.equals("2")) {
                            chatMessages.remove(t);
                            chatAdapter.mObservable.notifyItemRangeRemoved(t, 1);
                        }
                    }
                }
                break;

            case "DELETE_MESSAGE":

                // As with bans, remove action "0" leaves deleted messages on screen.
                if (chatRemoveAction.equals("0")) {
                    break;
                }

                // The AtomicInteger serves as a counter that can be changed inside the lambda.
                // peek raises it once per element reaching the filter, and findFirst stops at the
                // first match, so the counter ends at the match's index. A match at the third
                // message runs peek three times, taking the counter from -1 to 2.
                AtomicInteger automodMessageIndex = new AtomicInteger(-1);
                Optional<ChatMessage> automodMessage = chatMessages.stream().peek(i-> automodMessageIndex.incrementAndGet()).filter(u -> u.platformId.equals((String) event.data)).findFirst();

                if(automodMessage.isPresent()) {
                    int posDelete = automodMessageIndex.get();
                    ChatMessage foundMessage = automodMessage.get();
                    // The platformId check repeats the stream filter; the added rule is that only
                    // Twitch chat messages are marked or removed.
                    if(foundMessage.chatType.equals("twitchChat") && foundMessage.platformId.equals((String) event.data)) {
                        if (chatRemoveAction.equals("1")) {
                            foundMessage.enabled = Boolean.TRUE;
                            chatMessages.set(posDelete, foundMessage);
                            chatAdapter.notifyItemChanged(posDelete);

                        } else if (chatRemoveAction.equals("2")) {

                            chatMessages.remove(posDelete);
                            chatAdapter.mObservable.notifyItemRangeRemoved(posDelete, 1);
                        }
                    }
                }
                break;

            // The case label begins with a space, so only a type string carrying that same leading
            // space reaches this branch.
            case " AUTOMOD_APPROVE":

                AtomicInteger automodapprove = new AtomicInteger(-1);
                Optional<ChatMessage> automodapprovemessage = chatMessages.stream().peek(i-> automodapprove.incrementAndGet()).filter(u -> u.platformId.equals((String) event.data)).findFirst();
                if(automodapprovemessage.isPresent()) {
                    int posDelete = automodapprove.get();
                    // Setting chatType to twitchChat also makes the approved message eligible for
                    // the later ban, timeout and delete handling, which only looks at twitchChat
                    // messages.
                    automodapprovemessage.get().chatType = "twitchChat";
                    chatMessages.set(posDelete, automodapprovemessage.get());
                    chatAdapter.notifyItemChanged(posDelete);
                }
                break;

            case " AUTOMOD_DENY":

                AtomicInteger amd = new AtomicInteger(-1);
                Optional<ChatMessage> amdmessage = chatMessages.stream().peek(i-> amd.incrementAndGet()).filter(u -> u.platformId.equals((String) event.data)).findFirst();

                if(amdmessage.isPresent()) {

                    // A denied message is also switched to twitchChat before the remove action
                    // decides its fate.
                    int posDelete = amd.get();
                    amdmessage.get().chatType = "twitchChat";

                    // Action "2" removes the row. Otherwise the row is redrawn with its new type,
                    // and with action "1" it is also marked enabled.
                    if (chatRemoveAction.equals("2")) {
                        chatMessages.remove(posDelete);
                        chatAdapter.mObservable.notifyItemRangeRemoved(posDelete, 1);

                    } else {

                        if (chatRemoveAction.equals("1")) {
                            amdmessage.get().enabled = Boolean.TRUE;
                        }
                        chatMessages.set(posDelete, amdmessage.get());
                        chatAdapter.notifyItemChanged(posDelete);
                    }
                }
                break;
        }
    }
    
    
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogEvent event)
    {
        
        // The checks form a single else-if chain, so the first matching type wins. The OBS branch
        // is reached only when the type matches none of the named ones and the source is "OBS".
        if(event.type.equals("RELOAD_SETTINGS")) {
            // applySettings refreshes emoteSelectionDisabled before the start icon reads it.
            applySettings();
            inputLayout.setStartIconVisible(!emoteSelectionDisabled);

        } else if(event.type.equals("RELOAD_TABS")) {
            // Rebuilds the pager from scratch using the currently enabled database rows.
            setupTabs(databaseHelper.getEnabledBrowserSources());

        } else if(event.type.equals("OVERLAY_TIMER")) {

            // The countdown starts at once and repeats every 1000 ms on the Timer's own thread,
            // not on the main thread.
            overlayButton.setVisibility(View.VISIBLE);

            if (overlayTimer != null) {
                overlayTimer.cancel();
            }
            overlayTimer = new Timer();
            CountdownTask TT = new CountdownTask(this, event);
            overlayTimer.schedule(TT, 0, 1000);

        } else if(event.type.equals("IMPORT_DONE")) {
            // After an import, settings and premium state are re-read from the imported prefs and
            // the imported night mode is applied before recreate(). A one-thread executor then
            // runs ChatRunnable once, one second later.
            applySettings();
            updatePremiumView();
            int lightMode = Integer.parseInt(prefs.getString("LIGHT_MODE", "-1"));
            AppCompatDelegate.setDefaultNightMode(lightMode);
            recreate();
            setupTabs(databaseHelper.getEnabledBrowserSources());
            inputLayout.setStartIconVisible(!emoteSelectionDisabled);

            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            executor.schedule(new ChatRunnable(this, 2), 1, TimeUnit.SECONDS);

        } else if(event.type.equals("CUSTOM_CHAT_REFRESH")) {
            // Reloads the custom chat page, then reports through a ToastEvent handled by the
            // ToastEvent subscriber below.
            chatWebView.loadUrl(customChatUrl);
            EventBus.getDefault().post(new ToastEvent(getString(2131952419), -1));
        } else if(event.source.equals("OBS")) {

            // The editor is only applied when the type is one of the two connection states; other
            // OBS events write nothing.
            SharedPreferences.Editor editor = prefs.edit();

            if (event.type.equals("CONNECTION_INVALID")) {
                editor.putBoolean("OBS_VALID", false);
                editor.apply();
            }

            if (event.type.equals("CONNECTION_VALID")) {
                editor.putBoolean("OBS_VALID", true);
                editor.apply();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ToastEvent event)
    {

        // The Snackbar uses the tab layout as its anchor view for finding a parent. Its layout
        // params are cast to FrameLayout.LayoutParams, which throws if the parent is a different
        // layout type.
        Snackbar sb = Snackbar.make((TabLayout)findViewById(R.id.tabLayout), event.message, Snackbar.LENGTH_LONG);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sb.getView().getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Gravity TOP plus a top margin equal to the tab bar's measured height places the bar just
        // below the tabs. If the tab layout has not been measured yet, the margin is 0.
        params.setMargins(0, findViewById(R.id.tabLayout).getMeasuredHeight(), 0, 0);

        sb.show();
    }
    
    /**
     * Turns a menu item's action view into a small bold label: 10 sp text in a theme-resolved
     * color, with a 10 dp top margin converted through CommonUtils.dpToPx. The action view must be
     * a TextView, or the cast throws.
     */
    public final void styleMenuItem(MenuItem item) {

        Resources.Theme theme = getTheme();
        TypedValue typedValue = new TypedValue();
        // resolveAttribute with resolveRefs true follows references, so typedValue.data holds the
        // final color value.
        theme.resolveAttribute(2130968863, typedValue, true);
        int primaryColor = typedValue.data;

        TextView newText = (TextView) item.getActionView();
        newText.setText(getString(2131951875));
        newText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        newText.setTypeface(Typeface.DEFAULT_BOLD);
        newText.setTextColor(primaryColor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, CommonUtils.dpToPx(this, 10), 0, 0);
        newText.setLayoutParams(params);
        newText.setBackground(ContextCompat.getDrawable(this, 2131230968));
    }

    /**
     * Reached from onCreate with the launch intent and from onNewIntent. Any exception is logged
     * and reported but not rethrown, so a malformed link cannot abort startup.
     */
    public final void handleDeepLink(Intent intent) {

        try {
            String action = intent.getAction();
            Uri data = intent.getData();

            // Only VIEW intents that carry a URI are handled; every other intent falls through
            // with no effect.
            if (Intent.ACTION_VIEW.equals(action) && data != null) {

                String sourceApplication = "";
                String host = data.getHost();
                String path = data.getPath();

                // The host picks a source name, compared case-insensitively; an unknown or missing
                // host leaves it empty while setup still proceeds.
                if (host != null) {
                    if (host.equalsIgnoreCase("irltoolkit")) {
                        sourceApplication = "IRLToolkit";
                    } else if (host.equalsIgnoreCase("antiscuff")) {
                        sourceApplication = "AntiScuff";
                    } else if (host.equalsIgnoreCase("belaboxcloud")) {
                        sourceApplication = "Belabox cloud";
                    } else if (host.equalsIgnoreCase("irltools")) {
                        sourceApplication = "IRLTools";
                    }
                }

                // Setup runs only for the exact path "/setup" with a non-null query string; the
                // parsed query and prefs are passed to DrawableResolver.applySetup.
                if (path != null && path.equals("/setup")) {
                    String queryParam = data.getQuery();
                    if (queryParam != null) {
                        DrawableResolver.applySetup(this, sourceApplication, DrawableResolver.parseQuery(queryParam), prefs);
                    }
                }
            }
        } catch (Exception e) {
            ConnectionStrategy.log(this, "Deeplink", e.getMessage());
            CrashReporter.getInstance().logException(e);
        }
    }

    public final void applySettings() {


        // One-time migration flags default to true, so each block runs once per install and then
        // stores false so it never runs again.
        if (prefs.getBoolean("INITIAL_V2_3_000", true)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("TWITCH_OAUTH");
            editor.remove("TWITCH_LOGIN");
            editor.remove("TWITCH_CHANNEL_ID");
            editor.remove("TWITCH_ACTIVE_CHANNEL_ID");
            editor.putBoolean("INITIAL_V2_3_000", false);
            editor.apply();
        }

        if (prefs.getBoolean("INITIAL_V2_3_008", true)) {
            SharedPreferences.Editor editor = prefs.edit();
            // For SharedPreferences, putting a null string removes the key.
            editor.putString("YT_HANDLE", null);
            editor.putString("YT_CHANNELID", null);
            editor.putString("YT_USERNAME", null);
            editor.putString("YT_PROFILE_IMAGE_URL", null);
            editor.putBoolean("INITIAL_V2_3_008", false);
            editor.apply();
        }

        // Defaults to "", so the equalsIgnoreCase checks below never see null.
        twitchDisplayName = prefs.getString("TWITCH_DISPLAY_NAME", "");

        // IS_STREAMER_ALPHA is only ever set to true here, never cleared.
        if(twitchDisplayName.equalsIgnoreCase("streamer_alpha")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("IS_STREAMER_ALPHA", true);
            editor.apply();
        }

        // Display names in this fixed list are always premium; any other name uses the stored
        // subscription flag. applyPremiumState checks the same list, so the two lists have to be
        // changed together.
        if(twitchDisplayName.equalsIgnoreCase("streamer_alpha")
                || twitchDisplayName.equalsIgnoreCase("streamer_bravo")
                || twitchDisplayName.equalsIgnoreCase("streamer_charlie")
                || twitchDisplayName.equalsIgnoreCase("streamer_delta")
                || twitchDisplayName.equalsIgnoreCase("streamer_echo")
                || twitchDisplayName.equalsIgnoreCase("streamer_foxtrot")
                || twitchDisplayName.equalsIgnoreCase("streamer_golf")
                || twitchDisplayName.equalsIgnoreCase("streamer_hotel")
                || twitchDisplayName.equalsIgnoreCase("streamer_india")
                || twitchDisplayName.equalsIgnoreCase("streamer_juliet")
                || twitchDisplayName.equalsIgnoreCase("streamer_kilo")
                || twitchDisplayName.equalsIgnoreCase("streamer_lima")) {
            applyPremiumState(true);
        } else {
            isPremium = prefs.getBoolean("PREMIUM_SUBSCRIPTION", false);
        }

        // Runs in both branches. For listed names isPremium is already true from the call above,
        // so this second call writes the same state again.
        applyPremiumState(isPremium);

        chatRemoveAction = prefs.getString("CHAT_MESSAGE_REMOVE_ACTION", "0");
        clearMessagesEnabled = prefs.getBoolean("CHAT_MESSAGE_CLEAR", false);
        emoteSelectionDisabled = prefs.getBoolean("DISABLE_EMOTE_SELECTION", false);

        int margin = prefs.getInt("APP_MARGIN", 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The dp margin becomes pixels through the display density and is truncated to int; 8 dp
        // at density 2.0 gives 16 px on both the left and right.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, getBaseContext().getResources().getDisplayMetrics());
        int pixels1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, getBaseContext().getResources().getDisplayMetrics());
        layoutParams.setMargins(pixels, 0, pixels1, 0);
        // The new params are LinearLayout params, so the recycler's parent has to be a
        // LinearLayout.
        chatRecyclerView.setLayoutParams(layoutParams);
        customChatUrl = prefs.getString("CHAT_REPLACE_URL", "");
        boolean useCustomChat = !customChatUrl.isEmpty();

        // Both client setups run on every call, so the custom-chat branch below sets them a second
        // time.
        chatWebView.setWebChromeClient(new WebChromeClient());
        chatWebView.setWebViewClient(new CrashSafeWebViewClient(this, null, chatWebView, customChatUrl));
        if (useCustomChat) {

            // The custom chat page gets cookies, third-party cookies, DOM storage and JavaScript.
            // Its cache and history are cleared before loading, and the native list and input are
            // hidden.
            chatWebView.setVisibility(View.VISIBLE);
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().acceptThirdPartyCookies(chatWebView);
            chatWebView.setWebChromeClient(new WebChromeClient());
            chatWebView.setWebViewClient(new CrashSafeWebViewClient(this, null, chatWebView, customChatUrl));
            chatWebView.clearCache(true);
            chatWebView.clearHistory();
            chatWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            chatWebView.getSettings().setDomStorageEnabled(true);
            chatWebView.getSettings().setJavaScriptEnabled(true);
            chatWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            chatWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            chatWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            chatWebView.getSettings().setLoadWithOverviewMode(true);
            chatWebView.getSettings().setUseWideViewPort(true);
            chatWebView.setBackgroundColor(2130968661);
            // An initial scale of 1 combined with overview mode and a wide viewport makes the page
            // fit the view's width.
            chatWebView.setInitialScale(1);
            chatWebView.loadUrl(customChatUrl);
            chatRecyclerView.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);

        } else {

            // Native chat mode: the WebView is hidden and the recycler and input are shown again.
            chatWebView.setVisibility(View.GONE);
            chatRecyclerView.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.VISIBLE);
        }
    }






    /**
     * Each call builds a new adapter, so fragments from earlier calls are dropped. Selected-tab
     * listeners are cleared first so repeated rebuilds do not stack duplicates.
     */
    public final void setupTabs(ArrayList<Tab> dbSources) {

        tabLayout.selectedListeners.clear();
        pagerAdapter = new TabPagerAdapter(MainActivity.this);
        ViewPager2 viewPager = findViewById(R.id.pager);
        // With BROWSERSOURCES_SIDE_SWIPE on, swiping between pages is turned off and pages change
        // only through the tabs.
        viewPager.setUserInputEnabled(!prefs.getBoolean("BROWSERSOURCES_SIDE_SWIPE", false));
        viewPager.setAdapter(pagerAdapter);

        // Keeps every source page alive off screen, so three sources give a limit of 3; an empty
        // list falls back to the default limit.
        viewPager.setOffscreenPageLimit(dbSources.isEmpty() ? ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT : dbSources.size());
        // Triple the touch slop of the pager's inner RecyclerView
        try {
            Field recyclerViewField = ViewPager2.class.getDeclaredField("z");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager);

            Field touchSlopField = RecyclerView.class.getDeclaredField("l0");
            touchSlopField.setAccessible(true);
            int touchSlop = (int) touchSlopField.get(recyclerView);
            // A slop of 16 px becomes 48 px. If either field lookup fails, the exception is
            // swallowed and the pager keeps its normal slop.
            touchSlopField.set(recyclerView, touchSlop * 3);
        } catch (NoSuchFieldException | IllegalAccessException e) {

        }
        // TabLayoutMediator.attach requires the pager to have an adapter, which is why setAdapter
        // is called earlier.
        new TabLayoutMediator(tabLayout, viewPager, new RefreshListener(13, dbSources)).attach();
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this, 1));
        for (Tab currentSource: dbSources)
        {
            // Disabled rows are skipped, and so is any type other than 0, 1, 2, 4 or 5.
            // pagerAdapter.tabs gets one entry per fragment added, keeping the two lists parallel.
            if(!currentSource.getEnabled())
            {
                continue;
            }

            switch(currentSource.getType()) {

                case 0: {
                    Fragment fragment = new ChatWebViewFragment();
                    Bundle bundle = new Bundle(2);
                    bundle.putString("url", currentSource.getURL());
                    fragment.setArguments(bundle);
                    pagerAdapter.fragments.add(pagerAdapter.fragments.size(), fragment);
                    pagerAdapter.tabs.add(currentSource);
                    pagerAdapter.notifyItemInserted(pagerAdapter.fragments.size());
                    break;
                }

                case 1: {
                    Fragment fragment = new EventListFragment();
                    Bundle bundle = new Bundle(1);
                    // The showSkipAds argument comes from the row's reconnect flag.
                    bundle.putBoolean("showSkipAds", currentSource.getReconnect());
                    fragment.setArguments(bundle);
                    pagerAdapter.fragments.add(pagerAdapter.fragments.size(), fragment);
                    pagerAdapter.tabs.add(currentSource);
                    pagerAdapter.notifyItemInserted(pagerAdapter.fragments.size());
                    break;
                }

                case 2: {
                    Fragment fragment = new ObsPreviewFragment();
                    Bundle bundle = new Bundle(2);
                    // OBS preview pages only exist while rows of type 2 remain; applyPremiumState
                    // deletes those rows when premium is off.
                    bundle.putString("refreshRate", currentSource.getParam1());
                    bundle.putString("size", currentSource.getParam2());
                    fragment.setArguments(bundle);
                    pagerAdapter.fragments.add(pagerAdapter.fragments.size(), fragment);
                    pagerAdapter.tabs.add(currentSource);
                    pagerAdapter.notifyItemInserted(pagerAdapter.fragments.size());
                    break;
                }

                case 4: {

                    // The mute state is copied into the fragment's arguments when the page is
                    // built, so later toggles do not change what it received.
                    boolean isMuted = this.isMuted;

                    Fragment second = new NortedorDialogFragment();
                    Bundle args = new Bundle(6);
                    args.putBoolean("isMuted", isMuted);
                    second.setArguments(args);
                    pagerAdapter.fragments.add(pagerAdapter.fragments.size(), second);
                    pagerAdapter.tabs.add(currentSource);
                    // With no break here, type 4 adds two pages, this one and then the media
                    // player below, and adds the same source to tabs twice.
                    pagerAdapter.notifyItemInserted(pagerAdapter.fragments.size());
                }
                // Type 4 continues into the media player page below
                case 5: {

                    Fragment first = new MediaPlayerFragment();
                    Bundle args = new Bundle(2);
                    args.putString("jwttoken", currentSource.getParam1());
                    args.putString("autoResume", currentSource.getParam2());
                    args.putString("startDelay", currentSource.getParam3());
                    first.setArguments(args);
                    pagerAdapter.fragments.add(pagerAdapter.fragments.size(), first);
                    pagerAdapter.tabs.add(currentSource);
                    pagerAdapter.notifyItemInserted(pagerAdapter.fragments.size());
                    break;
                }
            }
        }

        // The first child of the TabLayout holds one view per tab. Each gets a long-click listener
        // carrying its position, so three tabs get indices 0, 1 and 2.
        LinearLayout mainLL = ((LinearLayout)(tabLayout.getChildAt(0)));

        for(int i=0; i < mainLL.getChildCount(); i++)
        {
            mainLL.getChildAt(i).setOnLongClickListener(new MessageLongClickListener(this, i));
        }
    }

    /**
     * Takes up the stored subscription state (a purchase or an imported backup may have changed
     * it); the drawer reads isPremium when it opens.
     */
    public final void updatePremiumView() {
        isPremium = prefs.getBoolean("PREMIUM_SUBSCRIPTION", false);
    }

    public final void applyPremiumState(boolean subscriptionValid) {

        // Listed display names force true whatever is passed in. The result is stored in isPremium
        // and written to PREMIUM_SUBSCRIPTION.
        boolean premiumSubscription = subscriptionValid;

        if(twitchDisplayName.equalsIgnoreCase("streamer_alpha")
                || twitchDisplayName.equalsIgnoreCase("streamer_bravo")
                || twitchDisplayName.equalsIgnoreCase("streamer_charlie")
                || twitchDisplayName.equalsIgnoreCase("streamer_delta")
                || twitchDisplayName.equalsIgnoreCase("streamer_echo")
                || twitchDisplayName.equalsIgnoreCase("streamer_foxtrot")
                || twitchDisplayName.equalsIgnoreCase("streamer_hotel")
                || twitchDisplayName.equalsIgnoreCase("streamer_golf")
                || twitchDisplayName.equalsIgnoreCase("streamer_india")
                || twitchDisplayName.equalsIgnoreCase("streamer_juliet")
                || twitchDisplayName.equalsIgnoreCase("streamer_kilo")
                || twitchDisplayName.equalsIgnoreCase("streamer_lima")) {
            premiumSubscription = true;
        }

        isPremium = premiumSubscription;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PREMIUM_SUBSCRIPTION", premiumSubscription);

        // Without premium, premium-only settings are reset to defaults. All browser source rows of
        // type 2 are deleted right away in SQLite, while the prefs changes are applied
        // asynchronously by apply().
        if(!premiumSubscription) {
            editor.putBoolean("RAID_DISABLE_FOLLOWERS", false);
            editor.putString("RAID_DISABLE_FOLLOWERS_TIMER", "0");
            editor.putBoolean("TIER_REWARDS_T2_ENABLE", false);
            editor.putBoolean("TIER_REWARDS_T3_ENABLE", false);
            editor.putBoolean("AI_TTS_TIPS", false);
            editor.putBoolean("AI_TTS_CHEERS", false);
            editor.putString("YT_CHANNELID", null);
            editor.putString("YT_USERNAME", null);
            editor.putString("YT_HANDLE", null);
            editor.putString("YT_PROFILE_IMAGE_URL", null);
            editor.putString("TTS_ALLOWED_USERS", "");
            editor.putString("TTS_ALLOWED_PREFIX", "");
            editor.putStringSet("TTS_ALLOWED_ROLES", Collections.emptySet());
            editor.putString("INFOBAR_TOP_LEFT_ITEM", "Select item");
            editor.putString("INFOBAR_TOP_CENTER_ITEM", "Select item");
            editor.putString("INFOBAR_TOP_RIGHT_ITEM", "Select item");
            editor.putString("INFOBAR_BOTTOM_LEFT_ITEM", "Select item");
            editor.putString("INFOBAR_BOTTOM_CENTER_ITEM", "Select item");
            editor.putString("INFOBAR_BOTTOM_RIGHT_ITEM", "Select item");
            editor.putString("INFOBAR_WIDGETS_TOP", null);
            editor.putString("INFOBAR_WIDGETS_BOTTOM", null);
            SQLiteDatabase db= databaseHelper.getWritableDatabase();
            db.delete("browsersources", "type = ?", new String[]{String.valueOf(2)});
            // Within a single editor the later put wins, so these YouTube keys end up as empty
            // strings rather than removed.
            editor.putString("YT_CHANNELID", "");
            editor.putString("YT_USERNAME", "");
            editor.putString("YT_HANDLE", "");
            editor.putString( "YT_PROFILE_IMAGE_URL", "");
        }
        editor.apply();
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Acts on the first call or on a real orientation change. In multi-window mode nothing is
        // changed and lastConfiguration is not updated, so the next change is compared against the
        // last configuration that was applied.
        if (lastConfiguration == null || lastConfiguration.orientation != newConfig.orientation) {
            if(!isInMultiWindowMode()){

                LinearLayout titleLayout = findViewById(R.id.titleLayout);
                // LinearLayout orientation 1 is VERTICAL and 0 is HORIZONTAL. The four views swap
                // width and height only when the title really changes direction, so two landscape
                // events in a row cannot swap them back.
                int orientation = titleLayout.getOrientation();

                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    findViewById(R.id.TwoPanelLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.ChatBrowserSourcesLayout).setVisibility(View.GONE);
                    titleLayout.setOrientation(LinearLayout.HORIZONTAL);
                    if(orientation == 1) {
                        CommonUtils.swapLayoutWidthHeight(findViewById(R.id.logoImage));
                        CommonUtils.swapLayoutWidthHeight(findViewById(R.id.app_name));
                        CommonUtils.swapLayoutWidthHeight(findViewById(R.id.separator));
                        CommonUtils.swapLayoutWidthHeight(findViewById(R.id.toggleButton));
                    }
                } else {
                    findViewById(R.id.TwoPanelLayout).setVisibility(View.GONE);
                    findViewById(R.id.ChatBrowserSourcesLayout).setVisibility(View.VISIBLE);
                    titleLayout.setOrientation(LinearLayout.VERTICAL);
                    if(orientation == 0) {
                        CommonUtils.swapLayoutWidthHeight(findViewById(R.id.logoImage));
                        CommonUtils.swapLayoutWidthHeight(findViewById(R.id.app_name));
                        CommonUtils.swapLayoutWidthHeight(findViewById(R.id.separator));
                        CommonUtils.swapLayoutWidthHeight(findViewById(R.id.toggleButton));
                    }
                }
                lastConfiguration = new Configuration(newConfig);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // prefs is set before super.onCreate, so it is already in place for anything the
        // superclass reaches during its own onCreate.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        super.onCreate(savedInstanceState);

        // On recreation the FragmentManager restores these fragments itself, so adding them again
        // would make duplicates.
        if (savedInstanceState == null) {
            Fragment eventsFragment = new EventFragment();

            Fragment topFragment = new InfobarFragment();

            Bundle infobarBundle = new Bundle(6);
            infobarBundle.putString("infobarPosition", "Top");
            topFragment.setArguments(infobarBundle);

            Fragment bottomFragment = new InfobarFragment();
            Bundle infobarBundle1 = new Bundle(6);
            infobarBundle1.putString("infobarPosition", "Bottom");
            bottomFragment.setArguments(infobarBundle1);

            getSupportFragmentManager().beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.topInfobar, topFragment)
                    .add(R.id.bottomInfobar, bottomFragment)
                    .add(R.id.eventsFragment, eventsFragment)
                    .commit();
        }

        A2_2.r("STREAM_BUDDY", "APP_OPENED", EventBus.getDefault());
        ConnectionStrategy.log(this, "Main", "---- Stream buddy was started ----");
        cmr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // An empty NetworkRequest matches the default capabilities; the callback stays registered
        // until onDestroy.
        cmr.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);

        // All findViewById lookups below depend on this content view having been set first.
        setContentView(2131558442);
        chatRecyclerView = findViewById(R.id.chatRecyclerView);
        chatWebView = findViewById(R.id.chatWebView);
        inputLayout = findViewById(R.id.inputLayout);
        tabLayout = findViewById(R.id.tabLayout);
        isScrollLocked = false;
        bottomPanel = findViewById(R.id.bottomPanel);
        actionButton = findViewById(R.id.actionButton);
        chatInput = findViewById(R.id.chatInput);
        overlayButton = findViewById(R.id.overlayButton);
        logoImage = findViewById(R.id.appLogo);
        databaseHelper = DatabaseHelper.getInstance(this);

        // The connection to billing starts asynchronously; BillingSetupCallback receives the
        // result later.
        BillingClient.Builder builder = new BillingClient.Builder(this);
        builder.purchaseListener = new JsonUtil(9);
        builder.setupListener = new SubscriptionActivity();
        billingClient = builder.build();
        billingClient.startConnection(new BillingSetupCallback(23, this));

        // Runs after the chat views are bound, because applySettings changes their layout and
        // visibility.
        applySettings();

        EventBus eventbus = EventBus.getDefault();
        // From this point the bus can deliver the subscribed events to this activity.
        eventbus.register(this);

        setupTabs(databaseHelper.getEnabledBrowserSources());

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A music volume of 0 at launch counts as muted.
        isMuted = (savedVolume == 0);

        chatAdapter = new ChatAdapter(this, chatMessages);
        chatRecyclerView.setAdapter(chatAdapter);

        // Turning off the item animator and caching up to 100 row views reduce the work per
        // inserted message.
        chatRecyclerView.setItemAnimator(null);
        chatRecyclerView.setItemViewCacheSize(100);
        chatRecyclerView.setDrawingCacheEnabled(true);
        chatRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        chatRecyclerView.setLayoutManager(layoutManager);

        LorlaRaApplication appInstance = (LorlaRaApplication) this.getApplicationContext();
        // Messages stashed by a previous instance's onSaveInstanceState are appended, so chat
        // survives recreation within the same process.
        if(appInstance.pendingActions != null)
        {
            chatMessages.addAll(appInstance.pendingActions);
            chatAdapter.notifyItemInserted(chatAdapter.items.size() + 1);
        }

        // The notification permission exists only on Android 13 and later. Request code 100 is the
        // one onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
            ArrayList<String> missingPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (PermissionChecker.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                    missingPermissions.add(permission);
                }
            }
            if (!missingPermissions.isEmpty()) {
                requestPermissions(missingPermissions.toArray(new String[0]), 100);
            }
        }

        // Started on every onCreate, including recreations.
        Intent serviceIntent = new Intent(this, BackgroundService.class);
        startForegroundService(serviceIntent);

        FrameLayout settingsLayout = findViewById(R.id.settingsLayout);
        settingsLayout.setOnClickListener(new MainClickListener(this, settingsLayout));
        settingsLayout.setOnLongClickListener(new MainLongClickListener(this, 0));

        FrameLayout mainMenuLayout = findViewById(R.id.mainMenuLayout);
        mainMenuLayout.setOnClickListener(new MainClickListener(this, 1));
        overlayButton.setOnLongClickListener(new MainLongClickListener(this, 1));

        chatInput.setOnEditorActionListener(new SendOnEditorActionListener(this));
        inputLayout.setEndIconOnClickListener(new MainClickListener(this, 2));
        inputLayout.setStartIconOnClickListener(new MainClickListener(this, 3));

        inputLayout.setStartIconVisible(!emoteSelectionDisabled);

        chatRecyclerView.addOnScrollListener(new ScrollListenerAdapter(1, this));
        chatRecyclerView.addOnLayoutChangeListener(new LayoutChangeListener(2, this));

        actionButton.setOnClickListener(new MainClickListener(this, 4));

        // Handles the launch intent; later intents arrive through onNewIntent.
        handleDeepLink(getIntent());

        Configuration currentConfig = getResources().getConfiguration();
        // Initial layout for the current orientation. Unlike onConfigurationChanged, landscape
        // here swaps the four views without checking titleLayout's current orientation.
        if ((currentConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) || (currentConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            if (!isInMultiWindowMode()) {
                LinearLayout titleLayout = findViewById(R.id.titleLayout);
                if (currentConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    findViewById(R.id.TwoPanelLayout).setVisibility(View.GONE);
                    findViewById(R.id.ChatBrowserSourcesLayout).setVisibility(View.VISIBLE);
                    titleLayout.setOrientation(LinearLayout.VERTICAL);
                } else {
                    findViewById(R.id.TwoPanelLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.ChatBrowserSourcesLayout).setVisibility(View.GONE);
                    titleLayout.setOrientation(LinearLayout.HORIZONTAL);
                    CommonUtils.swapLayoutWidthHeight(findViewById(R.id.logoImage));
                    CommonUtils.swapLayoutWidthHeight(findViewById(R.id.app_name));
                    CommonUtils.swapLayoutWidthHeight(findViewById(R.id.separator));
                    CommonUtils.swapLayoutWidthHeight(findViewById(R.id.toggleButton));
                }
            }
        }

        //Store last config
        lastConfiguration = new Configuration(currentConfig);
    }

    @Override
    public final void onDestroy() {
        // The bus is unregistered before super.onDestroy, and the network callback only when the
        // ConnectivityManager was obtained.
        A2_2.r("STREAM_BUDDY", "APP_CLOSED", EventBus.getDefault());
        ConnectionStrategy.log(this, "Main", "---- Stream buddy was closed ----");
        EventBus eventBus = EventBus.getDefault();
        eventBus.unregister(this);
        super.onDestroy();
        if (cmr != null) {
            cmr.unregisterNetworkCallback(networkCallback);
        }
    }

    @Override
    public final void onNewIntent(Intent newIntent) {
        // Intents delivered to an existing instance go through the same deep-link handling as the
        // launch intent.
        handleDeepLink(newIntent);
        super.onNewIntent(newIntent);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Only the first result is checked because onCreate asks for a single permission under
            // code 100; an empty result, as after a cancelled request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(2131952586), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(2131952585), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Clears focus so the chat input does not keep focus when the screen comes back.
        chatInput.clearFocus();
        updatePremiumView();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        LorlaRaApplication appInstance = (LorlaRaApplication) this.getApplicationContext();
        // The list itself, not a copy, is handed to the application object; the next onCreate
        // appends its contents to the new instance's list.
        appInstance.pendingActions = chatMessages;
        super.onSaveInstanceState(outState);
    }

    public void showMainMenu(View v) {


        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // Throws if the layout has no end-gravity drawer, before any menu setup runs.
        View drawerView = drawerLayout.findDrawerWithGravity(Gravity.END);
        if (drawerView != null) {
            drawerLayout.openDrawer(drawerView);
        } else {
            throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.gravityToString(Gravity.END));
        }

        NavigationView navigationView = findViewById(R.id.main_menu);
        Menu navMenu = navigationView.getMenu();
        MenuItem getReward = navMenu.findItem(R.id.notificationMenu);
        MenuItem spamBot = navMenu.findItem(R.id.spamBot);

        // Without premium, the two menu items are disabled and labeled through styleMenuItem; this
        // method never enables them again.
        if (!isPremium) {
            getReward.setEnabled(false);
            spamBot.setEnabled(false);
            styleMenuItem(getReward);
            styleMenuItem(spamBot);
        }

        // A new selection listener is set each time the menu opens, replacing the previous one.
        navigationView.setNavigationItemSelectedListener(new RewardsHolder(this, 3, drawerLayout));
    }
}
