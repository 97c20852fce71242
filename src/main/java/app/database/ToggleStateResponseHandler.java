/*
 * Handles the response to a request that enabled or disabled either a source filter (kind 0) or a
 * scene item (any other kind). On success the button's toggle state is set to the opposite of the
 * state passed in. On failure a toast shows a formatted string resource with the response's status
 * comment filled in.
 */
package app.database;

import com.mivivan.obs5.message.response.RequestResponse;
import com.mivivan.obs5.message.response.filters.SetSourceFilterEnabledResponse;
import com.mivivan.obs5.message.response.sceneitems.SetSceneItemEnabledResponse;
import com.mivivan.lorlara.data.NortedorButton;

import org.greenrobot.eventbus.EventBus;

import androidx.appcompat.app.AppCompatActivity;

import events.ToastEvent;

import java.text.MessageFormat;
import java.util.function.Consumer;

public final class ToggleStateResponseHandler
implements Consumer {
    public final int kind;
    public final NortedorButton button;
    public final Boolean state;
    public final AppCompatActivity context;

    public ToggleStateResponseHandler(NortedorButton nortedorButton, Boolean state, AppCompatActivity baseActivity, int kind) {
        this.kind = kind;
        this.button = nortedorButton;
        this.state = state;
        this.context = baseActivity;
    }

    @Override
    public final void accept(Object object) {
        // The kind decides which response class the object is cast to, so a mismatched kind throws
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                RequestResponse response = (SetSourceFilterEnabledResponse) object;
                if (response.isSuccessful()) {
                    // Example: a state of true sets the button to false. The state is unboxed
                    // here, so a null state throws NullPointerException.
                    Boolean toggled = !this.state;
                    this.button.setToggleState(toggled);
                } else {
                    EventBus.getDefault()
                            .post(new ToastEvent(MessageFormat.format(this.context.getString(2131952095),
                            response.getMessageData().getRequestStatus().getComment()), 0));
                }
                return;
            }
            default: {
                RequestResponse response = (SetSceneItemEnabledResponse) object;
                if (response.isSuccessful()) {
                    Boolean toggled = !this.state;
                    this.button.setToggleState(toggled);
                } else {
                    EventBus.getDefault()
                            .post(new ToastEvent(MessageFormat.format(this.context.getString(2131952095),
                            response.getMessageData().getRequestStatus().getComment()), 0));
                }
                return;
            }
        }
    }
}
