/*
 * Stores the text and three views from the constructor and applies them when run, which must
 * happen on the UI thread because it changes views.
 */
package app.chat.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * UI-thread work posted by the subscription screen. Kind 0 shows an active subscription: the
 * renewal date goes into its text view, the offer header is hidden and the subscribed message shown.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final String text;
    public final TextView textView;
    public final View hiddenView;
    public final View shownView;

    public TaskRunnable(Activity activity, String text, TextView textView, View hiddenView, View shownView, int kind) {
        this.text = text;
        this.textView = textView;
        this.hiddenView = hiddenView;
        this.shownView = shownView;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 0 has an effect; for any other kind, run does nothing.
        if (kind == 0) {
            textView.setText(text);
            hiddenView.setVisibility(View.GONE);
            shownView.setVisibility(View.VISIBLE);
        }
    }
}
