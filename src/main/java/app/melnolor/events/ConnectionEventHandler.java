/*
 * A socket.io listener that builds a JWT authentication object from the service's token and emits
 * it on the service's socket. Any failure becomes a log event on the default bus instead of an
 * exception.
 */
package app.melnolor.events;

import com.mivivan.lorlara.melnolor.MelnoLorService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import events.LogEvent;
import io.socket.emitter.Emitter;

/**
 * The realtime socket's "connect" listener (kind 0): once the socket is open it authenticates with
 * the stored MelnoLor token; the server answers "authenticated" and then sends the channel's events.
 */
public final class ConnectionEventHandler implements Emitter.Listener {
    public final int kind;
    public final MelnoLorService service;

    public ConnectionEventHandler(int kind, MelnoLorService service) {
        this.kind = kind;
        this.service = service;
    }

    /**
     * The listener's arguments are ignored, and kind is stored but not read here.
     */
    @Override
    public void call(Object... args) {
        try {
            JSONObject authentication = new JSONObject();
            authentication.put("method", "jwt");
            // A null token leaves the token key out, since JSONObject.put removes the name for a
            // null value.
            authentication.put("token", service.token);
            service.socket.emit("authenticate", authentication);
        } catch (Exception e) {
            // Catching every Exception keeps errors, such as a null socket, from escaping into the
            // emitter; they are posted on the default bus as a LOG event.
            EventBus.getDefault().post(new LogEvent("MelnoLorService", "LOG", "Exception authenticating: " + e.getMessage()));
        }
    }
}
