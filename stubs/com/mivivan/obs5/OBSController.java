// Stands in for the fork's controller (the community client's OBSRemoteController): one method per obs-websocket 5 request the app sends.
package com.mivivan.obs5;

import android.content.Context;

import com.mivivan.obs5.message.response.config.GetProfileListResponse;
import com.mivivan.obs5.message.response.config.SetCurrentProfileResponse;
import com.mivivan.obs5.message.response.filters.GetSourceFilterListResponse;
import com.mivivan.obs5.message.response.filters.GetSourceFilterResponse;
import com.mivivan.obs5.message.response.filters.SetSourceFilterEnabledResponse;
import com.mivivan.obs5.message.response.general.GetHotkeyListResponse;
import com.mivivan.obs5.message.response.general.TriggerHotkeyByNameResponse;
import com.mivivan.obs5.message.response.inputs.GetInputMuteResponse;
import com.mivivan.obs5.message.response.inputs.GetInputVolumeResponse;
import com.mivivan.obs5.message.response.inputs.PressInputPropertiesButtonResponse;
import com.mivivan.obs5.message.response.inputs.SetInputVolumeResponse;
import com.mivivan.obs5.message.response.inputs.ToggleInputMuteResponse;
import com.mivivan.obs5.message.response.record.StartRecordResponse;
import com.mivivan.obs5.message.response.record.StopRecordResponse;
import com.mivivan.obs5.message.response.sceneitems.GetSceneItemEnabledResponse;
import com.mivivan.obs5.message.response.sceneitems.GetSceneItemIdResponse;
import com.mivivan.obs5.message.response.sceneitems.GetSceneItemListResponse;
import com.mivivan.obs5.message.response.sceneitems.SetSceneItemEnabledResponse;
import com.mivivan.obs5.message.response.scenes.GetCurrentProgramSceneResponse;
import com.mivivan.obs5.message.response.scenes.GetSceneListResponse;
import com.mivivan.obs5.message.response.scenes.SetCurrentProgramSceneResponse;
import com.mivivan.obs5.message.response.sources.GetSourceScreenshotResponse;
import com.mivivan.obs5.message.response.stream.StartStreamResponse;
import com.mivivan.obs5.message.response.stream.StopStreamResponse;

import io.obswebsocket.community.client.message.request.config.GetProfileListRequest;
import io.obswebsocket.community.client.message.request.config.SetCurrentProfileRequest;
import io.obswebsocket.community.client.message.request.filters.GetSourceFilterListRequest;
import io.obswebsocket.community.client.message.request.filters.GetSourceFilterRequest;
import io.obswebsocket.community.client.message.request.filters.SetSourceFilterEnabledRequest;
import io.obswebsocket.community.client.message.request.general.GetHotkeyListRequest;
import io.obswebsocket.community.client.message.request.general.TriggerHotkeyByNameRequest;
import io.obswebsocket.community.client.message.request.inputs.GetInputMuteRequest;
import io.obswebsocket.community.client.message.request.inputs.GetInputVolumeRequest;
import io.obswebsocket.community.client.message.request.inputs.PressInputPropertiesButtonRequest;
import io.obswebsocket.community.client.message.request.inputs.SetInputVolumeRequest;
import io.obswebsocket.community.client.message.request.inputs.ToggleInputMuteRequest;
import io.obswebsocket.community.client.message.request.record.StartRecordRequest;
import io.obswebsocket.community.client.message.request.record.StopRecordRequest;
import io.obswebsocket.community.client.message.request.sceneitems.GetSceneItemEnabledRequest;
import io.obswebsocket.community.client.message.request.sceneitems.GetSceneItemIdRequest;
import io.obswebsocket.community.client.message.request.sceneitems.GetSceneItemListRequest;
import io.obswebsocket.community.client.message.request.sceneitems.SetSceneItemEnabledRequest;
import io.obswebsocket.community.client.message.request.scenes.GetCurrentProgramSceneRequest;
import io.obswebsocket.community.client.message.request.scenes.GetSceneListRequest;
import io.obswebsocket.community.client.message.request.scenes.SetCurrentProgramSceneRequest;
import io.obswebsocket.community.client.message.request.sources.GetSourceScreenshotRequest;
import io.obswebsocket.community.client.message.request.stream.StartStreamRequest;
import io.obswebsocket.community.client.message.request.stream.StopStreamRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class OBSController {
    private final OBSCommunicator communicator;

    private OBSController(OBSCommunicator communicator) {
        this.communicator = communicator;
    }

    public static Builder builder() {
        return new Builder();
    }

    public OBSCommunicator communicator() {
        return communicator;
    }

    public void connect() {
        communicator.connect();
    }

    public void disconnect() {
        communicator.disconnect();
    }

    /** True once OBS has identified the connection, until it closes or disconnect is called. */
    public boolean isConnected() {
        return communicator.isIdentified();
    }

    public void getSceneList(Consumer<GetSceneListResponse> callback) {
        communicator.send(GetSceneListRequest.builder().build(), GetSceneListResponse::new, callback);
    }

    public void getCurrentProgramScene(Consumer<GetCurrentProgramSceneResponse> callback) {
        communicator.send(GetCurrentProgramSceneRequest.builder().build(), GetCurrentProgramSceneResponse::new, callback);
    }

    public void setCurrentProgramScene(String sceneName, Consumer<SetCurrentProgramSceneResponse> callback) {
        communicator.send(SetCurrentProgramSceneRequest.builder().sceneName(sceneName).build(), SetCurrentProgramSceneResponse::new, callback);
    }

    public void getSceneItemList(String sceneName, Consumer<GetSceneItemListResponse> callback) {
        communicator.send(GetSceneItemListRequest.builder().sceneName(sceneName).build(), GetSceneItemListResponse::new, callback);
    }

    public void getSceneItemId(String sceneName, String sourceName, Integer searchOffset, Consumer<GetSceneItemIdResponse> callback) {
        communicator.send(GetSceneItemIdRequest.builder().sceneName(sceneName).sourceName(sourceName).searchOffset(searchOffset).build(), GetSceneItemIdResponse::new, callback);
    }

    public void getSceneItemEnabled(String sceneName, Number sceneItemId, Consumer<GetSceneItemEnabledResponse> callback) {
        communicator.send(GetSceneItemEnabledRequest.builder().sceneName(sceneName).sceneItemId(sceneItemId).build(), GetSceneItemEnabledResponse::new, callback);
    }

    public void setSceneItemEnabled(String sceneName, Number sceneItemId, Boolean enabled, Consumer<SetSceneItemEnabledResponse> callback) {
        communicator.send(SetSceneItemEnabledRequest.builder().sceneName(sceneName).sceneItemId(sceneItemId).sceneItemEnabled(enabled).build(), SetSceneItemEnabledResponse::new, callback);
    }

    public void getSourceFilterList(String sourceName, Consumer<GetSourceFilterListResponse> callback) {
        communicator.send(GetSourceFilterListRequest.builder().sourceName(sourceName).build(), GetSourceFilterListResponse::new, callback);
    }

    public void getSourceFilter(String sourceName, String filterName, Consumer<GetSourceFilterResponse> callback) {
        communicator.send(GetSourceFilterRequest.builder().sourceName(sourceName).filterName(filterName).build(), GetSourceFilterResponse::new, callback);
    }

    public void setSourceFilterEnabled(String sourceName, String filterName, Boolean enabled, Consumer<SetSourceFilterEnabledResponse> callback) {
        communicator.send(SetSourceFilterEnabledRequest.builder().sourceName(sourceName).filterName(filterName).filterEnabled(enabled).build(), SetSourceFilterEnabledResponse::new, callback);
    }

    /** The image comes back as a data URL; a quality of -1 leaves the compression to OBS. */
    public void getSourceScreenshot(String sourceName, String imageFormat, Integer width, Integer height, Integer compressionQuality, Consumer<GetSourceScreenshotResponse> callback) {
        communicator.send(GetSourceScreenshotRequest.builder().sourceName(sourceName).imageFormat(imageFormat).imageWidth(width).imageHeight(height).imageCompressionQuality(compressionQuality).build(), GetSourceScreenshotResponse::new, callback);
    }

    public void getInputMute(String inputName, Consumer<GetInputMuteResponse> callback) {
        communicator.send(GetInputMuteRequest.builder().inputName(inputName).build(), GetInputMuteResponse::new, callback);
    }

    public void toggleInputMute(String inputName, Consumer<ToggleInputMuteResponse> callback) {
        communicator.send(ToggleInputMuteRequest.builder().inputName(inputName).build(), ToggleInputMuteResponse::new, callback);
    }

    public void getInputVolume(String inputName, Consumer<GetInputVolumeResponse> callback) {
        communicator.send(GetInputVolumeRequest.builder().inputName(inputName).build(), GetInputVolumeResponse::new, callback);
    }

    /** The volume in dB, from -100 to 26. */
    public void setInputVolume(String inputName, Double volumeDb, Consumer<SetInputVolumeResponse> callback) {
        communicator.send(SetInputVolumeRequest.builder().inputName(inputName).inputVolumeDb(volumeDb).build(), SetInputVolumeResponse::new, callback);
    }

    public void pressInputPropertiesButton(String inputName, String propertyName, Consumer<PressInputPropertiesButtonResponse> callback) {
        communicator.send(PressInputPropertiesButtonRequest.builder().inputName(inputName).propertyName(propertyName).build(), PressInputPropertiesButtonResponse::new, callback);
    }

    public void getProfileList(Consumer<GetProfileListResponse> callback) {
        communicator.send(GetProfileListRequest.builder().build(), GetProfileListResponse::new, callback);
    }

    public void setCurrentProfile(String profileName, Consumer<SetCurrentProfileResponse> callback) {
        communicator.send(SetCurrentProfileRequest.builder().profileName(profileName).build(), SetCurrentProfileResponse::new, callback);
    }

    public void getHotkeyList(Consumer<GetHotkeyListResponse> callback) {
        communicator.send(GetHotkeyListRequest.builder().build(), GetHotkeyListResponse::new, callback);
    }

    public void triggerHotkeyByName(String hotkeyName, Consumer<TriggerHotkeyByNameResponse> callback) {
        communicator.send(TriggerHotkeyByNameRequest.builder().hotkeyName(hotkeyName).build(), TriggerHotkeyByNameResponse::new, callback);
    }

    public void startStream(Consumer<StartStreamResponse> callback) {
        communicator.send(StartStreamRequest.builder().build(), StartStreamResponse::new, callback);
    }

    public void stopStream(Consumer<StopStreamResponse> callback) {
        communicator.send(StopStreamRequest.builder().build(), StopStreamResponse::new, callback);
    }

    public void startRecord(Consumer<StartRecordResponse> callback) {
        communicator.send(StartRecordRequest.builder().build(), StartRecordResponse::new, callback);
    }

    public void stopRecord(Consumer<StopRecordResponse> callback) {
        communicator.send(StopRecordRequest.builder().build(), StopRecordResponse::new, callback);
    }

    public static class Builder {
        private Context context;
        private String host;
        private String port;
        private boolean https;
        private String password;
        private final Map<Class<?>, Consumer> eventListeners = new HashMap<>();

        /** Its main thread runs the listeners and callbacks. */
        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder port(String port) {
            this.port = port;
            return this;
        }

        /** wss:// instead of ws://. */
        public Builder https(boolean https) {
            this.https = https;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public <E> Builder registerEventListener(Class<E> eventClass, Consumer<E> listener) {
            eventListeners.put(eventClass, listener);
            return this;
        }

        public OBSController build() {
            String url = (https ? "wss://" : "ws://") + host + ":" + port;
            return new OBSController(new OBSCommunicator(context, url, password, eventListeners));
        }
    }
}
