// Stands in for the fork's GetSceneItemEnabledResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.sceneitems;

import com.mivivan.obs5.message.response.RequestResponse;

public class GetSceneItemEnabledResponse extends RequestResponse<io.obswebsocket.community.client.message.response.sceneitems.GetSceneItemEnabledResponse> {
    public GetSceneItemEnabledResponse(io.obswebsocket.community.client.message.response.sceneitems.GetSceneItemEnabledResponse response) {
        super(response);
    }

    public Boolean getSceneItemEnabled() {
        return response.getSceneItemEnabled();
    }
}
