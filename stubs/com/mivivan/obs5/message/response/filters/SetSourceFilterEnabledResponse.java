// Stands in for the fork's SetSourceFilterEnabledResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.filters;

import com.mivivan.obs5.message.response.RequestResponse;

public class SetSourceFilterEnabledResponse extends RequestResponse<io.obswebsocket.community.client.message.response.filters.SetSourceFilterEnabledResponse> {
    public SetSourceFilterEnabledResponse(io.obswebsocket.community.client.message.response.filters.SetSourceFilterEnabledResponse response) {
        super(response);
    }
}
