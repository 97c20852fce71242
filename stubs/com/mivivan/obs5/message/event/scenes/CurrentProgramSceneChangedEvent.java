// Stands in for the fork's CurrentProgramSceneChanged event: OBS switched its program scene.
package com.mivivan.obs5.message.event.scenes;

public class CurrentProgramSceneChangedEvent extends SceneEvent {
    public CurrentProgramSceneChangedEvent(String sceneName) {
        super(sceneName);
    }
}
