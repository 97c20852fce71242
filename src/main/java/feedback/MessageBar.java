/*
 * Gathers the anchor and message through setters, with actionText and actionListener set as public
 * fields. build then makes a long-lasting Snackbar from these values.
 */
package feedback;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Builds the app's message bar: a long-lasting Snackbar on an anchor view with one action button.
 */
public final class MessageBar {
    public final Context context;
    public View anchor;
    public CharSequence message;
    public CharSequence actionText;
    public View.OnClickListener actionListener;

    public MessageBar(Context context) {
        this.context = context;
    }

    public void setAnchor(View view) {
        this.anchor = view;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public Snackbar build() {
        // The anchor must be set first, because Snackbar.make needs a view to find a parent for
        // the bar.
        Snackbar snackbar = Snackbar.make(anchor, message, Snackbar.LENGTH_LONG);
        snackbar.setAction(actionText, actionListener);
        return snackbar;
    }
}
