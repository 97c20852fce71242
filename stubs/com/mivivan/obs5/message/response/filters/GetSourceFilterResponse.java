// Stands in for the fork's GetSourceFilterResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.filters;

import com.mivivan.obs5.message.response.RequestResponse;

public class GetSourceFilterResponse extends RequestResponse<io.obswebsocket.community.client.message.response.filters.GetSourceFilterResponse> {
    public GetSourceFilterResponse(io.obswebsocket.community.client.message.response.filters.GetSourceFilterResponse response) {
        super(response);
    }

    public Boolean getFilterEnabled() {
        return response.getFilterEnabled();
    }
}
