/*
 * Turns the response to a scene-change request into a toast event and handles either OBS protocol
 * version, according to mode. On success the toast names the scene from the ObsStringEvent given
 * at construction; on failure it shows a fixed error string.
 */
package app.chat.ui;

import com.mivivan.obs.requests.SetCurrentSceneResponse;
import com.mivivan.obs5.message.response.scenes.SetCurrentProgramSceneResponse;
import com.mivivan.lorlara.OBSService;
import com.mivivan.lorlara.R;

import org.greenrobot.eventbus.EventBus;
import events.ObsStringEvent;
import events.ToastEvent;

import java.text.MessageFormat;
import java.util.function.Consumer;

public final class SceneChangeCallback implements Consumer {

    public final int mode;

    public final OBSService service;

    public final ObsStringEvent payload;

    public SceneChangeCallback(OBSService service, ObsStringEvent payload, int mode) {
        this.mode = mode;
        this.service = service;
        this.payload = payload;
    }

    @Override
    public final void accept(Object object) {

        OBSService service = this.service;
        // mode 0 handles obs-websocket 5 responses, any other mode the 4.x protocol
        switch (mode) {
            case 0: {
                // The response object must match the mode; the other protocol's type throws
                // ClassCastException here.
                SetCurrentProgramSceneResponse response = (SetCurrentProgramSceneResponse) object;
                ObsStringEvent stringEvent = payload;
                if (response.isSuccessful()) {
                    // The new scene name is taken from the request payload, not from the response.
                    EventBus.getDefault().post(new ToastEvent(MessageFormat.format(service.getString(R.string.scene_changed_to), stringEvent.value), -1));
                } else {
                    EventBus.getDefault().post(new ToastEvent(service.getString(R.string.obs5_failed), 0));
                }
                break;
            }
            default: {
                SetCurrentSceneResponse response = (SetCurrentSceneResponse) object;
                ObsStringEvent stringEvent = payload;
                // The 4.x protocol reports success as the status string "ok"; any other status
                // counts as failure.
                if (response.getStatus().equals("ok")) {
                    EventBus.getDefault().post(new ToastEvent(MessageFormat.format(service.getString(R.string.scene_changed_to), stringEvent.value), -1));
                } else {
                    // Both protocol paths use the same failure string and pass 0 as the second
                    // ToastEvent argument, where success passes -1.
                    EventBus.getDefault().post(new ToastEvent(service.getString(R.string.obs5_failed), 0));
                }
                break;
            }
        }
    }
}
