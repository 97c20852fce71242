/*
 * V passes a fixed resource id and its string argument straight to X.
 */
package app.chat.ui;

import androidx.preference.PreferenceFragmentCompat;

public class ErrorTextFragment extends PreferenceFragmentCompat {

	@Override
	public final void V(String errorText) {
		X(2132148228, errorText);
	}
}
