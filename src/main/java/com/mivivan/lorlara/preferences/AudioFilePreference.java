/*
 * Shows a volume slider and a test control for an audio file setting. The volume is an int from 0
 * to 100 read with g().getInt(volumeKey, 0), and it is turned into logVolume on a log scale.
 * audioFile is set by t and later by change events. Once m registers this object as a listener,
 * onSharedPreferenceChanged keeps audioFile, logVolume and the slider in step with stored values.
 * Slider moves go to SeekBarChangeDispatcher and taps on the test area go to ViewClickAction; both
 * are given this object.
 */
package com.mivivan.lorlara.preferences;

import F2.ViewClickAction;

import androidx.preference.PreferenceManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.preference.Preference;

import com.mivivan.lorlara.R;

import app.chat.ui.SeekBarChangeDispatcher;

import androidx.preference.PreferenceViewHolder;

public class AudioFilePreference extends Preference implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final Context context;
    public SeekBar seekBar;

    public String volumeKey;
    public String audioFile;
    public float logVolume;

    public AudioFilePreference(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;

        // Scans every XML attribute and takes the one named volumeKey, matched case-insensitively;
        // if none is present, volumeKey stays null.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);

            if (name.equalsIgnoreCase("volumeKey")) {
                volumeKey = value;
                continue;
            }
        }
        V = R.layout.preference_audiofile_volume;
        U = R.layout.preference_audiofile_volume;
    }

    @Override
    public final void m(PreferenceManager preferences) {
        super.m(preferences);
        // Registering after super.m lets later changes reach onSharedPreferenceChanged.
        g().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void n(PreferenceViewHolder holder) {
        super.n(holder);

        seekBar = (SeekBar) holder.findViewById(R.id.volume_slider);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeDispatcher(2, this));
        // Range 0..100; a missing stored value reads as 0.
        seekBar.setMax(100);
        int volume = g().getInt(volumeKey, 0);
        // This maps the linear value 0..99 onto 0..1 logarithmically. For example, 0 gives 0, 50
        // gives about 0.15 and 99 gives 1. A value of 100 is treated as 99, so it also gives 1.
        logVolume = (float) (1 - (Math.log(100 - Math.min(volume, 99)) / Math.log(100)));
        seekBar.setProgress(volume);

        LinearLayout innerSwitchWidgetContainer = (LinearLayout) holder.findViewById(R.id.preference_audiofile_test);
        innerSwitchWidgetContainer.setOnClickListener(new ViewClickAction(20, this));
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals(B)) {
            audioFile = sharedPreferences.getString(key, "");
        }
        // With a null volumeKey this branch never matches. It uses the same mapping as n, so a
        // change to one must be made to both.
        if (key.equals(volumeKey)) {
            int volume = g().getInt(volumeKey, 0);
            logVolume = (float) (1 - (Math.log(100 - Math.min(volume, 99)) / Math.log(100)));
            seekBar.setProgress(volume);
        }
    }

    @Override
    public final void t(Object defaultValue) {
        // initial audio file
        audioFile = f("");
    }

}
