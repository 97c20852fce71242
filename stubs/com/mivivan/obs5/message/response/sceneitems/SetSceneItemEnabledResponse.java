// Stands in for the fork's SetSceneItemEnabledResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.sceneitems;

import com.mivivan.obs5.message.response.RequestResponse;

public class SetSceneItemEnabledResponse extends RequestResponse<io.obswebsocket.community.client.message.response.sceneitems.SetSceneItemEnabledResponse> {
    public SetSceneItemEnabledResponse(io.obswebsocket.community.client.message.response.sceneitems.SetSceneItemEnabledResponse response) {
        super(response);
    }
}
