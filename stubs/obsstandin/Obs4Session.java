// Part of the OBS Studio stand-in: the obs-websocket 4.9 protocol ("request-type"/"message-id" requests, "update-type" events).
package obsstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

final class Obs4Session implements WebSocketConnection.Session {
    private final ObsStandIn obs;
    private final WebSocketConnection connection;
    private final String challenge = ObsStandIn.random();
    private final String salt = ObsStandIn.random();
    private volatile boolean authenticated;

    Obs4Session(ObsStandIn obs, WebSocketConnection connection) {
        this.obs = obs;
        this.connection = connection;
    }

    @Override
    public void opened() {
        // A 4.9 server waits for the client's first request (GetAuthRequired).
    }

    @Override
    public void message(String text) throws IOException {
        JsonObject request = JsonParser.parseString(text).getAsJsonObject();
        JsonObject reply = new JsonObject();
        reply.add("message-id", request.get("message-id"));
        String error;
        synchronized (obs) {
            try {
                error = answer(request.get("request-type").getAsString(), request, reply);
            } catch (RuntimeException missingField) {
                error = "invalid request parameters";
            }
        }
        reply.addProperty("status", error == null ? "ok" : "error");
        if (error != null) {
            reply.addProperty("error", error);
        }
        connection.sendText(reply.toString());
    }

    void event(String type, JsonObject data) throws IOException {
        if (authenticated || obs.password.isEmpty()) {
            data.addProperty("update-type", type);
            connection.sendText(data.toString());
        }
    }

    /** Fills the reply; returns null, or the error. */
    private String answer(String type, JsonObject request, JsonObject reply) {
        if (type.equals("GetAuthRequired")) {
            reply.addProperty("authRequired", !obs.password.isEmpty());
            if (!obs.password.isEmpty()) {
                reply.addProperty("challenge", challenge);
                reply.addProperty("salt", salt);
            }
            return null;
        }
        if (type.equals("Authenticate")) {
            if (!ObsStandIn.authentication(obs.password, salt, challenge).equals(request.get("auth").getAsString())) {
                return "Authentication Failed.";
            }
            authenticated = true;
            return null;
        }
        if (!authenticated && !obs.password.isEmpty()) {
            return "Not Authenticated";
        }
        switch (type) {
            case "GetCurrentScene":
                reply.addProperty("name", obs.currentScene);
                reply.add("sources", obs.sceneSources(obs.currentScene));
                return null;
            case "SetCurrentScene":
                return obs.setScene(request.get("scene-name").getAsString());
            case "GetSceneList": {
                JsonArray scenes = new JsonArray();
                for (String scene : obs.scenes.keySet()) {
                    scenes.add(ObsStandIn.json("name", scene).add("sources", obs.sceneSources(scene)).json);
                }
                reply.addProperty("current-scene", obs.currentScene);
                reply.add("scenes", scenes);
                return null;
            }
            case "GetSceneItemProperties":
            case "SetSceneItemRender":
            case "SetSceneItemProperties": {
                String scene = request.has("scene-name") ? request.get("scene-name").getAsString() : obs.currentScene;
                String name = request.has("source") ? request.get("source").getAsString()
                        : request.get("item").isJsonObject() ? request.getAsJsonObject("item").get("name").getAsString() : request.get("item").getAsString();
                ObsStandIn.Item item = obs.item(scene, name);
                if (item == null) {
                    return "specified scene item doesn't exist";
                }
                if (type.equals("SetSceneItemRender")) {
                    obs.setItemVisible(scene, item, request.get("render").getAsBoolean());
                } else if (type.equals("SetSceneItemProperties") && request.has("visible")) {
                    obs.setItemVisible(scene, item, request.get("visible").getAsBoolean());
                } else if (type.equals("GetSceneItemProperties")) {
                    // Only name, itemId and visible are returned; obs-websocket 4.9 also returns
                    // position, scale, crop, bounds and the other item properties.
                    reply.addProperty("name", item.source);
                    reply.addProperty("itemId", item.id);
                    reply.addProperty("visible", item.visible);
                }
                return null;
            }
            case "GetSourcesList": {
                JsonArray sources = new JsonArray();
                for (ObsStandIn.Source source : obs.sources.values()) {
                    // type is always input here, while obs-websocket 4.9 also lists scene, filter
                    // and transition sources with their own types.
                    sources.add(ObsStandIn.json("name", source.name).add("typeId", source.kind).add("type", "input").json);
                }
                reply.add("sources", sources);
                return null;
            }
            case "GetSourceFilters":
            case "GetSourceFilterInfo":
            case "SetSourceFilterVisibility": {
                ObsStandIn.Source source = obs.sources.get(request.get("sourceName").getAsString());
                if (source == null) {
                    return "specified source doesn't exist";
                }
                if (type.equals("GetSourceFilters")) {
                    JsonArray filters = new JsonArray();
                    for (ObsStandIn.Filter filter : source.filters.values()) {
                        // settings is always an empty object here and in GetSourceFilterInfo,
                        // where obs-websocket 4.9 returns each filter's settings.
                        filters.add(ObsStandIn.json("enabled", filter.enabled).add("type", filter.kind).add("name", filter.name).add("settings", new JsonObject()).json);
                    }
                    reply.add("filters", filters);
                    return null;
                }
                ObsStandIn.Filter filter = source.filters.get(request.get("filterName").getAsString());
                if (filter == null) {
                    return "specified filter doesn't exist on specified source";
                }
                if (type.equals("SetSourceFilterVisibility")) {
                    obs.setFilterEnabled(source, filter, request.get("filterEnabled").getAsBoolean());
                } else {
                    reply.addProperty("enabled", filter.enabled);
                    reply.addProperty("type", filter.kind);
                    reply.addProperty("name", filter.name);
                    reply.add("settings", new JsonObject());
                }
                return null;
            }
            case "GetMute":
            case "ToggleMute":
            case "GetVolume":
            case "SetVolume": {
                ObsStandIn.Source input = obs.sources.get(request.get("source").getAsString());
                if (input == null || input.volume == null) {
                    return "specified source doesn't exist";
                }
                if (type.equals("ToggleMute")) {
                    obs.setMuted(input, !input.muted);
                } else if (type.equals("SetVolume")) {
                    double volume = request.get("volume").getAsDouble();
                    boolean decibel = request.has("useDecibel") && request.get("useDecibel").getAsBoolean();
                    obs.setVolume(input, decibel ? Math.pow(10, volume / 20) : volume);
                } else {
                    reply.addProperty("name", input.name);
                    reply.addProperty("muted", input.muted);
                    if (type.equals("GetVolume")) {
                        reply.addProperty("volume", input.volume);
                    }
                }
                return null;
            }
            case "GetCurrentProfile":
                reply.addProperty("profile-name", obs.currentProfile);
                return null;
            case "SetCurrentProfile":
                return obs.setProfile(request.get("profile-name").getAsString());
            case "ListProfiles": {
                JsonArray profiles = new JsonArray();
                obs.profiles.forEach(profile -> profiles.add(ObsStandIn.json("profile-name", profile).json));
                reply.add("profiles", profiles);
                return null;
            }
            case "StartStreaming":
            case "StopStreaming":
                return obs.setStreaming(type.equals("StartStreaming"));
            case "StartRecording":
            case "StopRecording":
                return obs.setRecording(type.equals("StartRecording"));
            case "TriggerHotkeyByName":
                return obs.triggerHotkey(request.get("hotkeyName").getAsString());
            case "TakeSourceScreenshot": {
                String source = request.has("sourceName") ? request.get("sourceName").getAsString() : obs.currentScene;
                if (!obs.scenes.containsKey(source) && !obs.sources.containsKey(source)) {
                    return "specified source doesn't exist";
                }
                // Only embedded png images are made; obs-websocket 4.9 also takes other image
                // formats and can save to a file instead.
                if (!request.has("embedPictureFormat") || !request.get("embedPictureFormat").getAsString().equals("png")) {
                    return "this stand-in embeds png screenshots only";
                }
                // Width defaults to 1280 rather than the source's own width, and a missing height
                // keeps 16:9, so 1280 gives 720 and 1000 gives 562.
                int width = request.has("width") ? request.get("width").getAsInt() : 1280;
                int height = request.has("height") ? request.get("height").getAsInt() : width * 9 / 16;
                reply.addProperty("sourceName", source);
                reply.addProperty("img", Png.dataUrl(source, width, height));
                return null;
            }
            case "GetMediaSourcesList": {
                JsonArray media = new JsonArray();
                for (ObsStandIn.Source source : obs.sources.values()) {
                    if (source.kind.equals("ffmpeg_source") || source.kind.equals("vlc_source")) {
                        // mediaState is always playing here; obs-websocket 4.9 reports each media
                        // source's actual state.
                        media.add(ObsStandIn.json("sourceName", source.name).add("sourceKind", source.kind).add("mediaState", "playing").json);
                    }
                }
                reply.add("mediaSources", media);
                return null;
            }
            default:
                return "invalid request type";
        }
    }
}
