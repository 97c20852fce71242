// Stands in for the fork's scene item (the community client's model.SceneItem), a source placed in a scene.
package com.mivivan.obs5.data;

public class SceneItem extends Source {
    public SceneItem(io.obswebsocket.community.client.model.SceneItem item) {
        super(item);
    }
}
