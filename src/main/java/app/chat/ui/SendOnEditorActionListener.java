/*
 * Sends the chat input when the keyboard's Send action fires, with the same steps as
 * MainClickListener action 2: it posts a SEND_MESSAGE AutoModEvent with the text, clears the field
 * even if the post failed, and hides the keyboard. It returns true only for IME_ACTION_SEND,
 * leaving other actions to the view's default handling.
 */
package app.chat.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.MainActivity;

import org.greenrobot.eventbus.EventBus;
import events.AutoModEvent;
import events.LogEvent;

public final class SendOnEditorActionListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;

    public SendOnEditorActionListener(@NonNull MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        int defaultValue = MainActivity.DEFAULT_VALUE;
        MainActivity activity = this.activity;
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            try {
                EventBus.getDefault().post(new AutoModEvent("SEND_MESSAGE", activity.chatInput.getText().toString()));
            } catch (Exception e) {
                A2_2.d(e).post(new LogEvent("Main", "LOG", A2_2.f(e, new StringBuilder("Exception while sending message: "))));
            }
            activity.chatInput.getText().clear();
            View focus = activity.getCurrentFocus();
            // Without a focused view, the keyboard is left open.
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
            // Returning true marks the Send action as handled.
            result = true;
        }

        return result;
    }
}
