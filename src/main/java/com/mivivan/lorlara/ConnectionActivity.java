/*
 * Shows which streaming and tool services are connected and lets the user connect or disconnect
 * each one. onCreate copies the stored connection state from SharedPreferences into fields, looks
 * up a connected card and an add layout for each service, and wires every button to a
 * ConnectionClickListener. refreshConnectionViews then chooses between the two views for each
 * service using those fields. Activity result launchers and EventBus events (login, OBS status,
 * YouTube stream online) lead back into refreshConnectionViews. logoutTwitch clears the Twitch
 * keys before redrawing.
 */
package com.mivivan.lorlara;

import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import androidx.preference.PreferenceManager;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.b_2;
import com.google.android.gms.internal.measurement.A2_2;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import app.chat.ui.ActivityResultHandler;
import app.chat.ui.ConnectionClickListener;
import app.chat.ui.ConnectionResultHandler;
import app.chat.ui.ConnectionStatusHandler;
import app.chat.ui.ThemedActivity;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import events.LogEvent;

import org.greenrobot.eventbus.ThreadMode;

public class ConnectionActivity extends ThemedActivity {
    public SharedPreferences prefs;
    /**
     * These fields are cached copies of preference values. refreshConnectionViews reads them
     * rather than the preferences, so each must be updated before the redraw for its card to
     * change.
     */
    public String oauthToken = null;
    public String kickUserId = null;
    public String youtubeUsername = null;
    public String obsService = "";
    public String sourceService = "";
    public CardView twitchCard, youtubeCard, kickCard, obsCard, seCard, sourceCard;
    public RelativeLayout twitchLayout, youtubeLayout, kickLayout, obsLayout, seLayout, sourceLayout;
    public TextView obsText, sourceText, youtubeHint;
    public Button sourceButton;
    public Boolean obsValid = false;
    public Boolean obsServiceConnected = false;
    public Boolean seValid = false;
    public String sourceType = "";
    public boolean premiumSubscription = false;
    /**
     * All six launchers are field initializers, so they exist before onCreate runs. Each handler
     * class is shared by two launchers, told apart by the integer argument.
     */
    public final ActivityResultLauncher twitchLauncher = registerForResult(new StartActivityForResult(), new ConnectionResultHandler(this, 0));
    public final ActivityResultLauncher kickLauncher = registerForResult(new StartActivityForResult(), new ConnectionStatusHandler(this, 0));
    public final ActivityResultLauncher youtubeLauncher = registerForResult(new StartActivityForResult(), new ConnectionResultHandler(this, 1));
    public final ActivityResultLauncher obsLauncher = registerForResult(new StartActivityForResult(), new ConnectionStatusHandler(this, 1));
    public final ActivityResultLauncher melnoLorLauncher = registerForResult(new StartActivityForResult(), new ActivityResultHandler(this, 0));
    public final ActivityResultLauncher sourceLauncher = registerForResult(new StartActivityForResult(), new ActivityResultHandler(this, 1));
    public static final int defaultValue = 0;
    
    /**
     * Assumes the view fields were found in onCreate; calling it earlier would reach null views.
     * Each service block shows exactly one of its card or its add layout. The exception is YouTube
     * without premium, where visibility is left as it was.
     */
    public final void refreshConnectionViews() {
        if (oauthToken != null) {
            twitchCard.setVisibility(View.VISIBLE);
            twitchLayout.setVisibility(View.GONE);
            TextView expandedDisplayName = findViewById(R.id.twitchConnectionDisplayName);
            expandedDisplayName.setText(prefs.getString("TWITCH_DISPLAY_NAME", getString(R.string.security_user)));
            TextView activeChannels = findViewById(R.id.twitchConnectionStreams);
            String altChannel = prefs.getString("TWITCH_ALT_CHANNEL", "");
            if(altChannel.isEmpty()) {
                // With active channel foo and no alt channel, the text is the formatted string
                // alone. With alt channel bar, ", bar" is appended after the whole formatted text,
                // not inside it.
                activeChannels.setText(MessageFormat.format(getString(R.string.chatting_in_channels), prefs.getString("TWITCH_ACTIVE_CHANNEL", "")));
            } else {
                activeChannels.setText(MessageFormat.format(getString(R.string.chatting_in_channels), prefs.getString("TWITCH_ACTIVE_CHANNEL", "")) + ", " + altChannel);
            }
            ImageView twitchProfileImage = findViewById(R.id.twitchConnectionProfilePicture);
            String profileImageUrl = prefs.getString("TWITCH_PROFILE_IMAGE_URL", null);
            // With no stored image URL, the image view is left untouched.
            if (profileImageUrl != null) {
                try {
                    b_2.c(this)
                            .c(this)
                            .n(profileImageUrl)
                            .h(80,80)
                            .e()
                            .w(twitchProfileImage);
                } catch (Exception ex) {
                    // Image load failures are posted as a LOG event instead of propagating, so the
                    // rest of the screen still draws.
                    EventBus.getDefault().post(new LogEvent("Connections", "LOG",
                            A2_2.f(ex, new StringBuilder("Exception while loading Twitch profile image: "))));
                }
            }
        } else {
            twitchLayout.setVisibility(View.VISIBLE);
            twitchCard.setVisibility(View.GONE);
        }

        // A stored Kick user id alone decides connection; the text below is filled from
        // KICK_USERNAME.
        if (kickUserId != null) {
            kickCard.setVisibility(View.VISIBLE);
            kickLayout.setVisibility(View.GONE);
            TextView expandedDisplayName = findViewById(R.id.kickConnectionDisplayName);
            expandedDisplayName.setText(prefs.getString("KICK_USERNAME", getString(R.string.security_user)));
            TextView activeChannels = findViewById(R.id.kickConnectionStreams);
            // KICK_USERNAME fills both the display name and the channel text.
            activeChannels.setText(MessageFormat.format(getString(R.string.chatting_in_channels), prefs.getString("KICK_USERNAME", "")));
            ImageView kickProfileImage = findViewById(R.id.kickConnectionProfilePicture);
            String profileImageUrl = prefs.getString("KICK_PROFILE_IMAGE_URL", null);
            if (profileImageUrl != null) {
                try {
                    b_2.c(this)
                            .c(this)
                            .n(profileImageUrl)
                            .h(80,80)
                            .e()
                            .w(kickProfileImage);
                } catch (Exception ex) {
                    EventBus.getDefault().post(new LogEvent("Connections", "LOG",
                            A2_2.f(ex, new StringBuilder("Exception while loading Kick profile picture "))));
                }
            }
        } else {
            kickLayout.setVisibility(View.VISIBLE);
            kickCard.setVisibility(View.GONE);
        }

        // Without premium, YouTube keeps its add layout tinted red, and onCreate never gives that
        // layout a click listener.
        if (premiumSubscription) {
            // A stored but empty username counts as not connected, the same as a missing one.
            if (youtubeUsername != null && !youtubeUsername.isEmpty()) {
                youtubeLayout.setVisibility(View.GONE);
                youtubeHint.setVisibility(View.GONE);
                youtubeCard.setVisibility(View.VISIBLE);
                TextView expandedDisplayName = findViewById(R.id.youtubeConnectionDisplayName);
                expandedDisplayName.setText(prefs.getString("YT_USERNAME", getString(R.string.security_user)));
                ImageView youtubeProfileImage = findViewById(R.id.youtubeConnectionProfilePicture);
                String profileImageUrl = prefs.getString("YT_PROFILE_IMAGE_URL", null);
                TextView youtubeStreams = findViewById(R.id.youtubeConnectionStreams);
                // A missing key yields an empty set and the no-streams text. Otherwise each stream
                // goes on its own line after the description, in the set's iteration order: {a, b}
                // gives the description, then a, then b.
                Set<String> connectedStreams = prefs.getStringSet("YT_CONNECTED_STREAMS", Collections.emptySet());
                StringBuilder streamsConnectedToText = new StringBuilder();

                if(!connectedStreams.isEmpty()) {
                    streamsConnectedToText.append(getString(R.string.youtube_channel_active_description));

                    for(String stream : connectedStreams){
                        streamsConnectedToText.append("\n").append(stream);
                    }
                } else {
                    streamsConnectedToText.append(getString(R.string.youtube_no_connected_streams));
                }

                youtubeStreams.setText(streamsConnectedToText);

                if (profileImageUrl != null) {
                    try {
                        b_2.c(this)
                                .c(this)
                                .n(profileImageUrl)
                                .h(80,80)
                                .e()
                                .w(youtubeProfileImage);
                    } catch (Exception ex) {
                        EventBus.getDefault().post(new LogEvent("Connections", "LOG",
                                A2_2.f(ex, new StringBuilder("Exception while loading YT profile picture "))));
                    }
                }
            } else {
                youtubeLayout.setVisibility(View.VISIBLE);
                youtubeHint.setVisibility(View.VISIBLE);
                youtubeCard.setVisibility(View.GONE);
                }
        } else {
            youtubeLayout.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.material_red_500)));
        }

        // OBS_VALID decides whether the card shows; connection status only changes its text.
        if (obsValid) {
            obsLayout.setVisibility(View.GONE);
            obsCard.setVisibility(View.VISIBLE);
            String expandedObsText;
            // obsServiceConnected picks the base text, and the platform sentence is added only
            // when OBS_SERVICE is non-empty.
            if(obsServiceConnected){
                expandedObsText = getResources().getString(R.string.obs_connected);
            } else {
                expandedObsText = getResources().getString(R.string.obs_connection_available);
            }
            if(!obsService.isEmpty()){
                expandedObsText += MessageFormat.format(getString(R.string.obs_connected_on_platform), obsService);
            }
            obsText.setText(expandedObsText);
        } else {
            obsLayout.setVisibility(View.VISIBLE);
            obsCard.setVisibility(View.GONE);
        }

        // The display name falls back to the generic user string when SE_CHANNEL_NAME is unset.
        if (seValid) {
            seCard.setVisibility(View.VISIBLE);
            seLayout.setVisibility(View.GONE);
            TextView expandedDisplayName = findViewById(R.id.StreamERs_name);
            expandedDisplayName.setText(prefs.getString("SE_CHANNEL_NAME", getString(R.string.security_user)));
        } else {
            seLayout.setVisibility(View.VISIBLE);
            seCard.setVisibility(View.GONE);
        }

        // An empty SOURCE_TYPE, the default, means no source is set and the add layout is shown.
        if (!sourceType.isEmpty()) {
            sourceCard.setVisibility(View.VISIBLE);
            sourceLayout.setVisibility(View.GONE);
            // The service name wins over the type when present: type X with an empty service shows
            // X.
            String expandedSourceText = sourceService.isEmpty() ? sourceType : sourceService;
            sourceText.setText(expandedSourceText);
        } else {
            sourceCard.setVisibility(View.GONE);
            sourceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each key is removed through its own editor and apply call, and only if present, so logging
     * out twice is harmless.
     */
    public final void logoutTwitch() {
        if (prefs.contains("TWITCH_OAUTH")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("TWITCH_OAUTH");
            editor.apply();
        }

        if (prefs.contains("TWITCH_CHANNEL_ID")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("TWITCH_CHANNEL_ID");
            editor.apply();
        }

        if (prefs.contains("TWITCH_DISPLAY_NAME")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("TWITCH_DISPLAY_NAME");
            editor.apply();
        }

        if (prefs.contains("TWITCH_PROFILE_IMAGE_URL")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("TWITCH_PROFILE_IMAGE_URL");
            editor.apply();
        }

        A2_2.s("TWITCH", "LOGGED_OUT", "", EventBus.getDefault());
        // Cleared before the redraw so that the Twitch block switches to its add layout.
        oauthToken = null;
        refreshConnectionViews();
    }

    public final void showSnackbar(int duration, String message) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        Snackbar snackbar = Snackbar.f(toolbar, message, duration);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snackbar.i_2.getLayoutParams();
        // Top, centered horizontally, just below the toolbar
        layoutParams.gravity = 49;
        // The top margin equals the toolbar's measured height, which is 0 if the toolbar has not
        // been laid out yet.
        layoutParams.setMargins(0, toolbar.getMeasuredHeight(), 0, 0);
        snackbar.g();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(R.layout.activity_connection);
        // Registered here and unregistered in onDestroy, tying the subscription to the activity's
        // lifetime.
        EventBus.getDefault().register(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ImageView backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new ConnectionClickListener(this, 8));

        // Missing keys give null for the three account ids and false or an empty string for the
        // rest, which refreshConnectionViews treats as not connected.
        oauthToken = prefs.getString("TWITCH_OAUTH", null);
        kickUserId = prefs.getString("KICK_USERID", null);
        youtubeUsername = prefs.getString("YT_USERNAME", null);
        obsValid = prefs.getBoolean("OBS_VALID", false);
        obsServiceConnected = prefs.getBoolean("OBS_SERVICE_CONNECTED", false);
        obsService = prefs.getString("OBS_SERVICE", "");
        seValid = prefs.getBoolean("SE_VALID", false);
        sourceType = prefs.getString("SOURCE_TYPE", "");
        sourceService = prefs.getString("SOURCE_SERVICE", "");
        premiumSubscription = prefs.getBoolean("PREMIUM_SUBSCRIPTION", false);

        obsCard = findViewById(R.id.obs_card);
        obsLayout = findViewById(R.id.addObsLayout);
        obsText = findViewById(R.id.addObsText);
        twitchCard = findViewById(R.id.twitchConnectionCard);
        twitchLayout = findViewById(R.id.addTwitchLayout);
        youtubeCard = findViewById(R.id.youtubeConnectionCard);
        youtubeLayout = findViewById(R.id.addYoutubeLayout);
        youtubeHint = findViewById(R.id.youtubeAddHint);
        kickCard = findViewById(R.id.kickConnectionCard);
        kickLayout = findViewById(R.id.addKickLayout);
        seCard = findViewById(R.id.se_card);
        seLayout = findViewById(R.id.addStreamersLayout);
        sourceCard = findViewById(R.id.source_card);
        sourceLayout = findViewById(R.id.addSourceLayout);
        sourceText = findViewById(R.id.addSourceText);
        sourceButton = findViewById(R.id.addSourceButton);

        // The integer tells the shared ConnectionClickListener which action to run; the codes used
        // in this method cover 0 to 15 with none repeated.
        twitchLayout.setOnClickListener(new ConnectionClickListener(this, 9));

        kickLayout.setOnClickListener(new ConnectionClickListener(this, 15));
        
        if(premiumSubscription) {
            youtubeLayout.setOnClickListener(new ConnectionClickListener(this, 0));
        }

        obsLayout.setOnClickListener(new ConnectionClickListener(this, 1));

        seLayout.setOnClickListener(new ConnectionClickListener(this, 2));

        sourceLayout.setOnClickListener(new ConnectionClickListener(this, 3));

        sourceButton.setOnClickListener(new ConnectionClickListener(this, 4));

        Button twitchLogoutButton = findViewById(R.id.twitchConnectionLogout);
        twitchLogoutButton.setOnClickListener(new ConnectionClickListener(this, 5));

        Button twitchChannelsButton = findViewById(R.id.twitchConnectionChannels);
        twitchChannelsButton.setOnClickListener(new ConnectionClickListener(this, 6));

        Button twitchRefreshButton = findViewById(R.id.twitchConnectionRefresh);
        twitchRefreshButton.setOnClickListener(new ConnectionClickListener(this, 7));

        Button kickLogoutButton = findViewById(R.id.kickConnectionLogout);
        kickLogoutButton.setOnClickListener(new ConnectionClickListener(this, 10));

        Button youtubeLogoutButton = findViewById(R.id.youtubeConnectionLogout);
        youtubeLogoutButton.setOnClickListener(new ConnectionClickListener(this, 11));

        Button youtubeManageButton = findViewById(R.id.youtubeConnectionManage);
        youtubeManageButton.setOnClickListener(new ConnectionClickListener(this, 12));

        Button obsDisconnectButton = findViewById(R.id.obsConnectionDisconnect);
        obsDisconnectButton.setOnClickListener(new ConnectionClickListener(this, 13));

        Button seLogoutButton = findViewById(R.id.seConnectionLogout);
        seLogoutButton.setOnClickListener(new ConnectionClickListener(this, 14));

        // Runs last, after every view field above has been assigned.
        refreshConnectionViews();
    }

    @Override
    public final void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogEvent event) {
        // LOGGED_IN from any source triggers a redraw from the cached fields.
        if (event.type.equals("LOGGED_IN")) {
            refreshConnectionViews();
        } else if (event.source.equals("OBS") && event.type.equals("SERVICE_CONNECTION_STATUS_UPDATE")) {
            // The OBS status is re-read first because the redraw only looks at the field.
            obsServiceConnected = prefs.getBoolean("OBS_SERVICE_CONNECTED", false);
            refreshConnectionViews();
        } else if (event.type.equals("YOUTUBE_STREAM_ONLINE")) {
            refreshConnectionViews();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // Home finishes the activity, but the item is still passed to super afterwards.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
