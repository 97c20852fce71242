/*
 * Turns streaming-software events and responses that need no service into posts on the default
 * EventBus, and the kind given at construction chooses the cast. Kind 0 forwards a scene switch as
 * "OBS_SWITCH_SCENE". The other kinds post ObsStatusEvent: code 3 with a current scene name and
 * code 4 with a current profile name. This way the older and newer protocol answers reach
 * listeners under the same codes.
 */
package app.chat.ui;

import com.mivivan.obs.events.SwitchScenesEvent;
import com.mivivan.obs.requests.GetCurrentProfileResponse;
import com.mivivan.obs.requests.GetCurrentSceneResponse;
import com.mivivan.obs5.message.response.config.GetProfileListResponse;
import com.mivivan.obs5.message.response.scenes.GetCurrentProgramSceneResponse;
import com.mivivan.lorlara.OBSService;

import java.util.function.Consumer;
import org.greenrobot.eventbus.EventBus;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ObsResponseConsumer implements Consumer {
    public final int kind;

    public ObsResponseConsumer(int i) {
        this.kind = i;
    }

    @Override 
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                SwitchScenesEvent switchScenesEvent = (SwitchScenesEvent) obj;
                int i = OBSService.DEFAULT_ZERO;
                EventBus.getDefault().post(new events.ObsStringEvent("OBS_SWITCH_SCENE", switchScenesEvent.getSceneName()));
                return;
            case 1:
                // Kind 1 and the default kind both post code 3: this one reads the older
                // response's getName, and the default reads the newer getCurrentProgramSceneName.
                GetCurrentSceneResponse getCurrentSceneResponse = (GetCurrentSceneResponse) obj;
                EventBus.getDefault().post(new events.ObsStatusEvent(3, getCurrentSceneResponse.getName()));
                return;
            case 2:
                GetProfileListResponse getProfileListResponse = (GetProfileListResponse) obj;
                // From the newer profile list, only the current profile's name is forwarded, and
                // the list itself is dropped.
                EventBus.getDefault().post(new events.ObsStatusEvent(4, getProfileListResponse.getCurrentProfileName()));
                return;
            case 3:
                GetCurrentProfileResponse getCurrentProfileResponse = (GetCurrentProfileResponse) obj;
                // The older profile response gives the same code 4 with its getProfileName.
                EventBus.getDefault().post(new events.ObsStatusEvent(4, getCurrentProfileResponse.getProfileName()));
                return;
            default:
                GetCurrentProgramSceneResponse getCurrentProgramSceneResponse = (GetCurrentProgramSceneResponse) obj;
                EventBus.getDefault().post(new events.ObsStatusEvent(3, getCurrentProgramSceneResponse.getCurrentProgramSceneName()));
                return;
        }
    }
}
