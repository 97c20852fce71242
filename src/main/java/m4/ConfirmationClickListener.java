/*
 * One listener type serves both disclaimer buttons. The role is fixed by kind at construction, and
 * onClick's which argument is ignored.
 */
package m4;

import android.content.DialogInterface;

import com.mivivan.lorlara.preferences.ConfirmationSwitchPreference;

/**
 * The buttons of a ConfirmationSwitchPreference's disclaimer: 0 agree, which flips the switch as a
 * plain tap would (if its change listener accepts the value); 1 cancel, which leaves it as it was.
 */
public final class ConfirmationClickListener implements DialogInterface.OnClickListener {
    public final ConfirmationSwitchPreference preference;
    public final int kind;

    public ConfirmationClickListener(ConfirmationSwitchPreference preference, int kind) {
        this.preference = preference;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            // The new value is the flip of the current state, so the switch must not already have
            // changed when the dialog opens. Example: unchecked plus agree offers true to the
            // change listener.
            boolean checked = !preference.isChecked();
            if (preference.callChangeListener(checked)) {
                preference.setChecked(checked);
            }
        }
        // Dismissed for both kinds, whether or not the value was accepted.
        dialog.dismiss();
    }
}
