/*
 * Handles a tap on a deck button that carries a slider action. For an OBS media source it asks
 * ObsRequests to toggle mute. For text-to-speech volume it writes the button's volume, or zero
 * when muted, into the preferences held by the adapter.
 */
package app.adapters;

import android.content.SharedPreferences;
import android.view.View;

import com.mivivan.lorlara.data.NortedorButton;
import com.mivivan.lorlara.data.NortedorSliderActions;

import app.database.ObsRequests;

import app.nortedor.ButtonActionHelper;

import androidx.appcompat.app.AppCompatActivity;

public final class NortedorButtonClickListener implements View.OnClickListener {
    public final ButtonListAdapter adapter;
    public final Integer action;
    public final NortedorButton button;
    public final int position;

    public NortedorButtonClickListener(ButtonListAdapter adapter, Integer action, NortedorButton button, int position, NortedorButtonViewHolder stuff) {
        this.adapter = adapter;
        this.action = action;
        this.button = button;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (action.equals(NortedorSliderActions.OBS_MEDIA_SOURCE)) {
            // "5.*" selects param2 as the source name, and any other value selects param1, the
            // same choice the slider listener makes; adapter.extraData must be a String here.
            if (((String) adapter.extraData).equals("5.*")) {
                ObsRequests.toggleMute((AppCompatActivity) adapter.activityRef, (String) adapter.extraData, button.getParam2(), button, adapter.widgets, position, adapter);
            } else {
                ObsRequests.toggleMute((AppCompatActivity) adapter.activityRef, (String) adapter.extraData, button.getParam1(), button, adapter.widgets, position, adapter);
            }
        } else if (action.equals(NortedorSliderActions.TTS_VOLUME)) {
            if (button.getVolumeMuted()) {
                ButtonActionHelper.setTtsVolume((SharedPreferences) adapter.host, 0);
            } else {
                // Scales the stored volume by 100 and rounds it, so 0.374 becomes 37.
                ButtonActionHelper.setTtsVolume((SharedPreferences) adapter.host, (int) Math.round(button.getVolumeValue() * 100));
            }
        }
    }
}
