/*
 * Takes OBS's reply to a request and turns a failure into a toast. The kind decides which reply
 * type the object is cast to, and the error text is formatted into the obs_request_failed string.
 */
package app.database;

import com.mivivan.lorlara.R;
import com.mivivan.obs.requests.TriggerHotkeyByNameResponse;
import com.mivivan.obs5.message.response.RequestResponse;

import androidx.appcompat.app.AppCompatActivity;
import events.ToastEvent;
import org.greenrobot.eventbus.EventBus;

import java.text.MessageFormat;
import java.util.function.Consumer;

/**
 * Reports a deck action that OBS did not carry out: kind 0 a hotkey (OBS 5), 1 a hotkey (OBS 4.9),
 * 2 a browser-source refresh (OBS 5). A reply that succeeded shows nothing.
 */
public final class HotkeyCallback implements Consumer {
    public final AppCompatActivity context;
    public final int kind;

    public HotkeyCallback(AppCompatActivity context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void accept(Object response) {
        String error;
        if (kind == 1) {
            TriggerHotkeyByNameResponse reply = (TriggerHotkeyByNameResponse) response;
            // OBS 4.9 replies carry a status string; anything other than "ok" counts as a failure
            // and its error text is shown.
            error = "ok".equals(reply.getStatus()) ? null : reply.getError();
        } else {
            RequestResponse reply = (RequestResponse) response;
            // Kinds 0 and 2 both read an OBS 5 RequestResponse, and the request status comment is
            // the reason shown.
            error = reply.isSuccessful() ? null : reply.getMessageData().getRequestStatus().getComment();
        }
        if (error != null) {
            // Formatted with MessageFormat, with the error text as its only argument.
            EventBus.getDefault().post(new ToastEvent(MessageFormat.format(context.getString(R.string.obs_request_failed), error), 0));
        }
    }
}
