// Stands in for the fork's base of the scene events, whose data names a scene.
package com.mivivan.obs5.message.event.scenes;

import com.mivivan.obs5.message.event.Event;

public abstract class SceneEvent extends Event<SceneEvent.SpecificData> {
    protected SceneEvent(String sceneName) {
        super(new SpecificData(sceneName));
    }

    public static class SpecificData {
        private final String sceneName;

        SpecificData(String sceneName) {
            this.sceneName = sceneName;
        }

        public String getSceneName() {
            return sceneName;
        }
    }
}
