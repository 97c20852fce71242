/*
 * Applies one OBS query reply to a button's state. The action picks the reply type and the button
 * field it feeds: 0 and 2 set the volume, 1 and 3 set mute, and 4 to 7 set the toggle state, with
 * 7 reached through the default branch. Only when the new value differs is the button written back
 * into the list at index and the callback called with that index; the volume and mute cases also
 * count a missing stored value as different. Every branch ends with latch.countDown(), changed or
 * not, so a caller waiting on the latch is released once per reply.
 */
package app.database;

import com.mivivan.obs.requests.GetMuteResponse;
import com.mivivan.obs.requests.GetSceneItemPropertiesResponse;
import com.mivivan.obs.requests.GetSourceFilterInfoResponse;
import com.mivivan.obs.requests.GetVolumeResponse;
import com.mivivan.obs5.message.response.filters.GetSourceFilterResponse;
import com.mivivan.obs5.message.response.inputs.GetInputMuteResponse;
import com.mivivan.obs5.message.response.inputs.GetInputVolumeResponse;
import com.mivivan.obs5.message.response.sceneitems.GetSceneItemEnabledResponse;
import com.mivivan.lorlara.data.NortedorButton;

import app.adapters.ButtonListAdapter;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

public final class ButtonStateConsumer implements Consumer {
    public final int action;
    public final NortedorButton button;
    public final ArrayList list;
    public final Integer index;
    public final ButtonListAdapter callback;
    public final CountDownLatch latch;

    public ButtonStateConsumer(NortedorButton button, ArrayList list, Integer index, ButtonListAdapter callback, CountDownLatch latch, int action) {
        this.action = action;
        this.button = button;
        this.list = list;
        this.index = index;
        this.callback = callback;
        this.latch = latch;
    }

    @Override
    public final void accept(Object response) {
        NortedorButton button;
        switch (this.action) {
            case 0:
                GetInputVolumeResponse inputVolume = (GetInputVolumeResponse)response;
                button = this.button;
                // The reply is in dB and is converted below, but the value stored on the button is
                // a fraction from 0 to 1.
                if (button.getVolumeValue() == null || !button.getVolumeValue().equals(inputVolume.getInputVolumeDb())) {
                    double mvolume = inputVolume.getInputVolumeDb().doubleValue();
                    double obsVolume = 0.0D;
                    // maps -96..0 dB logarithmically onto 0..100
                    if (mvolume >= 0.0D) {
                        obsVolume = 100.0D;
                    } else if (!(mvolume <= -96.0D)) {
                        // Example: -6 dB gives -log10(12) + 2.0086 = 0.9294, which divided by
                        // 1.2304 is 0.7553, so obsVolume is about 75.5. At -96 the formula comes
                        // out at about 0, which matches the value used at and below that point.
                        obsVolume = (-Math.log10(-mvolume + 6.0D) - -2.0086001717619175D) / 1.2304489213782739D * 100.0D;
                    }

                    // Scales down to 0..1. For example, 100 at 0 dB or above becomes 1.0, and 75.5
                    // becomes 0.755.
                    double volume = obsVolume / 100.0D;
                    button.setVolumeValue(volume);
                    // The button is changed in place and also set back at index, so the list entry
                    // and the callback refer to the same slot. index must lie inside the list or
                    // set throws.
                    this.list.set(this.index, button);
                    this.callback.e(this.index);
                }

                // Sits outside the if, so a reply that changes nothing still releases the waiter.
                this.latch.countDown();
                break;
            case 1:
                GetInputMuteResponse inputMute = (GetInputMuteResponse)response;
                button = this.button;
                if (button.getVolumeMuted() == null || !button.getVolumeMuted().equals(inputMute.getInputMuted())) {
                    button.setVolumeMuted(inputMute.getInputMuted());
                    this.list.set(this.index, button);
                    this.callback.e(this.index);
                }

                this.latch.countDown();
                break;
            case 2:
                GetVolumeResponse volumeResponse = (GetVolumeResponse)response;
                button = this.button;
                // The older protocol's value is stored as received, without the dB conversion used
                // in case 0.
                if (button.getVolumeValue() == null || !button.getVolumeValue().equals(volumeResponse.getVolume())) {
                    button.setVolumeValue(volumeResponse.getVolume());
                    this.list.set(this.index, button);
                    this.callback.e(this.index);
                }

                this.latch.countDown();
                break;
            case 3:
                GetMuteResponse muteResponse = (GetMuteResponse)response;
                button = this.button;
                if (button.getVolumeMuted() == null || !button.getVolumeMuted().equals(muteResponse.isMuted())) {
                    button.setVolumeMuted(muteResponse.isMuted());
                    this.list.set(this.index, button);
                    this.callback.e(this.index);
                }

                this.latch.countDown();
                break;
            case 4:
                Boolean filterEnabled = ((GetSourceFilterResponse)response).getFilterEnabled();
                button = this.button;
                if (button.getToggleState() != filterEnabled) {
                    button.setToggleState(filterEnabled);
                    this.list.set(this.index, button);
                    this.callback.e(this.index);
                }

                this.latch.countDown();
                break;
            case 5:
                GetSourceFilterInfoResponse filterInfo = (GetSourceFilterInfoResponse)response;
                button = this.button;
                // getToggleState() is unboxed here, so this case needs the button to hold a
                // non-null toggle state.
                if (button.getToggleState().booleanValue() != filterInfo.isEnabled()) {
                    button.setToggleState(filterInfo.isEnabled());
                    this.list.set(this.index, button);
                    this.callback.e(this.index);
                }

                this.latch.countDown();
                break;
            case 6:
                // Reached from the ObsClient branch of ButtonActionRunnable. The scene item's
                // visibility becomes the toggle state.
                GetSceneItemPropertiesResponse itemProperties = (GetSceneItemPropertiesResponse)response;
                button = this.button;
                if (button.getToggleState().booleanValue() != itemProperties.isVisible()) {
                    button.setToggleState(itemProperties.isVisible());
                    this.list.set(this.index, button);
                    this.callback.e(this.index);
                }

                this.latch.countDown();
                break;
            // Any action outside 0 to 6 lands here. SceneItemIdConsumer passes 7 to reach this
            // branch as the last step of the OBSController chain.
            default:
                Boolean sceneItemEnabled = ((GetSceneItemEnabledResponse)response).getSceneItemEnabled();
                button = this.button;
                if (button.getToggleState() != sceneItemEnabled) {
                    button.setToggleState(sceneItemEnabled);
                    this.list.set(this.index, button);
                    this.callback.e(this.index);
                }

                this.latch.countDown();
        }

    }
}
