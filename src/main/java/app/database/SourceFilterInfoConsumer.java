/*
 * Takes OBS 4.9's reply to a filter-info request. When its status is "ok", it serialises a
 * SetSourceFilterVisibilityRequest with the client's JSON parser and writes it to the client's
 * sender.
 */
package app.database;

import app.chat.ui.ObsClient;

import com.mivivan.lorlara.data.NortedorButton;
import com.mivivan.obs.requests.GetSourceFilterInfoResponse;
import com.mivivan.obs.requests.SetSourceFilterVisibilityRequest;

import java.util.function.Consumer;

/**
 * The OBS 4.9 filter toggle (kind 0): from the filter's state OBS reports, asks OBS to turn it
 * the other way and stores the new state on the button. A filter OBS does not know is left alone.
 */
public final class SourceFilterInfoConsumer implements Consumer {
    public final ObsClient client;
    public final String sourceName;
    public final String filterName;
    public final NortedorButton button;
    public final int kind;

    public SourceFilterInfoConsumer(ObsClient client, String sourceName, String filterName, NortedorButton button, int kind) {
        this.client = client;
        this.sourceName = sourceName;
        this.filterName = filterName;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public void accept(Object response) {
        GetSourceFilterInfoResponse filter = (GetSourceFilterInfoResponse) response;
        if (!"ok".equals(filter.getStatus())) {
            return;
        }
        // The value sent is the inverse of what OBS reported; a disabled filter, for example, gets
        // true.
        boolean enabled = !filter.isEnabled();
        client.sender.send(client.jsonParser.toJson(new SetSourceFilterVisibilityRequest(client, sourceName, filterName, enabled)));
        // Stored right after sending; OBS's reply to the set request is not waited for.
        button.setToggleState(enabled);
    }
}
