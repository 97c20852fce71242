/*
 * Handles the reply to a mute toggle request. On success it posts a toast, flips the button's
 * volumeMuted flag, stores the button back in the list at index and calls the callback with that
 * index. On failure it posts a toast built from the error text returned with the reply. Action 0
 * reads the obs5 ToggleInputMuteResponse through isSuccessful; any other value reads the older obs
 * package's ToggleMuteResponse, whose status must equal "ok".
 */
package app.database;

import com.mivivan.obs.requests.ToggleMuteResponse;
import com.mivivan.obs5.message.response.inputs.ToggleInputMuteResponse;
import com.mivivan.lorlara.data.NortedorButton;

import app.adapters.ButtonListAdapter;

import events.ToastEvent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.function.Consumer;
import androidx.appcompat.app.AppCompatActivity;
import org.greenrobot.eventbus.EventBus;

public final class MuteToggleConsumer implements Consumer {
    public final int action;
    public final NortedorButton button;
    public final AppCompatActivity context;
    public final ArrayList list;
    public final Integer index;
    public final ButtonListAdapter callback;

    public MuteToggleConsumer(NortedorButton button, AppCompatActivity context, ArrayList list, Integer index, ButtonListAdapter callback, int action) {
        this.action = action;
        this.button = button;
        this.context = context;
        this.list = list;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final void accept(Object object) {
        switch (this.action) {
            case 0:
                boolean isOk = ((ToggleInputMuteResponse)object).isSuccessful();
                if (isOk) {
                    NortedorButton button = this.button;

                    // The message is chosen from the state read before the flip a few lines down.
                    // Reversing these two steps would show the other text.
                    if (button.getVolumeMuted()) {
                        EventBus.getDefault().post(new ToastEvent(this.context.getString(2131952108), -1));
                    } else {
                        EventBus.getDefault().post(new ToastEvent(this.context.getString(2131952107), -1));
                    }

                    // The flag is toggled locally rather than read back from OBS, so it matches
                    // OBS only if it matched before the request.
                    button.setVolumeMuted(!button.getVolumeMuted());
                    this.list.set(this.index, button);
                    this.callback.e(this.index);
                } else {
                    // The server's comment is inserted into the shared error template through
                    // MessageFormat. The 0 here, against -1 on success, is passed straight to
                    // ToastEvent.
                    EventBus.getDefault().post(new ToastEvent(MessageFormat.format(this.context.getString(2131952095), ((ToggleInputMuteResponse)object).getMessageData().getRequestStatus().getComment()), 0));
                }
                break;
            default:
                // The older protocol reports success as the status string "ok". Any other status
                // counts as failure, and getError supplies the text shown.
                boolean ok = ((ToggleMuteResponse)object).getStatus().equals("ok");
                if (ok) {
                    NortedorButton button = this.button;

                    if (button.getVolumeMuted()) {
                        EventBus.getDefault().post(new ToastEvent(this.context.getString(2131952108), -1));
                    } else {
                        EventBus.getDefault().post(new ToastEvent(this.context.getString(2131952107), -1));
                    }

                    button.setVolumeMuted(!button.getVolumeMuted());
                    this.list.set(this.index, button);
                    this.callback.e(this.index);
                } else {
                    EventBus.getDefault().post(new ToastEvent(MessageFormat.format(this.context.getString(2131952095), ((ToggleMuteResponse)object).getError()), 0));
                }
        }

    }
}
