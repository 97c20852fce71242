// Part of the OBS Studio stand-in: the obs-websocket 5 protocol (Hello, Identify, Request and Event messages).
package obsstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

final class Obs5Session implements WebSocketConnection.Session {
    private final ObsStandIn obs;
    private final WebSocketConnection connection;
    private final String challenge = ObsStandIn.random();
    private final String salt = ObsStandIn.random();
    private volatile boolean identified;

    Obs5Session(ObsStandIn obs, WebSocketConnection connection) {
        this.obs = obs;
        this.connection = connection;
    }

    /** A request that fails, with obs-websocket 5's status code. */
    private static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String comment) {
            super(comment);
            this.code = code;
        }
    }

    @Override
    public void opened() throws IOException {
        // obsWebSocketVersion is fixed at 5.1.0 here; a real server reports its own version.
        ObsStandIn.Json hello = ObsStandIn.json("obsWebSocketVersion", "5.1.0").add("rpcVersion", 1);
        if (!obs.password.isEmpty()) {
            hello.add("authentication", ObsStandIn.json("challenge", challenge).add("salt", salt).json);
        }
        send(0, hello.json);
    }

    @Override
    public void message(String text) throws IOException {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        int op = message.get("op").getAsInt();
        JsonObject d = message.getAsJsonObject("d");
        if (op == 1) {
            JsonElement auth = d.get("authentication");
            if (!obs.password.isEmpty() && (auth == null || !ObsStandIn.authentication(obs.password, salt, challenge).equals(auth.getAsString()))) {
                connection.close(4009, "Authentication failed.");
                return;
            }
            // Identify's rpcVersion and eventSubscriptions are not read here, so every event
            // reaches an identified client; obs-websocket 5 checks the version and sends only
            // subscribed events.
            identified = true;
            send(2, ObsStandIn.json("negotiatedRpcVersion", 1).json);
        } else if (op == 6) {
            if (!identified) {
                connection.close(4007, "The session has not been identified.");
                return;
            }
            JsonObject data = d.has("requestData") ? d.getAsJsonObject("requestData") : new JsonObject();
            JsonObject response = new JsonObject();
            JsonObject status = new JsonObject();
            synchronized (obs) {
                try {
                    answer(d.get("requestType").getAsString(), data, response);
                    status.addProperty("result", true);
                    status.addProperty("code", 100);
                } catch (Failure failure) {
                    status.addProperty("result", false);
                    status.addProperty("code", failure.code);
                    status.addProperty("comment", failure.getMessage());
                }
            }
            ObsStandIn.Json reply = ObsStandIn.json("requestType", d.get("requestType")).add("requestId", d.get("requestId")).add("requestStatus", status);
            if (status.get("result").getAsBoolean() && response.size() > 0) {
                reply.add("responseData", response);
            }
            send(7, reply.json);
        }
    }

    void event(String type, int intent, JsonObject data) throws IOException {
        if (identified) {
            send(5, ObsStandIn.json("eventType", type).add("eventIntent", intent).add("eventData", data).json);
        }
    }

    private void send(int op, JsonObject d) throws IOException {
        connection.sendText(ObsStandIn.json("op", op).add("d", d).json.toString());
    }

    private static String field(JsonObject data, String name) {
        if (!data.has(name) || data.get(name).isJsonNull()) {
            throw new Failure(300, "Your request is missing the `" + name + "` field.");
        }
        return data.get(name).getAsString();
    }

    private static void fail(int code, String error) {
        if (error != null) {
            throw new Failure(code, error);
        }
    }

    private String scene(JsonObject data) {
        String scene = field(data, "sceneName");
        if (!obs.scenes.containsKey(scene)) {
            throw new Failure(600, "No source was found by the name of `" + scene + "`.");
        }
        return scene;
    }

    private ObsStandIn.Source source(JsonObject data, String key) {
        ObsStandIn.Source source = obs.sources.get(field(data, key));
        if (source == null) {
            throw new Failure(600, "No source was found by the name of `" + field(data, key) + "`.");
        }
        return source;
    }

    private ObsStandIn.Source audioInput(JsonObject data) {
        ObsStandIn.Source input = source(data, "inputName");
        if (input.volume == null) {
            throw new Failure(604, "The specified input does not support audio.");
        }
        return input;
    }

    private ObsStandIn.Item item(String scene, JsonObject data) {
        field(data, "sceneItemId");
        int id = data.get("sceneItemId").getAsNumber().intValue();
        for (ObsStandIn.Item item : obs.scenes.get(scene)) {
            if (item.id == id) {
                return item;
            }
        }
        throw new Failure(600, "No scene items were found in the specified scene by that ID.");
    }

    private ObsStandIn.Filter filter(ObsStandIn.Source source, JsonObject data) {
        ObsStandIn.Filter filter = source.filters.get(field(data, "filterName"));
        if (filter == null) {
            throw new Failure(600, "No filter was found in the source `" + source.name + "` with that name.");
        }
        return filter;
    }

    private void answer(String type, JsonObject data, JsonObject response) {
        switch (type) {
            case "GetSceneList": {
                JsonArray scenes = new JsonArray();
                for (String scene : obs.scenes.keySet()) {
                    scenes.add(ObsStandIn.json("sceneName", scene).add("sceneIndex", scenes.size()).json);
                }
                // currentPreviewSceneName is not sent, unlike obs-websocket 5.
                response.addProperty("currentProgramSceneName", obs.currentScene);
                response.add("scenes", scenes);
                return;
            }
            case "GetCurrentProgramScene":
                response.addProperty("currentProgramSceneName", obs.currentScene);
                response.addProperty("sceneName", obs.currentScene);
                return;
            case "SetCurrentProgramScene":
                fail(600, obs.setScene(scene(data)));
                return;
            case "GetSceneItemList": {
                JsonArray items = new JsonArray();
                for (ObsStandIn.Item item : obs.scenes.get(scene(data))) {
                    // sourceType is always the input type and the index comes from the id, so id 3
                    // gives index 2; obs-websocket 5 reports each item's real type and order, plus
                    // more fields such as its transform.
                    items.add(ObsStandIn.json("sceneItemId", item.id).add("sceneItemIndex", item.id - 1).add("sourceName", item.source)
                            .add("sourceType", "OBS_SOURCE_TYPE_INPUT").add("inputKind", obs.sources.get(item.source).kind).add("sceneItemEnabled", item.visible).add("isGroup", false).json);
                }
                response.add("sceneItems", items);
                return;
            }
            case "GetSceneItemId": {
                ObsStandIn.Item item = obs.item(scene(data), field(data, "sourceName"));
                if (item == null) {
                    throw new Failure(600, "No scene items were found in the specified scene by that name or offset.");
                }
                response.addProperty("sceneItemId", item.id);
                return;
            }
            case "GetSceneItemEnabled":
                response.addProperty("sceneItemEnabled", item(scene(data), data).visible);
                return;
            case "SetSceneItemEnabled": {
                String scene = scene(data);
                // The value is read as text, so anything but true, in any case, turns the item
                // off; obs-websocket 5 rejects a non-boolean with code 401, and filterEnabled
                // below is read the same way.
                obs.setItemVisible(scene, item(scene, data), Boolean.parseBoolean(field(data, "sceneItemEnabled")));
                return;
            }
            case "GetSourceFilterList": {
                JsonArray filters = new JsonArray();
                for (ObsStandIn.Filter filter : source(data, "sourceName").filters.values()) {
                    filters.add(ObsStandIn.json("filterName", filter.name).add("filterEnabled", filter.enabled).add("filterIndex", filters.size())
                            .add("filterKind", filter.kind).add("filterSettings", new JsonObject()).json);
                }
                response.add("filters", filters);
                return;
            }
            case "GetSourceFilter": {
                ObsStandIn.Filter filter = filter(source(data, "sourceName"), data);
                response.addProperty("filterEnabled", filter.enabled);
                response.addProperty("filterKind", filter.kind);
                // filterSettings is always empty here, as in the list above, and filterIndex is
                // absent; obs-websocket 5 returns both.
                response.add("filterSettings", new JsonObject());
                return;
            }
            case "SetSourceFilterEnabled": {
                ObsStandIn.Source source = source(data, "sourceName");
                obs.setFilterEnabled(source, filter(source, data), Boolean.parseBoolean(field(data, "filterEnabled")));
                return;
            }
            case "GetInputMute":
                response.addProperty("inputMuted", audioInput(data).muted);
                return;
            case "ToggleInputMute": {
                ObsStandIn.Source input = audioInput(data);
                obs.setMuted(input, !input.muted);
                response.addProperty("inputMuted", input.muted);
                return;
            }
            case "GetInputVolume": {
                ObsStandIn.Source input = audioInput(data);
                response.addProperty("inputVolumeMul", input.volume);
                response.addProperty("inputVolumeDb", ObsStandIn.decibel(input.volume));
                return;
            }
            case "SetInputVolume": {
                ObsStandIn.Source input = audioInput(data);
                double volume = data.has("inputVolumeMul") ? data.get("inputVolumeMul").getAsDouble() : Math.pow(10, Double.parseDouble(field(data, "inputVolumeDb")) / 20);
                obs.setVolume(input, volume);
                return;
            }
            case "PressInputPropertiesButton": {
                String error = obs.pressButton(source(data, "inputName"), field(data, "propertyName"));
                if (error != null) {
                    throw new Failure(400, error);
                }
                return;
            }
            case "GetProfileList":
                response.addProperty("currentProfileName", obs.currentProfile);
                JsonArray profiles = new JsonArray();
                obs.profiles.forEach(profiles::add);
                response.add("profiles", profiles);
                return;
            case "SetCurrentProfile":
                fail(600, obs.setProfile(field(data, "profileName")));
                return;
            case "GetHotkeyList":
                JsonArray hotkeys = new JsonArray();
                obs.hotkeys.forEach(hotkeys::add);
                response.add("hotkeys", hotkeys);
                return;
            case "TriggerHotkeyByName":
                fail(600, obs.triggerHotkey(field(data, "hotkeyName")));
                return;
            case "StartStream":
            case "StopStream":
                fail(type.equals("StartStream") ? 500 : 501, obs.setStreaming(type.equals("StartStream")));
                return;
            case "StartRecord":
            case "StopRecord":
                fail(type.equals("StartRecord") ? 500 : 501, obs.setRecording(type.equals("StartRecord")));
                if (type.equals("StopRecord")) {
                    // outputPath is a fixed path here, not the file OBS actually wrote.
                    response.addProperty("outputPath", "/recordings/obs-standin.mkv");
                }
                return;
            case "GetSourceScreenshot": {
                String name = field(data, "sourceName");
                if (!obs.scenes.containsKey(name) && !obs.sources.containsKey(name)) {
                    throw new Failure(600, "No source was found by the name of `" + name + "`.");
                }
                if (!field(data, "imageFormat").equals("png")) {
                    throw new Failure(400, "This stand-in makes png screenshots only.");
                }
                // Only png is made, and width defaults to 1280 rather than the source's own width;
                // a missing height keeps 16:9, so 1280 wide gives 720.
                int width = data.has("imageWidth") ? data.get("imageWidth").getAsInt() : 1280;
                int height = data.has("imageHeight") ? data.get("imageHeight").getAsInt() : width * 9 / 16;
                response.addProperty("imageData", Png.dataUrl(name, width, height));
                return;
            }
            default:
                throw new Failure(204, "Your request type is not valid.");
        }
    }
}
