/*
 * Preference fragment whose V override passes a fixed resource id and the given rootKey to X.
 */
package app.chat.ui;

import androidx.preference.PreferenceFragmentCompat;

public class MessageDialogFragment extends PreferenceFragmentCompat {

    @Override
    public final void V(String rootKey) {
        X(2132148237, rootKey);
    }
}
