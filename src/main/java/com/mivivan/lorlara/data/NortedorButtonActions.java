/*
 * Declares the integer codes a button's ActionType can hold and builds the list of actions offered
 * for buttons, each code paired with its localized label. getActions reads the OBS_VERSION string
 * from the default shared preferences. It adds the recording start/stop and browser-source refresh
 * actions only when that value equals "5.*". The list order comes from the add calls, not from the
 * numeric codes: TWITCH_MARKER (575) is listed before TTS_SKIP (550), and SB_RESET_REDEEMS (1200)
 * comes last.
 */
package com.mivivan.lorlara.data;

import androidx.preference.PreferenceManager;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivivan.lorlara.R;

import java.util.ArrayList;

/**
 * Action codes stored in NortedorButton.ActionType. The values are persisted, so changing one
 * breaks entries that were already saved.
 */
public class NortedorButtonActions
{

    /**
     * The codes are not consecutive: TYPE, TTS_SKIP and TWITCH_MARKER fill the gap between SAY and
     * OBS_START_STREAM in steps of 25, and the recording codes sit at 750 and 760.
     */
    public static final Integer FOLLOWERS_ONLY_ON = 100;
    public static final Integer FOLLOWERS_ONLY_OFF = 200;
    public static final Integer EMOTE_ONLY_ON = 300;
    public static final Integer EMOTE_ONLY_OFF = 400;
    public static final Integer NO_ACTION = 0;
    public static final Integer SAY = 500;
    public static final Integer TYPE = 525;
    public static final Integer TTS_SKIP = 550;
    public static final Integer TWITCH_MARKER = 575;
    public static final Integer OBS_START_STREAM = 600;
    public static final Integer OBS_STOP_STREAM = 700;
    public static final Integer OBS_START_RECORDING = 750;
    public static final Integer OBS_STOP_RECORDING = 760;
    public static final Integer OBS_SWITCH_SCENE = 800;
    public static final Integer OBS_SWITCH_PROFILE = 900;
    public static final Integer OBS_TRIGGER_HOTKEY = 1000;
    public static final Integer YOUTUBE_RECONNECT = 1050;
    public static final Integer OBS_BROWSERSOURCE_REFRESH = 1100;
    public static final Integer SB_RESET_REDEEMS = 1200;
    public static final Integer CUSTOM_CHAT_REFRESH = 1300;

    /**
     * OBS_TEST and the four FOLLOWERS_ONLY/EMOTE_ONLY on/off codes are never added by getActions,
     * so they do not appear in the list this class builds.
     */
    public static final Integer OBS_TEST = 999;

    public static ArrayList<NortedorAction> getActions(Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When no version has been stored, the default "4.9.*" is used. It does not equal "5.*",
        // so the version-5 actions are left out.
        String OBSVersion = preferences.getString("OBS_VERSION", "4.9.*");

        ArrayList<NortedorAction> actions = new ArrayList<>();

        actions.add(new NortedorAction(NO_ACTION, context.getString(R.string.nortedor_buttonaction_no_action)));
        actions.add(new NortedorAction(SAY, context.getString(R.string.nortedor_buttonaction_say)));
        actions.add(new NortedorAction(TYPE, context.getString(R.string.nortedor_buttonaction_type)));
        actions.add(new NortedorAction(TWITCH_MARKER, context.getString(R.string.nortedor_buttonaction_twitch_marker)));
        actions.add(new NortedorAction(TTS_SKIP, context.getString(R.string.nortedor_buttonaction_tts_skip)));
        actions.add(new NortedorAction(OBS_START_STREAM, context.getString(R.string.nortedor_buttonaction_obs_start_stream)));
        actions.add(new NortedorAction(OBS_STOP_STREAM, context.getString(R.string.nortedor_buttonaction_obs_stop_stream)));
        actions.add(new NortedorAction(OBS_SWITCH_SCENE, context.getString(R.string.nortedor_buttonaction_obs_switch_scene)));
        actions.add(new NortedorAction(OBS_SWITCH_PROFILE, context.getString(R.string.nortedor_buttonaction_obs_switch_profiles)));
        // The comparison is an exact string match. A stored value such as "5.1" would not match,
        // and the three extra actions would stay out of the list.
        if (OBSVersion.equals("5.*"))
        {
            actions.add(new NortedorAction(OBS_START_RECORDING, context.getString(R.string.nortedor_buttonaction_obs_start_recording)));
            actions.add(new NortedorAction(OBS_STOP_RECORDING, context.getString(R.string.nortedor_buttonaction_obs_stop_recording)));
            actions.add(new NortedorAction(OBS_BROWSERSOURCE_REFRESH, context.getString(R.string.nortedor_buttonaction_obs_browser_source_refresh)));
        }
        actions.add(new NortedorAction(OBS_TRIGGER_HOTKEY, context.getString(R.string.nortedor_buttonaction_obs_trigger_hotkey)));
        actions.add(new NortedorAction(YOUTUBE_RECONNECT, context.getString(R.string.nortedor_buttonaction_reconnect_youtube)));
        actions.add(new NortedorAction(CUSTOM_CHAT_REFRESH, context.getString(R.string.nortedor_buttonaction_custom_chat_refresh)));
        actions.add(new NortedorAction(SB_RESET_REDEEMS, context.getString(R.string.nortedor_buttonaction_reset_redeems)));

        return actions;
    }
}
