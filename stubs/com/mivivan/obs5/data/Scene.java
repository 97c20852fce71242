// Stands in for the fork's scene (the community client's model.Scene).
package com.mivivan.obs5.data;

public class Scene {
    private final io.obswebsocket.community.client.model.Scene scene;

    public Scene(io.obswebsocket.community.client.model.Scene scene) {
        this.scene = scene;
    }

    public String getSceneName() {
        return scene.getSceneName();
    }
}
