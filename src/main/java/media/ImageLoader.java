/*
 * Bundles a Context, a selector and a SharedPreferences. The EditText constructor fills these with
 * the view's context, kind 0 and that context's default preferences. getAccessToken reads the
 * preference on every call, so a token saved later is seen at once.
 */
package media;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

/**
 * The MelnoLor API helper: the preferences holding the MelnoLor token (SE_TOKEN), which the API
 * client's authenticator (ClientHolder) reads. The token is the JWT pasted on the MelnoLor
 * connection screen; there is no refresh grant, so a fresh token is the one stored now.
 */
public final class ImageLoader {
    public final Context context;
    /** The merged-class selector the screens pass (24 for the event list). */
    public final int kind;
    /**
     * Must be the preferences file where SE_TOKEN and SE_CHANNEL_ID are written; the EditText
     * constructor always picks the default file.
     */
    public final SharedPreferences source;

    public ImageLoader(Context context, int kind, SharedPreferences source) {
        this.context = context;
        this.kind = kind;
        this.source = source;
    }

    public ImageLoader(EditText editText) {
        this(editText.getContext(), 0, PreferenceManager.getDefaultSharedPreferences(editText.getContext()));
    }

    /** The MelnoLor token as stored now. */
    public String getAccessToken() {
        // Returns an empty string, never null, when nothing is stored.
        return source.getString("SE_TOKEN", "");
    }
}
