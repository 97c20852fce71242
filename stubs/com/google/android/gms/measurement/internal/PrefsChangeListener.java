// Stand-in for Play services' internal measurement TCF preference listener (com.google.android.gms.measurement.internal).
package com.google.android.gms.measurement.internal;

import android.content.SharedPreferences;

/** Tells {@code processor} when a TCF value of the default preferences changed. */
public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public EventProcessor processor;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (processor != null && key != null && key.startsWith("IABTCF_")) {
            processor.updateTcfData();
        }
    }
}
