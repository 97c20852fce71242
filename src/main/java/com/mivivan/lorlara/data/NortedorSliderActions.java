/*
 * Declares the action codes a slider entry can use and builds the selectable list in the fixed
 * order no action, OBS media source, TTS volume, each code paired with a localized label. The
 * no-action entry uses the same label string as the button list.
 */
package com.mivivan.lorlara.data;

import android.content.Context;

import com.mivivan.lorlara.R;

import java.util.ArrayList;

public class NortedorSliderActions {

    public static final Integer NO_ACTION = 0;
    public static final Integer OBS_MEDIA_SOURCE = 100;
    public static final Integer TTS_VOLUME = 200;
    public static ArrayList<NortedorAction> getActions(Context context)
    {
        ArrayList<NortedorAction> actions = new ArrayList<>();
        actions.add(new NortedorAction(NO_ACTION, context.getString(R.string.nortedor_buttonaction_no_action)));
        actions.add(new NortedorAction(OBS_MEDIA_SOURCE, context.getString(R.string.nortedor_slideraction_obs_media_source)));
        actions.add(new NortedorAction(TTS_VOLUME, context.getString(R.string.nortedor_slideraction_tts_volume)));
        return actions;
    }

}
