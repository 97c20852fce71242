/*
 * Appends names from an OBS reply to a list owned by the caller, then rebinds the autocomplete
 * view to a new dropdown adapter over that list.
 */
package app.database;

import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.mivivan.obs.data.Profile;
import com.mivivan.obs.requests.ListProfilesResponse;
import com.mivivan.obs5.message.response.config.GetProfileListResponse;
import com.mivivan.obs5.message.response.general.GetHotkeyListResponse;
import com.mivivan.lorlara.NortedorSettingsEditButtonActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Fills an autocomplete field from an OBS reply; mode 0 expects a hotkey list, 1 a profile list,
 * and any other value a 4.9 profile list. The object passed to accept must match the mode or the cast
 * fails.
 */
public final class ObsNameListFiller implements Consumer {
    public final int mode;
    /**
     * Shared with the caller and only ever appended to; a second call to accept adds the names
     * again, so duplicates appear unless the caller clears the list first.
     */
    public final ArrayList names;
    public final NortedorSettingsEditButtonActivity activity;
    public final AutoCompleteTextView view;

    public ObsNameListFiller(ArrayList names, NortedorSettingsEditButtonActivity activity, AutoCompleteTextView view, int mode) {
        this.mode = mode;
        this.names = names;
        this.activity = activity;
        this.view = view;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                {
                    List<String> hotkeys = ((GetHotkeyListResponse) obj).getHotkeys();
                    // Hotkey names are added in reply order after whatever the list already holds.
                    this.names.addAll(hotkeys);

                    // Each call builds a new adapter that uses the shared list as its backing
                    // data, so the view shows everything gathered so far.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_dropdown_item, this.names);
                    this.view.setAdapter(adapter);
                    return;
                }
            case 1:
                {
                    List<String> profiles = ((GetProfileListResponse) obj).getProfiles();
                    // Profile names arrive as plain strings here, so they are added in one step.
                    this.names.addAll(profiles);

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_dropdown_item, this.names);
                    this.view.setAdapter(adapter);
                    return;
                }
            default:
                {
                    // This reply carries Profile objects rather than strings, so each name is read
                    // one at a time.
                    for (Profile profile : ((ListProfilesResponse) obj).getProfiles()) {
                        this.names.add(profile.getName());
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_dropdown_item, this.names);
                    this.view.setAdapter(adapter);
                    return;
                }
        }
    }
}
