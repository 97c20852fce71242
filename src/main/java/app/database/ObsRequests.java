/*
 * Static entry points that send OBS requests through whichever client matches the version string
 * the caller passes. For "5.*" they use the OBSController held by LorlaRaApplication and pass a
 * consumer to its request method. Otherwise they use the application's ObsClient: they register a
 * response consumer in its responseHandlers map under the response class, then send the request
 * serialized to JSON. Each call needs a live connection. toggleMute, setVolume and
 * fetchSourceFilter post a toast through EventBus when there is none, while the other methods
 * silently do nothing. Results arrive later in the consumer objects, which carry the views and
 * data to update.
 */
package app.database;

import android.content.Context;
import android.widget.AutoCompleteTextView;

import app.adapters.ButtonListAdapter;
import app.adapters.NortedorButtonViewHolder;
import app.chat.ui.ObsClient;
import app.chat.ui.ObsConnectedCallback;
import app.chat.ui.ObsConnectedHandler;
import app.chat.ui.ObsResponseConsumer;
import app.chat.ui.ThemedActivity;

import com.mivivan.obs.requests.GetCurrentProfileRequest;
import com.mivivan.obs.requests.GetCurrentProfileResponse;
import com.mivivan.obs.requests.GetCurrentSceneRequest;
import com.mivivan.obs.requests.GetCurrentSceneResponse;
import com.mivivan.obs.requests.GetSceneListRequest;
import com.mivivan.obs.requests.GetSceneListResponse;
import com.mivivan.obs.requests.GetSourceFilterInfoRequest;
import com.mivivan.obs.requests.GetSourceFilterInfoResponse;
import com.mivivan.obs.requests.GetSourceFiltersRequest;
import com.mivivan.obs.requests.GetSourceFiltersResponse;
import com.mivivan.obs.requests.GetSourcesListRequest;
import com.mivivan.obs.requests.GetSourcesListResponse;
import com.mivivan.obs.requests.SetVolumeRequest;
import com.mivivan.obs.requests.SetVolumeResponse;
import com.mivivan.obs.requests.ToggleMuteRequest;
import com.mivivan.obs.requests.ToggleMuteResponse;
import com.mivivan.obs5.OBSController;
import com.mivivan.lorlara.LorlaRaApplication;
import com.mivivan.lorlara.data.NortedorButton;

import org.greenrobot.eventbus.EventBus;

import androidx.appcompat.app.AppCompatActivity;

import events.LogEvent;
import events.ToastEvent;

import socket.RequestSender;

import java.util.ArrayList;

public abstract class ObsRequests {
    /**
     * Opens a connection for the given version. "4.9.*" builds an ObsClient and adds connect and
     * failure handlers to its listener lists. "5.*" builds an OBSController and sets connected,
     * disconnected and connect-failed listeners on its communicator. Any other version does
     * nothing. For 4.9.* only an IllegalArgumentException from connect is caught; for 5.* any
     * Exception is caught. A caught failure is posted as a CONNECTION_INVALID LogEvent, and the
     * listeners are attached afterwards either way. The new client or controller is passed to the
     * handlers built here; this method keeps no reference to it.
     */
    public static void connect(Context context, String version, String host, String port, String password, boolean https) {
        // Versions are compared as exact strings, so a value such as "5.0" matches neither branch,
        // and a null version throws NullPointerException.
        if (version.equals("4.9.*")) {
            ObsClient client = new ObsClient(context, host, port, password, https);
            try {
                client.sender.connect();
            }
            catch (IllegalArgumentException illegalArgumentException) {
                EventBus.getDefault().post(new LogEvent("OBS", "CONNECTION_INVALID", illegalArgumentException.getMessage()));
            }
            ObsConnectedHandler connectedHandler = new ObsConnectedHandler(1, client);
            client.connectListeners.add(connectedHandler);
            ObsConnectFailureHandler failureHandler = new ObsConnectFailureHandler(client, context);
            client.failureListeners.add(failureHandler);
        } else if (version.equals("5.*")) {
            OBSController controller = OBSController.builder().context(context).host(host).port(port).https(https).password(password).build();
            try {
                controller.connect();
            }
            catch (Exception exception) {
                EventBus.getDefault().post(new LogEvent("OBS", "CONNECTION_INVALID", exception.getMessage()));
            }
            controller.communicator().setOnConnectedListener(new ObsConnectedCallback(1, controller));
            controller.communicator().setOnDisconnectedListeners(new ObsDisconnectListener(controller, context));
            controller.communicator().setOnConnectFailedListener(new ObsConnectFailListener(controller, context));
        }
    }

    /**
     * Asks for the current scene. The 5.x path calls getCurrentProgramScene with
     * ObsResponseConsumer kind 4, and the older path sends GetCurrentSceneRequest with kind 1. Any
     * version other than "5.*" takes the older path.
     */
    public static void fetchCurrentScene(AppCompatActivity baseActivity, String version) {
        if (version.equals("5.*")) {
            OBSController controller = ((LorlaRaApplication) baseActivity.getApplicationContext()).obsController;
            // Only this method and fetchProfiles also check communicator() for null; the other 5.x
            // paths test only the controller and isConnected().
            if (controller != null && controller.communicator() != null && controller.isConnected()) {
                controller.getCurrentProgramScene(new ObsResponseConsumer(4));
            }
        } else {
            ObsClient client = ((LorlaRaApplication) baseActivity.getApplicationContext()).obsSocket;
            if (client != null && client.authenticated) {
                ObsResponseConsumer obsResponseConsumer = new ObsResponseConsumer(1);
                RequestSender requestSender = client.sender;
                GetCurrentSceneRequest getCurrentSceneRequest = new GetCurrentSceneRequest(client);
                // The handler is registered before the request is sent, keyed by response class; a
                // newer request of the same type replaces the previous handler.
                client.responseHandlers.put(GetCurrentSceneResponse.class, obsResponseConsumer);
                requestSender.send(client.serializer.toJson(getCurrentSceneRequest));
            }
        }
    }

    /**
     * The two paths ask for different things. For 5.x it fetches the profile list with consumer
     * kind 2, while the older path asks only for the current profile through
     * GetCurrentProfileRequest with consumer kind 3.
     */
    public static void fetchProfiles(AppCompatActivity baseActivity, String version) {
        if (version.equals("5.*")) {
            OBSController controller = ((LorlaRaApplication) baseActivity.getApplicationContext()).obsController;
            if (controller != null && controller.communicator() != null && controller.isConnected()) {
                controller.getProfileList(new ObsResponseConsumer(2));
            }
        } else {
            ObsClient client = ((LorlaRaApplication) baseActivity.getApplicationContext()).obsSocket;
            if (client != null && client.authenticated) {
                ObsResponseConsumer obsResponseConsumer = new ObsResponseConsumer(3);
                RequestSender requestSender = client.sender;
                GetCurrentProfileRequest getCurrentProfileRequest = new GetCurrentProfileRequest(client);
                client.responseHandlers.put(GetCurrentProfileResponse.class, obsResponseConsumer);
                requestSender.send(client.serializer.toJson(getCurrentProfileRequest));
            }
        }
    }

    /**
     * Toggles mute on the named input. The button, the full button list, its position and the list
     * adapter go to a MuteToggleConsumer, kind 0 for 5.x and kind 1 for the older client, which
     * receives the response. Without a live connection nothing is sent, and a toast with a fixed
     * string resource is posted instead.
     */
    public static void toggleMute(AppCompatActivity baseActivity, String version, String inputName, NortedorButton button, ArrayList buttons, Integer position, ButtonListAdapter buttonListAdapter) {
        boolean isV5 = version.equals("5.*");
        Integer shortDuration = 0;
        if (isV5) {
            OBSController controller = ((LorlaRaApplication) baseActivity.getApplicationContext()).obsController;
            if (controller != null && controller.isConnected()) {
                controller.toggleInputMute(inputName, new MuteToggleConsumer(button, baseActivity, buttons, position, buttonListAdapter, 0));
            } else {
                EventBus.getDefault().post(new ToastEvent(baseActivity.getString(2131952096), shortDuration));
            }
        } else {
            ObsClient client = ((LorlaRaApplication) baseActivity.getApplicationContext()).obsSocket;
            if (client != null && client.authenticated) {
                MuteToggleConsumer muteToggleConsumer = new MuteToggleConsumer(button, baseActivity, buttons, position, buttonListAdapter, 1);
                RequestSender requestSender = client.sender;
                ToggleMuteRequest toggleMuteRequest = new ToggleMuteRequest(client, inputName);
                client.responseHandlers.put(ToggleMuteResponse.class, muteToggleConsumer);
                requestSender.send(client.serializer.toJson(toggleMuteRequest));
            } else {
                EventBus.getDefault().post(new ToastEvent(baseActivity.getString(2131952096), shortDuration));
            }
        }
    }

    /**
     * Sets an input's volume from a fraction where 1.0 is full. The 5.x path turns it into a
     * percentage and then a decibel value, while the older path sends the fraction unchanged in
     * SetVolumeRequest. VolumeBackgroundConsumer receives the percentage on the 5.x path (kind 0)
     * but the raw fraction on the older path (kind 1).
     */
    public static void setVolume(AppCompatActivity baseActivity, String version, String inputName, double volume, NortedorButtonViewHolder nortedorButtonViewHolder) {
        boolean isV5 = version.equals("5.*");
        Integer shortDuration = 0;
        if (isV5) {
            OBSController controller = ((LorlaRaApplication) baseActivity.getApplicationContext()).obsController;
            if (controller != null && controller.isConnected()) {
                // Example: volume 0.5 gives percent 50, so the dB value is 17^-0.5 × -102 + 6 ≈
                // 0.2425 × -102 + 6 ≈ -18.7. At 100 the formula would also give 0, because 17^-1 ×
                // -102 = -6. Just above 0 it nears -96, while 0 or below jumps to -100.
                double percent = volume * 100.0;
                // maps the percentage onto the decibel range, clamped to -100 dB and 0 dB
                controller.setInputVolume(inputName,
                        Double.valueOf(!(percent >= 100.0)
                        ? percent <= 0.0 ? -100.0 : Math.pow(17.0, -(percent / 100.0)) * -102.0 + 6.0 : 0.0),
                        new VolumeBackgroundConsumer(percent, nortedorButtonViewHolder, baseActivity, 0));
            } else {
                EventBus.getDefault().post(new ToastEvent(baseActivity.getString(2131952096), shortDuration));
            }
        } else {
            ObsClient client = ((LorlaRaApplication) baseActivity.getApplicationContext()).obsSocket;
            if (client != null && client.authenticated) {
                VolumeBackgroundConsumer volumeBackgroundConsumer = new VolumeBackgroundConsumer(volume, nortedorButtonViewHolder, baseActivity, 1);
                RequestSender requestSender = client.sender;
                SetVolumeRequest setVolumeRequest = new SetVolumeRequest(client, inputName, volume);
                client.responseHandlers.put(SetVolumeResponse.class, volumeBackgroundConsumer);
                requestSender.send(client.serializer.toJson(setVolumeRequest));
            } else {
                EventBus.getDefault().post(new ToastEvent(baseActivity.getString(2131952096), shortDuration));
            }
        }
    }

    /**
     * Fetches one filter of a source by name. Each consumer gets the controller or client along
     * with the source name, filter name and button, so the response can be tied back to that
     * button.
     */
    public static void fetchSourceFilter(AppCompatActivity baseActivity, String version, String sourceName, String filterName, NortedorButton nortedorButton) {
        boolean isV5 = version.equals("5.*");
        Integer shortDuration = 0;
        if (isV5) {
            OBSController controller = ((LorlaRaApplication) baseActivity.getApplicationContext()).obsController;
            if (controller != null && controller.isConnected()) {
                controller.getSourceFilter(sourceName, filterName, new SourceFilterConsumer(controller, sourceName, filterName, nortedorButton, baseActivity, 0));
            } else {
                EventBus.getDefault().post(new ToastEvent(baseActivity.getString(2131952096), shortDuration));
            }
        } else {
            ObsClient client = ((LorlaRaApplication) baseActivity.getApplicationContext()).obsSocket;
            if (client != null && client.authenticated) {
                SourceFilterInfoConsumer sourceFilterInfoConsumer = new SourceFilterInfoConsumer(client, sourceName, filterName, nortedorButton, 0);
                RequestSender requestSender = client.sender;
                GetSourceFilterInfoRequest getSourceFilterInfoRequest = new GetSourceFilterInfoRequest(client, sourceName, filterName);
                client.responseHandlers.put(GetSourceFilterInfoResponse.class, sourceFilterInfoConsumer);
                requestSender.send(client.serializer.toJson(getSourceFilterInfoRequest));
            } else {
                EventBus.getDefault().post(new ToastEvent(baseActivity.getString(2131952096), shortDuration));
            }
        }
    }

    /**
     * Fills an AutoCompleteTextView with choices. For 5.x these are the items of the named scene,
     * through ObsSceneItemListFiller with bl passed on. For older versions they come from
     * GetSourcesListRequest, and sceneName and bl are not used.
     */
    public static void populateSources(Context context, String version, String sceneName, AutoCompleteTextView autoCompleteTextView, boolean bl) {
        if (version.equals("5.*")) {
            OBSController controller = ((LorlaRaApplication) context.getApplicationContext()).obsController;
            // Each call creates its own empty list for the filler, so lists are never shared
            // between calls.
            ArrayList list = new ArrayList<>();
            if (controller != null && controller.isConnected()) {
                controller.getSceneItemList(sceneName, new ObsSceneItemListFiller(bl, list, context, autoCompleteTextView));
            }
        } else {
            ObsClient client = ((LorlaRaApplication) context.getApplicationContext()).obsSocket;
            ArrayList list = new ArrayList<>();
            if (client != null && client.authenticated) {
                ObsSourceListFiller obsSourceListFiller = new ObsSourceListFiller(list, context, autoCompleteTextView, 0);
                RequestSender requestSender = client.sender;
                GetSourcesListRequest getSourcesListRequest = new GetSourcesListRequest(client);
                client.responseHandlers.put(GetSourcesListResponse.class, obsSourceListFiller);
                requestSender.send(client.serializer.toJson(getSourcesListRequest));
            }
        }
    }

    /**
     * Loads the scene list into the text view through SceneListAdapterConsumer, kind 0 for the
     * controller and kind 1 for the client.
     */
    public static void populateScenes(ThemedActivity themedActivity, String version, AutoCompleteTextView autoCompleteTextView) {
        if (version.equals("5.*")) {
            OBSController controller = ((LorlaRaApplication) themedActivity.getApplicationContext()).obsController;
            ArrayList list = new ArrayList<>();
            if (controller != null && controller.isConnected()) {
                controller.getSceneList(new SceneListAdapterConsumer(list, themedActivity, autoCompleteTextView, 0));
            }
        } else {
            ObsClient client = ((LorlaRaApplication) themedActivity.getApplicationContext()).obsSocket;
            ArrayList list = new ArrayList<>();
            if (client != null && client.authenticated) {
                SceneListAdapterConsumer sceneListAdapterConsumer = new SceneListAdapterConsumer(list, themedActivity, autoCompleteTextView, 1);
                RequestSender requestSender = client.sender;
                GetSceneListRequest getSceneListRequest = new GetSceneListRequest(client);
                client.responseHandlers.put(GetSceneListResponse.class, sceneListAdapterConsumer);
                requestSender.send(client.serializer.toJson(getSceneListRequest));
            }
        }
    }

    /**
     * Loads a source's filter names into the text view. ObsSourceListFiller is shared with
     * populateSources and populateSceneItems and told apart by kind: 1 here for 5.x and 2 for
     * older versions, with 0 and 3 used elsewhere.
     */
    public static void populateSourceFilters(Context context, String version, String sourceName, AutoCompleteTextView autoCompleteTextView) {
        if (version.equals("5.*")) {
            OBSController controller = ((LorlaRaApplication) context.getApplicationContext()).obsController;
            ArrayList list = new ArrayList<>();
            if (controller != null && controller.isConnected()) {
                controller.getSourceFilterList(sourceName, new ObsSourceListFiller(list, context, autoCompleteTextView, 1));
            }
        } else {
            ObsClient client = ((LorlaRaApplication) context.getApplicationContext()).obsSocket;
            ArrayList list = new ArrayList<>();
            if (client != null && client.authenticated) {
                ObsSourceListFiller obsSourceListFiller = new ObsSourceListFiller(list, context, autoCompleteTextView, 2);
                RequestSender requestSender = client.sender;
                GetSourceFiltersRequest getSourceFiltersRequest = new GetSourceFiltersRequest(client, sourceName);
                client.responseHandlers.put(GetSourceFiltersResponse.class, obsSourceListFiller);
                requestSender.send(client.serializer.toJson(getSourceFiltersRequest));
            }
        }
    }

    /**
     * Only "5.*" is handled; any other version returns without sending anything or notifying the
     * user. The same getSceneItemList call as populateSources is used here, but with
     * ObsSourceListFiller kind 3.
     */
    public static void populateSceneItems(Context context, String version, String sceneName, AutoCompleteTextView autoCompleteTextView) {
        if (version.equals("5.*")) {
            OBSController controller = ((LorlaRaApplication) context.getApplicationContext()).obsController;
            ArrayList list = new ArrayList<>();
            if (controller != null && controller.isConnected()) {
                controller.getSceneItemList(sceneName, new ObsSourceListFiller(list, context, autoCompleteTextView, 3));
            }
        }
    }
}
