/*
 * Handles the column toggle group on the settings screen: when a button becomes checked it sets
 * the activity's column count to 3, 4 or 5, saves it under NORTEDOR_NUM_COLUMNS and rebuilds the
 * grid.
 */
package app.chat.ui;

import android.content.SharedPreferences;

import com.mivivan.lorlara.R;
import com.mivivan.lorlara.NortedorSettingsActivity;

import com.google.android.material.button.MaterialButtonToggleGroup;

public final class NortedorColumnsListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final NortedorSettingsActivity settingsActivity;

    public NortedorColumnsListener(NortedorSettingsActivity nortedorSettingsActivity) {
        this.settingsActivity = nortedorSettingsActivity;
    }

    @Override
    public final void a(int checkedId, boolean isChecked) {
        NortedorSettingsActivity nortedorSettingsActivity = this.settingsActivity;
        // Only checked events act; an unchecked event changes nothing.
        if (isChecked) {
            if (checkedId != R.id.toggle_nortedor_3) {
                if (checkedId != R.id.toggle_nortedor_4) {
                    if (checkedId == R.id.toggle_nortedor_5) {
                        nortedorSettingsActivity.columnCount = 5;
                    }
                } else {
                    nortedorSettingsActivity.columnCount = 4;
                }
            } else {
                nortedorSettingsActivity.columnCount = 3;
            }
            // An id other than the three toggles leaves columnCount unchanged, yet that value is
            // still saved and the grid rebuilt.
            SharedPreferences.Editor edit = nortedorSettingsActivity.preferences.edit();
            edit.putInt("NORTEDOR_NUM_COLUMNS", nortedorSettingsActivity.columnCount);
            edit.apply();
            nortedorSettingsActivity.setupGrid();
            return;
        }
        int defaultInt = NortedorSettingsActivity.DEFAULT_INT;
    }
}
