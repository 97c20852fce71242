// Stands in for the fork's GetSceneItemIdResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.sceneitems;

import com.mivivan.obs5.message.response.RequestResponse;

public class GetSceneItemIdResponse extends RequestResponse<io.obswebsocket.community.client.message.response.sceneitems.GetSceneItemIdResponse> {
    public GetSceneItemIdResponse(io.obswebsocket.community.client.message.response.sceneitems.GetSceneItemIdResponse response) {
        super(response);
    }

    public Number getSceneItemId() {
        return response.getSceneItemId();
    }
}
