// Stands in for obs-websocket 4.9's SwitchScenes event, sent when the program scene changes.
package com.mivivan.obs.events;

import com.google.gson.annotations.SerializedName;

public class SwitchScenesEvent {
    @SerializedName("scene-name")
    private String sceneName;

    public String getSceneName() {
        return sceneName;
    }
}
