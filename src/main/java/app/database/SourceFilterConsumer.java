/*
 * Takes OBS 5's reply to a filter lookup. On failure it shows the request status comment in the
 * obs_request_failed toast and stops; otherwise the state OBS reports, not the button's, decides
 * the direction of the new request. That reported state is also handed to
 * ToggleStateResponseHandler along with the button, context and kind 0.
 */
package app.database;

import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.NortedorButton;
import com.mivivan.obs5.OBSController;
import com.mivivan.obs5.message.response.filters.GetSourceFilterResponse;

import androidx.appcompat.app.AppCompatActivity;
import events.ToastEvent;
import org.greenrobot.eventbus.EventBus;

import java.text.MessageFormat;
import java.util.function.Consumer;

/**
 * First step of the OBS 5 filter toggle (kind 0): from the filter's state OBS reports, asks OBS
 * to turn it the other way; ToggleStateResponseHandler then stores the new state on the button.
 */
public final class SourceFilterConsumer implements Consumer {
    public final OBSController controller;
    public final String sourceName;
    public final String filterName;
    public final NortedorButton button;
    public final AppCompatActivity context;
    public final int kind;

    public SourceFilterConsumer(OBSController controller, String sourceName, String filterName, NortedorButton button, AppCompatActivity context, int kind) {
        this.controller = controller;
        this.sourceName = sourceName;
        this.filterName = filterName;
        this.button = button;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void accept(Object response) {
        GetSourceFilterResponse filter = (GetSourceFilterResponse) response;
        if (!filter.isSuccessful()) {
            // An unsuccessful lookup shows the request status comment and sends nothing further.
            EventBus.getDefault().post(new ToastEvent(MessageFormat.format(context.getString(R.string.obs_request_failed), filter.getMessageData().getRequestStatus().getComment()), 0));
            return;
        }
        Boolean enabled = filter.getFilterEnabled();
        // Example: OBS reports the filter as enabled (true), so false is sent, and true goes to
        // the handler as the earlier state.
        controller.setSourceFilterEnabled(sourceName, filterName, !enabled, new ToggleStateResponseHandler(button, enabled, context, 0));
    }
}
