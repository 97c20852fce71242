// Stands in for the fork's TriggerHotkeyByNameResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.general;

import com.mivivan.obs5.message.response.RequestResponse;

public class TriggerHotkeyByNameResponse extends RequestResponse<io.obswebsocket.community.client.message.response.general.TriggerHotkeyByNameResponse> {
    public TriggerHotkeyByNameResponse(io.obswebsocket.community.client.message.response.general.TriggerHotkeyByNameResponse response) {
        super(response);
    }
}
