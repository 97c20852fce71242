// Stands in for obs-websocket 4.9's scene, as GetSceneList lists it.
package com.mivivan.obs.data;

public class Scene {
    private String name;

    public String getName() {
        return name;
    }
}
