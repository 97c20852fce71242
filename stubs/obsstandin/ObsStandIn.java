// Stands in for OBS Studio (a host program) with its obs-websocket server, 4.9 and 5, over a small state read from a config.
package obsstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds scenes (each a list of scene items that show or hide a source), sources (with a kind,
 * filters that are on or off, and for audio inputs a volume and mute), profiles, hotkeys and the
 * streaming and recording state, all from the config (stubs/obsstandin/standin.json shows its
 * shape). Both protocols' sessions change this one state, and each change is sent as an event to
 * every connected session, in its protocol.
 * Run: java -cp CLASSPATH obsstandin.ObsStandIn [config.json [port]]
 */
public final class ObsStandIn {
    final String password;
    final Map<String, List<Item>> scenes = new LinkedHashMap<>();
    final Map<String, Source> sources = new LinkedHashMap<>();
    final List<String> profiles = new ArrayList<>();
    final List<String> hotkeys = new ArrayList<>();
    final List<String> triggeredHotkeys = new ArrayList<>();
    final List<String> pressedButtons = new ArrayList<>();
    String currentScene;
    String currentProfile;
    boolean streaming;
    boolean recording;

    private final List<WebSocketConnection.Session> sessions = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;

    static final class Item {
        final int id;
        final String source;
        boolean visible;

        Item(int id, String source, boolean visible) {
            this.id = id;
            this.source = source;
            this.visible = visible;
        }
    }

    static final class Source {
        final String name;
        final String kind;
        final Map<String, Filter> filters = new LinkedHashMap<>();
        /** Volume as a multiplier, 0 to 1; null for a source without audio. */
        Double volume;
        boolean muted;

        Source(String name, String kind) {
            this.name = name;
            this.kind = kind;
        }
    }

    static final class Filter {
        final String name;
        final String kind;
        boolean enabled;

        Filter(String name, String kind, boolean enabled) {
            this.name = name;
            this.kind = kind;
            this.enabled = enabled;
        }
    }

    public ObsStandIn(JsonObject config) {
        password = config.has("password") ? config.get("password").getAsString() : "";
        for (JsonElement element : config.getAsJsonArray("sources")) {
            JsonObject s = element.getAsJsonObject();
            Source source = new Source(s.get("name").getAsString(), s.get("kind").getAsString());
            if (s.has("volume")) {
                source.volume = s.get("volume").getAsDouble();
                source.muted = s.has("muted") && s.get("muted").getAsBoolean();
            }
            if (s.has("filters")) {
                for (JsonElement f : s.getAsJsonArray("filters")) {
                    JsonObject filter = f.getAsJsonObject();
                    source.filters.put(filter.get("name").getAsString(), new Filter(filter.get("name").getAsString(), filter.get("kind").getAsString(), filter.get("enabled").getAsBoolean()));
                }
            }
            sources.put(source.name, source);
        }
        for (JsonElement element : config.getAsJsonArray("scenes")) {
            JsonObject scene = element.getAsJsonObject();
            List<Item> items = new ArrayList<>();
            for (JsonElement i : scene.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                items.add(new Item(items.size() + 1, item.get("source").getAsString(), item.get("visible").getAsBoolean()));
            }
            scenes.put(scene.get("name").getAsString(), items);
        }
        config.getAsJsonArray("profiles").forEach(p -> profiles.add(p.getAsString()));
        config.getAsJsonArray("hotkeys").forEach(h -> hotkeys.add(h.getAsString()));
        currentScene = config.get("currentScene").getAsString();
        currentProfile = config.get("currentProfile").getAsString();
        streaming = config.has("streaming") && config.get("streaming").getAsBoolean();
        recording = config.has("recording") && config.get("recording").getAsBoolean();
    }

    public static ObsStandIn fromFile(String path) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return new ObsStandIn(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** Listens on the port (0 picks a free one) of every address; returns the port. */
    public int start(int port) throws IOException {
        // Listens on every interface, which obs-websocket also does by default.
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("0.0.0.0"));
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread connection = new Thread(new WebSocketConnection(socket, this), "obs-standin-connection");
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "obs-standin-accept");
        accept.setDaemon(true);
        accept.start();
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    public static void main(String[] args) throws Exception {
        ObsStandIn obs = fromFile(args.length > 0 ? args[0] : "stubs/obsstandin/standin.json");
        int port = obs.start(args.length > 1 ? Integer.parseInt(args[1]) : 4455);
        System.out.println("OBS stand-in: obs-websocket 4.9 and 5 on port " + port + (obs.password.isEmpty() ? ", no password" : ", password set"));
        Thread.currentThread().join();
    }

    void opened(WebSocketConnection.Session session) {
        sessions.add(session);
    }

    void closed(WebSocketConnection.Session session) {
        sessions.remove(session);
    }

    // What a test or a run can look at.

    public synchronized String currentScene() {
        return currentScene;
    }

    public synchronized boolean itemVisible(String scene, String source) {
        return item(scene, source).visible;
    }

    public synchronized boolean filterEnabled(String source, String filter) {
        return sources.get(source).filters.get(filter).enabled;
    }

    // The changes the requests make; those that can fail return null, or the error for the client.

    /** Also what the streamer does in OBS itself (a trigger for tests and runs). */
    public synchronized String setScene(String name) {
        if (!scenes.containsKey(name)) {
            return "No scene by that name";
        }
        currentScene = name;
        broadcast("SwitchScenes", json("scene-name", name).add("sources", sceneSources(name)).json, "CurrentProgramSceneChanged", 4, json("sceneName", name).json);
        return null;
    }

    synchronized void setItemVisible(String scene, Item item, boolean visible) {
        item.visible = visible;
        broadcast("SceneItemVisibilityChanged", json("scene-name", scene).add("item-name", item.source).add("item-id", item.id).add("item-visible", visible).json,
                "SceneItemEnableStateChanged", 128, json("sceneName", scene).add("sceneItemId", item.id).add("sceneItemEnabled", visible).json);
    }

    synchronized void setFilterEnabled(Source source, Filter filter, boolean enabled) {
        filter.enabled = enabled;
        broadcast("SourceFilterVisibilityChanged", json("sourceName", source.name).add("filterName", filter.name).add("filterEnabled", enabled).json,
                "SourceFilterEnableStateChanged", 32, json("sourceName", source.name).add("filterName", filter.name).add("filterEnabled", enabled).json);
    }

    synchronized void setMuted(Source input, boolean muted) {
        input.muted = muted;
        broadcast("SourceMuteStateChanged", json("sourceName", input.name).add("muted", muted).json, "InputMuteStateChanged", 8, json("inputName", input.name).add("inputMuted", muted).json);
    }

    synchronized void setVolume(Source input, double volume) {
        // A multiplier above 1 is cut to 1 here. obs-websocket accepts multipliers up to 20, about
        // +26 dB, and it rejects out-of-range values rather than clamping them.
        input.volume = Math.max(0, Math.min(1, volume));
        broadcast("SourceVolumeChanged", json("sourceName", input.name).add("volume", input.volume).json,
                "InputVolumeChanged", 8, json("inputName", input.name).add("inputVolumeMul", input.volume).add("inputVolumeDb", decibel(input.volume)).json);
    }

    synchronized String setProfile(String name) {
        if (!profiles.contains(name)) {
            return "profile does not exist";
        }
        currentProfile = name;
        broadcast("ProfileChanged", json("profile", name).json, "CurrentProfileChanged", 2, json("profileName", name).json);
        return null;
    }

    synchronized String setStreaming(boolean on) {
        if (streaming == on) {
            return on ? "streaming already active" : "streaming not active";
        }
        // The state flips at once and only the final started or stopped event goes out. OBS first
        // reports the in-between state (StreamStarting and OBS_WEBSOCKET_OUTPUT_STARTING, or the
        // stopping ones) and only then the final one.
        streaming = on;
        broadcast(on ? "StreamStarted" : "StreamStopped", new JsonObject(), "StreamStateChanged", 64, output(on));
        return null;
    }

    synchronized String setRecording(boolean on) {
        if (recording == on) {
            return on ? "recording already active" : "recording not active";
        }
        // As with streaming, there are no RecordingStarting or RecordingStopping events and no
        // STARTING or STOPPING output states, only the end state.
        recording = on;
        broadcast(on ? "RecordingStarted" : "RecordingStopped", new JsonObject(), "RecordStateChanged", 64, output(on));
        return null;
    }

    synchronized String triggerHotkey(String name) {
        if (!hotkeys.contains(name)) {
            return "No hotkeys were found by that name";
        }
        // Nothing happens beyond noting the name for tests. In OBS, triggering a hotkey runs
        // whatever action is bound to it.
        triggeredHotkeys.add(name);
        return null;
    }

    synchronized String pressButton(Source input, String property) {
        // Only a browser source's refresh button exists here. OBS presses any button property of
        // any input that has one.
        if (!"browser_source".equals(input.kind) || !"refreshnocache".equals(property)) {
            return "The input has no button by that name";
        }
        pressedButtons.add(input.name + "/" + property);
        return null;
    }

    // Lookups the sessions share.

    synchronized Item item(String scene, String source) {
        List<Item> items = scenes.get(scene);
        if (items != null) {
            for (Item item : items) {
                if (item.source.equals(source)) {
                    return item;
                }
            }
        }
        return null;
    }

    synchronized JsonArray sceneSources(String scene) {
        JsonArray list = new JsonArray();
        for (Item item : scenes.get(scene)) {
            Source source = sources.get(item.source);
            list.add(json("name", item.source).add("id", item.id).add("type", source.kind).add("render", item.visible).json);
        }
        return list;
    }

    /** What the client must send for a password: base64(sha256(base64(sha256(password + salt)) + challenge)). */
    static String authentication(String password, String salt, String challenge) {
        try {
            java.security.MessageDigest sha = java.security.MessageDigest.getInstance("SHA-256");
            String secret = java.util.Base64.getEncoder().encodeToString(sha.digest((password + salt).getBytes(StandardCharsets.UTF_8)));
            return java.util.Base64.getEncoder().encodeToString(sha.digest((secret + challenge).getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException impossible) {
            throw new IllegalStateException(impossible);
        }
    }

    /** A fresh random salt or challenge. */
    static String random() {
        byte[] bytes = new byte[24];
        new java.security.SecureRandom().nextBytes(bytes);
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    static double decibel(double multiplier) {
        return multiplier <= 0 ? -100.0 : 20 * Math.log10(multiplier);
    }

    private static JsonObject output(boolean on) {
        return json("outputActive", on).add("outputState", on ? "OBS_WEBSOCKET_OUTPUT_STARTED" : "OBS_WEBSOCKET_OUTPUT_STOPPED").json;
    }

    private void broadcast(String v4Type, JsonObject v4Data, String v5Type, int v5Intent, JsonObject v5Data) {
        for (WebSocketConnection.Session session : sessions) {
            try {
                if (session instanceof Obs4Session) {
                    ((Obs4Session) session).event(v4Type, v4Data.deepCopy());
                } else {
                    ((Obs5Session) session).event(v5Type, v5Intent, v5Data);
                }
            } catch (IOException gone) {
                // That client went away; its connection ends on its own.
            }
        }
    }

    static Json json(String key, Object value) {
        return new Json().add(key, value);
    }

    /** A JsonObject built one property at a time. */
    static final class Json {
        final JsonObject json = new JsonObject();

        Json add(String key, Object value) {
            if (value instanceof JsonElement) {
                json.add(key, (JsonElement) value);
            } else if (value instanceof Number) {
                json.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                json.addProperty(key, (Boolean) value);
            } else if (value != null) {
                json.addProperty(key, value.toString());
            }
            return this;
        }
    }
}
