/*
 * Declares the action codes a toggle can carry and builds the list offered for toggles, each code
 * paired with its localized label. Unlike the button list, the choices do not depend on any stored
 * preference. The list holds every declared code except OBS_TEST, in ascending order from
 * NO_ACTION (0) to OBS_FILTER_VISIBLE (900).
 */
package com.mivivan.lorlara.data;

import android.content.Context;

import com.mivivan.lorlara.R;

import java.util.ArrayList;

public class NortedorToggleActions {
    public static final Integer NO_ACTION = 0;

    /* Twitch Actions */
    public static final Integer FOLLOWERS_ONLY = 100;
    /**
     * These values overlap the button codes. 200 is EMOTE_ONLY here but FOLLOWERS_ONLY_OFF in
     * NortedorButtonActions, and 500 is TTS here but SAY there. The same stored number therefore
     * means different actions depending on which list it was chosen from.
     */
    public static final Integer EMOTE_ONLY = 200;
    public static final Integer SUB_ONLY = 300;
    public static final Integer SLOW_MODE = 400;

    public static final Integer TTS = 500;
    public static final Integer AUDIO = 600;
    public static final Integer DARK_MODE = 700;

    public static final Integer OBS_SOURCE_VISIBLE = 800;
    public static final Integer OBS_FILTER_VISIBLE = 900;

    /**
     * OBS_TEST has the same value 999 as NortedorButtonActions.OBS_TEST and is not added by
     * getActions.
     */
    public static final Integer OBS_TEST = 999;

    public static ArrayList<NortedorAction> getActions(Context context)
    {
        ArrayList<NortedorAction> actions = new ArrayList<>();
        // The no-action entry uses the label string from the button action list rather than a
        // toggle-specific one.
        actions.add(new NortedorAction(NO_ACTION, context.getString(R.string.nortedor_buttonaction_no_action)));
        actions.add(new NortedorAction(FOLLOWERS_ONLY, context.getString(R.string.nortedor_toggleaction_follower_only)));
        actions.add(new NortedorAction(EMOTE_ONLY, context.getString(R.string.nortedor_toggleaction_emote_only)));
        actions.add(new NortedorAction(SUB_ONLY, context.getString(R.string.nortedor_toggleaction_subscriber_only)));
        actions.add(new NortedorAction(SLOW_MODE, context.getString(R.string.nortedor_toggleaction_slow_mode)));
        actions.add(new NortedorAction(TTS, context.getString(R.string.nortedor_toggleaction_tts)));
        actions.add(new NortedorAction(AUDIO, context.getString(R.string.nortedor_toggleaction_audio)));
        actions.add(new NortedorAction(DARK_MODE, context.getString(R.string.nortedor_toggleaction_dark_mode)));
        actions.add(new NortedorAction(OBS_SOURCE_VISIBLE, context.getString(R.string.nortedor_toggleaction_obs_source_visible)));
        actions.add(new NortedorAction(OBS_FILTER_VISIBLE, context.getString(R.string.nortedor_toggleaction_obs_filter_visible)));
        return actions;
    }
}
