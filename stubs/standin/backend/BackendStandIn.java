// Stands in for the app's own backend (a host program): user registration (login), cloud backup create and get, and feedback, keeping what it is sent.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.HttpRequest;
import standin.HttpResponse;
import standin.Json;
import standin.Service;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registered users (the fields the app's login sends, under the UserId it gave them),
 * one cloud backup a user (the settings JSON as text, with its date) and the feedback sent. The
 * app names the backend by two hosts and paths, connect.chatcorp.example/streambuddy/... and
 * connect.example/chatapp/...; both reach this one state. All requests are JSON POSTs:
 * login ({"UserId"?, "TwitchUsername", ...} -> {"message":"UserOk","user":{..., "UserId"}}),
 * backup/create ({"UserId", "Message": settings} -> "Created", or "UserNotFound" with 404),
 * backup/get ({"UserId"} -> {"message":"Found","backup":text,"backupDate"} or "NotFound"),
 * feedback ({"UserId", "Message": text} -> "Received").
 */
public final class BackendStandIn implements Service {
    /** One cloud backup. */
    public static final class Backup {
        public final String settings;
        public final Instant date;

        Backup(String settings, Instant date) {
            this.settings = settings;
            this.date = date;
        }
    }

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Backup> backups = new LinkedHashMap<>();
    /** Each feedback as [UserId, text]. */
    private final List<String[]> feedback = new CopyOnWriteArrayList<>();

    @Override
    public List<String> hosts() {
        return Arrays.asList("connect.chatcorp.example", "connect.example");
    }

    @Override
    public HttpResponse http(HttpRequest request) {
        String path = request.path.replaceFirst("^/(streambuddy|chatapp)/", "/");
        if (!request.method.equals("POST") || path.equals(request.path)) {
            return HttpResponse.json(404, Json.obj("message", "NotFound"));
        }
        JsonObject body;
        try {
            body = request.json().getAsJsonObject();
        } catch (RuntimeException e) {
            return HttpResponse.json(400, Json.obj("message", "BadRequest"));
        }
        String userId = Json.str(body, "UserId");
        synchronized (this) {
            switch (path) {
                case "/login":
                    return login(userId, body);
                case "/backup/create": {
                    JsonElement settings = body.get("Message");
                    if (userId == null || !users.containsKey(userId)) {
                        return HttpResponse.json(404, Json.obj("message", "UserNotFound"));
                    }
                    if (settings == null || !settings.isJsonObject()) {
                        return HttpResponse.json(400, Json.obj("message", "BadRequest"));
                    }
                    Backup backup = new Backup(settings.toString(), Instant.now().truncatedTo(ChronoUnit.SECONDS));
                    backups.put(userId, backup);
                    return HttpResponse.json(200, Json.obj("message", "Created", "backupDate", backup.date.toString()));
                }
                case "/backup/get": {
                    Backup backup = userId == null ? null : backups.get(userId);
                    return backup == null ? HttpResponse.json(200, Json.obj("message", "NotFound"))
                            : HttpResponse.json(200, Json.obj("message", "Found", "backup", backup.settings, "backupDate", backup.date.toString()));
                }
                case "/feedback":
                    feedback.add(new String[] {userId, Json.str(body, "Message")});
                    return HttpResponse.json(200, Json.obj("message", "Received"));
                default:
                    return HttpResponse.json(404, Json.obj("message", "NotFound"));
            }
        }
    }

    /** Updates the user of a known UserId, else registers a new one; answers the stored user. */
    private HttpResponse login(String userId, JsonObject body) {
        if (userId == null || !users.containsKey(userId)) {
            userId = UUID.randomUUID().toString();
        }
        JsonObject user = body.deepCopy();
        user.addProperty("UserId", userId);
        user.addProperty("LastLogin", Instant.now().toString());
        users.put(userId, user);
        return HttpResponse.json(200, Json.obj("message", "UserOk", "user", user));
    }

    // --- What it holds ---

    public synchronized List<JsonObject> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized JsonObject user(String userId) {
        return users.get(userId);
    }

    /** The user's cloud backup, or null. */
    public synchronized Backup backup(String userId) {
        return backups.get(userId);
    }

    public List<String[]> feedback() {
        return new ArrayList<>(feedback);
    }
}
