package feedback;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Builds the app's message bar: a long-lasting Snackbar on an anchor view with one action button.
 * Screens name its parts differently: anchor r/attachTo/setAnchor, message q/setMessage/setText,
 * action text f/actionText, action listener g/actionListener/actionCallback, i/build.
 */
public final class AudioPlayer {
    public final Context context;
    public View anchor;
    public CharSequence message;
    public CharSequence f;
    public View.OnClickListener g;
    public CharSequence actionText;
    public View.OnClickListener actionListener;
    public View.OnClickListener actionCallback;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public void setAnchor(View view) {
        this.anchor = view;
    }

    public void attachTo(View view) {
        setAnchor(view);
    }

    public void r(View view) {
        setAnchor(view);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setText(CharSequence message) {
        setMessage(message);
    }

    public void q(CharSequence message) {
        setMessage(message);
    }

    public Snackbar build() {
        Snackbar snackbar = Snackbar.make(anchor, message, Snackbar.LENGTH_LONG);
        CharSequence text = actionText != null ? actionText : f;
        View.OnClickListener listener = actionListener != null ? actionListener : actionCallback != null ? actionCallback : g;
        snackbar.setAction(text, listener);
        return snackbar;
    }

    public Snackbar i() {
        return build();
    }
}
