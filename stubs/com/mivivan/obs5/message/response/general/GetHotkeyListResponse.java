// Stands in for the fork's GetHotkeyListResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.general;

import com.mivivan.obs5.message.response.RequestResponse;
import java.util.List;

public class GetHotkeyListResponse extends RequestResponse<io.obswebsocket.community.client.message.response.general.GetHotkeyListResponse> {
    public GetHotkeyListResponse(io.obswebsocket.community.client.message.response.general.GetHotkeyListResponse response) {
        super(response);
    }

    public List<String> getHotkeys() {
        return response.getHotkeys();
    }
}
