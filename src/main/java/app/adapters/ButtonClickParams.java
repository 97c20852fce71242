package app.adapters;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.slider.Slider;
import com.mivivan.lorlara.data.NortedorButton;
import com.mivivan.lorlara.data.NortedorSliderActions;

import app.database.ObsRequests;
import app.nortedor.ButtonActionHelper;

/**
 * Groups the adapter, action, button and holder of one button click for passing as a single
 * object. As a deck slider's change listener it applies the value the user drags to: the OBS media
 * source's volume or the text-to-speech volume, as the slider row's tap does for muting.
 */
public final class ButtonClickParams implements Slider.OnChangeListener {
    public final NortedorButton button;
    public final Integer action;
    public final NortedorButtonViewHolder viewHolder;
    public final ButtonListAdapter adapter;

    public ButtonClickParams(ButtonListAdapter adapter, Integer action, NortedorButton button, NortedorButtonViewHolder viewHolder) {
        this.adapter = adapter;
        this.action = action;
        this.button = button;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        button.setVolumeValue((double) value);
        if (action.equals(NortedorSliderActions.OBS_MEDIA_SOURCE)) {
            ObsRequests.setVolume((AppCompatActivity) adapter.activityRef, (String) adapter.extraData, ((String) adapter.extraData).equals("5.*") ? button.getParam2() : button.getParam1(), value, viewHolder);
        } else if (action.equals(NortedorSliderActions.TTS_VOLUME)) {
            ButtonActionHelper.setTtsVolume((SharedPreferences) adapter.host, Math.round(value * 100));
        }
    }
}
