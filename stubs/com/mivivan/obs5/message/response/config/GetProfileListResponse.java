// Stands in for the fork's GetProfileListResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.config;

import com.mivivan.obs5.message.response.RequestResponse;
import java.util.List;

public class GetProfileListResponse extends RequestResponse<io.obswebsocket.community.client.message.response.config.GetProfileListResponse> {
    public GetProfileListResponse(io.obswebsocket.community.client.message.response.config.GetProfileListResponse response) {
        super(response);
    }

    public String getCurrentProfileName() {
        return response.getCurrentProfileName();
    }

    public List<String> getProfiles() {
        return response.getProfiles();
    }
}
