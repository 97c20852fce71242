// Stands in for the fork's GetSceneItemListResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.sceneitems;

import com.mivivan.obs5.data.SceneItem;
import com.mivivan.obs5.message.response.RequestResponse;
import java.util.List;
import java.util.stream.Collectors;

public class GetSceneItemListResponse extends RequestResponse<io.obswebsocket.community.client.message.response.sceneitems.GetSceneItemListResponse> {
    public GetSceneItemListResponse(io.obswebsocket.community.client.message.response.sceneitems.GetSceneItemListResponse response) {
        super(response);
    }

    public List<SceneItem> getSceneItems() {
        return response.getSceneItems().stream().map(SceneItem::new).collect(Collectors.toList());
    }
}
