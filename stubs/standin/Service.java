// Part of the server stand-ins (host programs): one outside service that the stand-in front serves by host name.
package standin;

import java.io.IOException;
import java.util.List;

/**
 * A stand-in for one outside service. The front (StandIn) gives it every HTTP request and
 * websocket upgrade whose Host header is one of its hosts. To plug a new one in, implement this,
 * add its host names to stubs/standin/hosts.txt (the certificate and the hosts file are made from
 * that list at build time) and register it in StandIn.
 */
public interface Service {
    /** The host names it answers, as the app's URLs name them. */
    List<String> hosts();

    /** Answers one plain HTTP request. */
    default HttpResponse http(HttpRequest request) throws IOException {
        return HttpResponse.empty(404);
    }

    /** The listener for a websocket upgrade to request's path, or null to refuse it (404). */
    default WebSocket.Listener upgrade(HttpRequest request) {
        return null;
    }

    /** The front stopped: end timers and streams. */
    default void close() {
    }
}
