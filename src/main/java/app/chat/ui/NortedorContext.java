/*
 * Holder that pairs the settings activity with its button list adapter, so both can be passed on
 * as one object.
 */
package app.chat.ui;

import com.mivivan.lorlara.NortedorSettingsActivity;

import app.adapters.ButtonListAdapter;

public final class NortedorContext {
    public final NortedorSettingsActivity activity;
    public final ButtonListAdapter settings;

    public NortedorContext(NortedorSettingsActivity nortedorSettingsActivity, ButtonListAdapter buttonListAdapter) {
        this.activity = nortedorSettingsActivity;
        this.settings = buttonListAdapter;
    }
}
